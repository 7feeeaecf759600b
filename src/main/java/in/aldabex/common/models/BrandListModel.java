/*
 * Plain holder of a brand list answer with getters only and no setters.
 */
package in.aldabex.common.models;

import java.util.ArrayList;

/**
 * Answer of the brand list request: status 1 with the brands in make_master, else a message.
 */
public class BrandListModel {
    private int status;
    private String message;
    /**
     * Starts empty, so a caller gets an empty list rather than null when nothing replaces it.
     */
    private ArrayList<BrandModel> make_master = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<BrandModel> getMake_master() {
        return make_master;
    }
}
