/*
 * A Java bean of three nullable fields, each behind a plain getter and setter. type is a boxed
 * Integer, so unboxing an unset type into an int throws a NullPointerException.
 */
package co.valmera.app.data.model.jwplayer;

/**
 * A help video of the org. Its type (a HelpVideoType value) says on which screen it is offered;
 * buttonText is the label of the button that plays it; url is the video (a YouTube link).
 */
public class HelpVideoData {

    private Integer type;
    private String buttonText;
    /**
     * Stored exactly as it is given; nothing here checks the link's form.
     */
    private String url;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
