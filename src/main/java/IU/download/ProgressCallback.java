package IU.download;

public interface ProgressCallback {
	void onProgress(String filename, int progress);

	void onComplete(String path);
}
