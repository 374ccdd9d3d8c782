package app.download;

public interface DownloadListener
{
	void	onProgress(SoundPoolManager ret);
	void	onResult(SoundPoolManager ret);
	void	onComplete(SoundPoolManager ret);
}
