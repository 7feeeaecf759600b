/*
 * A state entry with id, name and region_id that can be set and read; code can be set but is never
 * read here.
 */
package in.aldabex.common.models;

/**
 * One entry of the state list. region_id is the shop region that addresses refer to, kept as text
 * like the other ids here.
 */
public class StateModel {
    private String id;
    private String name;
    /**
     * Kept as text and passed along unchanged; nothing in this class parses it.
     */
    private String region_id;
    private String code;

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

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
