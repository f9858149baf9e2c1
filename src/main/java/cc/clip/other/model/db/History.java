/*
 * Stores one row per channel view in the History table and rebuilds the recent-history list from
 * it. getChannelList first queries up to ten distinct channel ids, then loads one row per id to
 * fill a ChannelListItem; getLastSlug joins those ids into a string, and delete drops every row
 * for a channel.
 */
package cc.clip.other.model.db;

import android.database.Cursor;

import cc.clip.model.ChannelListItem;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

@Table(name = "History")
public class History extends Model {
    @Column(name = "channelId")
    String channelId;

    @Column(name = "title")
    String title;

    @Column(name = "image")
    String image;

    public History() {
    }

    public History(String channelId, String title, String image) {
        this.channelId = channelId;
        this.title = title;
        this.image = image;
    }

    public static List<ChannelListItem> getChannelList() {
        // Only channelId is selected, so DISTINCT collapses repeat views of one channel, and at
        // most ten ids come back.
        From from = new Select("channelId").distinct().from(History.class).orderBy("id desc").limit(10);
        Cursor cursor = Cache.openDatabase().rawQuery(from.toSql(), from.getArguments());

        List<String> ids = new ArrayList<>();
        List<ChannelListItem> channels;

        // No rows yields an empty list rather than null, which ViewHistoryActivity tests with
        // isEmpty.
        if (cursor.getCount() == 0) {
            cursor.close();
            channels = new ArrayList<>();
        } else {
            cursor.moveToFirst();
            do {
                ids.add(cursor.getString(cursor.getColumnIndex("channelId")));
            } while (cursor.moveToNext());
            Cache.closeDatabase();
            cursor.close();

            channels = new ArrayList<>();
            for (String id : ids) {
                ChannelListItem item = new ChannelListItem();
                // Title and image come from a single row matched by channelId, and the status is
                // set to 2 for every item.
                History result = new Select().from(History.class).where("channelId = ?", id).executeSingle();
                item.setId(result.channelId);
                item.setIconBanner(result.image);
                item.setTitle(result.title);
                item.setStatus(2);
                channels.add(item);
            }
        }

        return channels;
    }

    public static void delete(String id) {
        new Delete().from(History.class).where("channelId = ?", id).execute();
    }

    public static String getLastSlug(int size) {
        StringBuilder builder = new StringBuilder();
        List<ChannelListItem> list = getChannelList();
        int i = 0;
        for (ChannelListItem item : list) {
            // Stops after size ids: for size 2 and ids a, b, c the result is "a ,b ,", and a size
            // of zero or less gives an empty string.
            if (size <= i) {
                break;
            }
            builder.append(item.getId());
            builder.append(" ,");
            i++;
        }
        return builder.toString();
    }
}
