/*
 * A read-only pair with no setters; a new instance has status 0, which callers read as failure.
 */
package in.aldabex.common.models;

/**
 * Status and message of a backend answer to a form or action. The callers treat status 1 as
 * success and 0 as failure and show the message either way.
 */
public class StatusMessageModel {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
