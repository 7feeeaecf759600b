/*
 * A district entry: id and name can be set, while post_code, tehsil and village have getters only,
 * so code outside this class cannot change them.
 */
package in.aldabex.common.models;

/**
 * One entry of the district list. post_code, tehsil and village are the defaults that the profile
 * form fills in when the district is chosen.
 */
public class DistrictModel {
    private String id;
    private String name;
    private String post_code;
    private String tehsil;
    private String village;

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

    /**
     * Has no setter or constructor assignment here, so it is null unless something fills the field
     * directly.
     */
    public String getPost_code() {
        return post_code;
    }

    public String getTehsil() {
        return tehsil;
    }

    public String getVillage() {
        return village;
    }
}
