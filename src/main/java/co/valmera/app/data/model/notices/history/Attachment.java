/*
 * Wraps one url string behind a getter and setter, and it stays null until it is set.
 */
package co.valmera.app.data.model.notices.history;

/**
 * A file attached to a notice or uploaded; url is where it can be fetched. Callers use both the
 * property and the getter form.
 */
public class Attachment {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
