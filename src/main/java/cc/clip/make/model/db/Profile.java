/*
 * Maps the card holder's details to one ActiveAndroid table row, with each field below a column of
 * the same name. The static helpers test for, read and delete rows of that table. parseLinkedIn
 * builds an unsaved Profile from a LinkedIn person object and leaves storing it to the caller.
 */
package cc.clip.make.model.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The person on the business card. The profile screen keeps a single row: it deletes all before it
 * saves.
 */
@Table(name = "Profile")
public class Profile extends Model {
    @Column(name = "name")
    String name;

    @Column(name = "jobTitle")
    String jobTitle;

    @Column(name = "companyName")
    String companyName;

    @Column(name = "emailAddress")
    String emailAddress;

    @Column(name = "phone")
    String phone;

    @Column(name = "publicProfileUrl")
    String publicProfileUrl;

    public Profile() {
    }

    public static boolean hasProfile() {
        // True when the table holds at least one row.
        return new Select().from(Profile.class).exists();
    }

    public static Profile get() {
        // Null when the table is empty; the query has no order, so with several rows it does not
        // fix which one comes back.
        return new Select().from(Profile.class).executeSingle();
    }

    public static void deleteAll() {
        // Removes every row in one statement, not just the one get returns.
        new Delete().from(Profile.class).execute();
    }

    /**
     * Reads a LinkedIn person (formattedName, emailAddress, publicProfileUrl and positions); the
     * job title and company come from the first position. Missing values become "". The phone is
     * not in that answer and stays null.
     */
    public static Profile parseLinkedIn(JSONObject person) {
        Profile profile = new Profile();
        profile.name = person.optString("formattedName");
        profile.emailAddress = person.optString("emailAddress");
        profile.publicProfileUrl = person.optString("publicProfileUrl");
        JSONObject positions = person.optJSONObject("positions");
        // Each lookup is guarded, so a missing positions object, a missing or empty values array,
        // or a missing company ends the chain with null instead of throwing.
        JSONArray values = positions == null ? null : positions.optJSONArray("values");
        JSONObject position = values == null ? null : values.optJSONObject(0);
        JSONObject company = position == null ? null : position.optJSONObject("company");
        // Example: positions {values: []} gives position null, so jobTitle and companyName are
        // both ""; a position without a company keeps its title and leaves companyName "".
        profile.jobTitle = position == null ? "" : position.optString("title");
        profile.companyName = company == null ? "" : company.optString("name");
        return profile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPublicProfileUrl() {
        return publicProfileUrl;
    }

    public void setPublicProfileUrl(String publicProfileUrl) {
        this.publicProfileUrl = publicProfileUrl;
    }
}
