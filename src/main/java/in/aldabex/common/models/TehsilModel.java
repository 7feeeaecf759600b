/*
 * A tehsil entry with id and name that can be set; post_code has only a getter, so it stays null
 * on an instance built by hand.
 */
package in.aldabex.common.models;

/**
 * One entry of the tehsil list. An empty post_code tells the forms that the tehsil has villages to
 * choose from; otherwise it fills the pincode.
 */
public class TehsilModel {
    private String id;
    private String name;
    private String post_code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPost_code() {
        return post_code;
    }
}
