package cc.clip.model;

/**
 * A row of a channel list: one of this device's channels from the server, or one from the view
 * history. Status 2 is open; 6 is being prepared; any other value is closed.
 */
public class ChannelListItem {
    private String id;
    private String title;
    private String iconBanner;
    private int status;

    public ChannelListItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconBanner() {
        return iconBanner;
    }

    public void setIconBanner(String iconBanner) {
        this.iconBanner = iconBanner;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
