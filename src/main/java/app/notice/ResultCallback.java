/*
 * Receives fetch results, JSON text or a saved image path, as empty strings on failure.
 */
package app.notice;

public interface ResultCallback {

	void onTextResult(String result);

	void onFileResult(String filepath);
}
