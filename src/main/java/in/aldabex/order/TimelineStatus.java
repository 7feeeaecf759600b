/*
 * States of a timeline entry; TimelineAdapter picks its marker drawable by them.
 */
package in.aldabex.order;

public enum TimelineStatus {
    COMPLETED,
    ACTIVE,
    INACTIVE,
    CANCELED
}
