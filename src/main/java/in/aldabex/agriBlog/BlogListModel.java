/*
 * Fields have getters only and are set reflectively from a reply; until then pages and total read
 * 0 and blogs is an empty list.
 */
package in.aldabex.agriBlog;

import java.util.ArrayList;

/**
 * One page of blog posts with the page count and total that drive the endless scroll.
 */
public class BlogListModel {
    private int status;
    private String message;
    private int pages;
    private int total;
    private ArrayList<BlogModel> blogs = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getPages() {
        return pages;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<BlogModel> getBlogs() {
        return blogs;
    }
}
