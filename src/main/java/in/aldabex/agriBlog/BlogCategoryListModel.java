/*
 * Only getters are exposed, so the fields are set reflectively when a reply is read; until then
 * status is 0, message null and category_data an empty list.
 */
package in.aldabex.agriBlog;

import java.util.ArrayList;

/**
 * Answer of the blog category request: status, message and the categories.
 */
public class BlogCategoryListModel {
    private int status;
    private String message;
    private ArrayList<BlogCategoryModel> category_data = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<BlogCategoryModel> getCategory_data() {
        return category_data;
    }
}
