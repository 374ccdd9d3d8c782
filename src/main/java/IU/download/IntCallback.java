package IU.download;

public interface IntCallback {
	public void onResult(int result);
}
