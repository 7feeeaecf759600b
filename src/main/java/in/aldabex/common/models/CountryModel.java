/*
 * A country entry with setters for every field and getters only for id, name and iso2 code.
 */
package in.aldabex.common.models;

/**
 * One entry of the country list. The iso2 code is the country id that addresses carry; id "0"
 * marks the "select" placeholder that callers add at the top.
 */
public class CountryModel {
    private String id;
    private String name;
    private String iso2_code;
    /**
     * isd_code and code have setters but no getters, so nothing outside this class reads them
     * back.
     */
    private String isd_code;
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

    public String getIso2_code() {
        return iso2_code;
    }

    public void setIso2_code(String iso2_code) {
        this.iso2_code = iso2_code;
    }

    public void setIsd_code(String isd_code) {
        this.isd_code = isd_code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
