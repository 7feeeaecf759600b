/*
 * Fields have getters only, so they are set reflectively when a reply is read; an unset id reads
 * as 0, the same value that stands for all posts.
 */
package in.aldabex.agriBlog;

/**
 * One blog category of the category strip; id 0 stands for all posts.
 */
public class BlogCategoryModel {
    private int category_id;
    private String category_name;
    private String category_image_path;

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_image_path() {
        return category_image_path;
    }
}
