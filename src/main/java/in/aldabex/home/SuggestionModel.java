/*
 * Three string fields, type, title and content, exposed by getters only; any unset field reads as
 * null.
 */
package in.aldabex.home;

/**
 * Today's farming suggestion, shown once a day on the home screen.
 */
public class SuggestionModel {
    private String type;
    private String title;
    private String content;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
