/*
 * Stores chosen greeting cards as ActiveAndroid rows in the PrintItem table and rebuilds cards
 * from them. A row keeps a card's root path, slug and name, but reading it back makes a
 * GreetingCard from the root path alone. Writers clear all rows of a type before saving, either a
 * full list with replaceAllOfType or one card with put. Lookups select by type, by type plus
 * slugs, or by root. The type column of a saved row is filled from the card's getName.
 */
package cc.clip.print.db;

import cc.clip.product.model.GreetingCard;
import cc.clip.product.model.ProductType;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Table(name = "PrintItem")
public class PrintItem
        extends Model {
    /**
     * Unique, so the table holds at most one row per root path, which isStored and
     * deleteForProduct match on.
     */
    @Column(unique = true)
    String root;
    @Column
    protected String slug;
    @Column
    String type;

    public PrintItem() {
    }

    /**
     * The type column takes getName of the card, not any type string passed to the static writers.
     */
    private PrintItem(GreetingCard card) {
        this.root = card.getRootPath();
        this.slug = card.getSlug();
        this.type = card.getName();
    }

    public static void deleteForProduct(ProductType product) {
        new Delete().from(PrintItem.class).where("root = ?", product.getRootPath()).execute();
    }

    private static void deleteByType(String type) {
        new Delete().from(PrintItem.class).where("type = ?", type).execute();
    }

    /**
     * Matches on root only, whatever the row's type.
     */
    public static boolean isStored(ProductType product) {
        return new Select().from(PrintItem.class).where("root = ?", product.getRootPath()).exists();
    }

    public static List<GreetingCard> loadByType(String type) {
        List<GreetingCard> cards = new ArrayList<>();
        Iterator rows = new Select().from(PrintItem.class).where("type = ?", type).execute().iterator();
        while (rows.hasNext())
            cards.add(((PrintItem) rows.next()).toGreetingCard());
        return cards;
    }

    /**
     * slugs must hold at least one slug, because the slug clause needs at least one value.
     */
    public static List<GreetingCard> loadByTypeAndSlugs(String type, List<String> slugs) {
        List<GreetingCard> cards = new ArrayList<>();
        From query = new Select().from(PrintItem.class).where("type = ?", type);
        // For three slugs the loop adds two ORs, giving (slug = ? OR slug = ? OR slug = ?), and
        // the slugs fill those placeholders in order after the type one.
        StringBuilder slugClause = new StringBuilder("(slug = ?");
        for (int i = 1; i < slugs.size(); i++)
            slugClause.append(" OR slug = ?");
        // The parentheses keep the OR group under a single AND with the type clause.
        query.and(slugClause.append(")").toString(), slugs.toArray());
        Iterator rows = query.execute().iterator();
        while (rows.hasNext())
            cards.add(((PrintItem) rows.next()).toGreetingCard());
        return cards;
    }

    public static List<String> listSlugsByType(String type) {
        ArrayList<String> slugs = new ArrayList<>();
        // Each slug comes from the card rebuilt from the stored root, not from the slug column.
        for (GreetingCard card : loadByType(type)) {
            slugs.add(card.getSlug());
        }
        return slugs;
    }

    /**
     * Deletes every row of the type first, so afterwards the type holds exactly cards. An empty
     * list just clears the type.
     */
    public static void replaceAllOfType(String type, List<GreetingCard> cards) {
        deleteByType(type);
        for (GreetingCard card : cards)
            saveCard(card);
    }

    public static void put(String type, GreetingCard card) {
        // Every row of type is removed before the single card is saved, as replaceAllOfType does
        // with a one-card list.
        deleteByType(type);
        saveCard(card);
    }

    private static void saveCard(GreetingCard card) {
        new PrintItem(card).save();
    }

    private GreetingCard toGreetingCard() {
        // Only root is used, so the row's slug and type play no part in the returned card.
        return GreetingCard.newInstance(new File(this.root));
    }
}
