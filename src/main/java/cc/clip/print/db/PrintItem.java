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

/**
 * Each row stores one card. root is unique, and type holds the card's getName(), which is the key
 * for the per-type queries below.
 */
@Table(name = "PrintItem")
public class PrintItem
        extends Model {
    @Column(unique = true)
    String root;
    @Column
    protected String slug;
    @Column
    String type;

    /**
     * Lets ActiveAndroid create instances when it loads rows.
     */
    public PrintItem() {
    }

    private PrintItem(GreetingCard paramGreetingCard) {
        this.root = paramGreetingCard.getRootPath();
        this.slug = paramGreetingCard.getSlug();
        this.type = paramGreetingCard.getName();
    }

    public static void deleteForProduct(ProductType paramProductType) {
        // Matches on root, and root is unique, so this removes at most one row.
        new Delete().from(PrintItem.class).where("root = ?", paramProductType.getRootPath()).execute();
    }

    private static void deleteByType(String paramString) {
        new Delete().from(PrintItem.class).where("type = ?", paramString).execute();
    }

    public static boolean isStored(ProductType paramProductType) {
        return new Select().from(PrintItem.class).where("root = ?", paramProductType.getRootPath()).exists();
    }

    public static List<GreetingCard> loadByType(String paramString) {
        List<GreetingCard> localArrayList = new ArrayList<>();
        Iterator localIterator = new Select().from(PrintItem.class).where("type = ?", paramString).execute().iterator();
        while (localIterator.hasNext())
            localArrayList.add(((PrintItem) localIterator.next()).toGreetingCard());
        return localArrayList;
    }

    /**
     * paramList must hold at least one slug, because the slug clause needs at least one value.
     */
    public static List<GreetingCard> loadByTypeAndSlugs(String paramString, List<String> paramList) {
        List<GreetingCard> localArrayList = new ArrayList<>();
        From localFrom = new Select().from(PrintItem.class).where("type = ?", paramString);
        StringBuilder localClause = new StringBuilder("(slug = ?");
        for (int i = 1; i < paramList.size(); i++)
            localClause.append(" OR slug = ?");
        localFrom.and(localClause.append(")").toString(), paramList.toArray());
        Iterator localIterator = localFrom.execute().iterator();
        while (localIterator.hasNext())
            localArrayList.add(((PrintItem) localIterator.next()).toGreetingCard());
        return localArrayList;
    }

    public static List<String> listSlugsByType(String paramString) {
        // Slugs are read from cards rebuilt from root, not from the slug column.
        List<GreetingCard> localObject = loadByType(paramString);
        ArrayList<String> localArrayList = new ArrayList<>();
        Iterator localIterator = ((List) localObject).iterator();
        while (localIterator.hasNext()) {
            GreetingCard localGreetingCard = (GreetingCard) localIterator.next();
            localArrayList.add(localGreetingCard.getSlug());
        }
        return localArrayList;
    }

    /**
     * Deletes every row of the type first, so afterwards the type holds exactly paramList. An
     * empty list just clears the type.
     */
    public static void replaceAllOfType(String paramString, List<GreetingCard> paramList) {
        deleteByType(paramString);
        Iterator localIterator = paramList.iterator();
        while (localIterator.hasNext())
            saveCard((GreetingCard) localIterator.next());
    }

    /**
     * Leaves only this one card stored under the type.
     */
    public static void put(String paramString, GreetingCard paramGreetingCard) {
        deleteByType(paramString);
        saveCard(paramGreetingCard);
    }

    private static void saveCard(GreetingCard paramGreetingCard) {
        new PrintItem(paramGreetingCard).save();
    }

    private GreetingCard toGreetingCard() {
        // Rebuilds the card from root alone. The slug and type columns only serve queries.
        return GreetingCard.newInstance(new File(this.root));
    }
}
