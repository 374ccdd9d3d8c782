/*
 * Empty interface with no methods; NotiManager keeps one field of this type.
 */
package app.notice;

public interface NotiMarker {
}
