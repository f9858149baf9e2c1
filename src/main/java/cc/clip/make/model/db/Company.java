package cc.clip.make.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

/**
 * The company on the business card. Like Profile, a single row is kept.
 */
@Table(name = "Company")
public class Company extends Model {
    /**
     * A URL, or a local file path when the logo was picked from the gallery; "" for no logo.
     */
    @Column(name = "logoUrl")
    String logoUrl;

    @Column(name = "websiteUrl")
    String websiteUrl;

    @Column(name = "street1")
    String street1;

    @Column(name = "street2")
    String street2;

    public Company() {
    }

    public static boolean hasCompany() {
        return new Select().from(Company.class).exists();
    }

    public static Company get() {
        return new Select().from(Company.class).executeSingle();
    }

    public static void deleteAll() {
        new Delete().from(Company.class).execute();
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public String getStreet1() {
        return street1;
    }

    public void setStreet1(String street1) {
        this.street1 = street1;
    }

    public String getStreet2() {
        return street2;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
    }
}
