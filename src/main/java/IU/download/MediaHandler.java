/*
 * Receives requests to play a movie at a path and index, and to open a bundle.
 */
package IU.download;

public interface MediaHandler {
	void playMovie(String path, int index);

	void openBundle(String path);
}
