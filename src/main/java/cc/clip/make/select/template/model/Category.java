package cc.clip.make.select.template.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A tab of templates. The time its thumbnails were last all downloaded is kept per category id,
 * so they are fetched again only when the category changed on the server after that.
 */
public class Category implements Serializable {
    private static final String PREFERENCES_NAME = "template_category";

    private String id;
    private String categoryName;
    private String thumbUrl;
    private Date updatedAt;
    private List<Template> templates;

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public List<Template> getTemplates() {
        return templates;
    }

    /**
     * True when the thumbnails were never all downloaded, or the category was updated since.
     */
    public boolean needUpdates(Context context) {
        long saved = getPreferences(context).getLong(id, 0);
        return saved == 0 || (updatedAt != null && updatedAt.getTime() > saved);
    }

    public void saveDate(Context context) {
        getPreferences(context).edit().putLong(id, System.currentTimeMillis()).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
