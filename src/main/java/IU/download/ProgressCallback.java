package IU.download;

public interface ProgressCallback {
	void onProgress(String filename, int progress);

	void onError(String path);
}
