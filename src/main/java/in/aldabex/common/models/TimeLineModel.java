/*
 * An immutable row: all four fields are final and set once in the constructor, so changing a row
 * means building a new instance.
 */
package in.aldabex.common.models;

import in.aldabex.order.TimelineStatus;

/**
 * One row of the order timeline as the adapter draws it: the step title, the colour of its marker
 * and lines, its drawing state, and an optional sub-status shown in bold after the title.
 */
public class TimeLineModel {
    private final String message;
    private final String color;
    private final TimelineStatus status;
    private final String subStatus;

    /**
     * Nothing here checks the arguments, so a bad colour string only fails when the adapter parses
     * it, and an absent sub-status stays null.
     */
    public TimeLineModel(String message, String color, TimelineStatus status, String subStatus) {
        this.message = message;
        this.color = color;
        this.status = status;
        this.subStatus = subStatus;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A colour string such as "#76ff03", parsed with Color.parseColor.
     */
    public String getColor() {
        return color;
    }

    public TimelineStatus getStatus() {
        return status;
    }

    public String getSubStatus() {
        return subStatus;
    }
}
