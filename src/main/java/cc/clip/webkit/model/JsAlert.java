package cc.clip.webkit.model;

/**
 * The data of a page's "alert" bridge call: {"title", "message", "cancel"}; cancel is the label of
 * the button that closes it.
 */
public class JsAlert {
    private String title;
    private String message;
    private String cancel;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCancel() {
        return cancel;
    }
}
