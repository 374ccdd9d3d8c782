/*
 * Receives progress, stop or error results, and completion from DownloadHandler.
 */
package app.download;

public interface DownloadListener
{
	void	onProgress(DownloadProgress ret);
	void	onResult(DownloadProgress ret);
	void	onComplete(DownloadProgress ret);
}
