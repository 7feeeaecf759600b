/*
 * Seven string fields exposed by getters only; nothing here checks or converts them, so an unset
 * field reads as null and avg_rating stays text that a caller must parse before doing arithmetic.
 */
package in.aldabex.home;

/**
 * A finished service or order that still waits for the customer's rating; the home screen opens the
 * rating dialog for it. Every field is handed on as text.
 */
public class PendingFeedbackModel {
    private String id;
    private String id_str;
    private String type;
    private String title;
    private String name;
    private String profile_pic;
    private String avg_rating;

    public String getId() {
        return id;
    }

    public String getId_str() {
        return id_str;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getAvg_rating() {
        return avg_rating;
    }
}
