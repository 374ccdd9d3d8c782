/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package app.download;

public interface LoadingDialogCallback {
}
