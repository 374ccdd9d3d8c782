/*
 * A lazily created singleton that plays looping background music, one-shot effects and clips from
 * app assets, each through its own MediaPlayer. It keeps the background-music on/off choice in the
 * private "sound" preferences under "BGPLAY", which reads as true when the key is absent. Each
 * load opens the asset, prepares synchronously and drops the player if any step throws. The music
 * player lives across calls: playBgm creates it, pauseBgm and resumeBgm act on it, and stopBgm
 * releases it so the next playBgm builds a new one. All asset and preference access goes through
 * AppState's container.
 */
package LORLEVIO.Util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class SoundManager {

	private static SoundManager instance;

	private MediaPlayer bgmPlayer, effectPlayer, clipPlayer;
	private boolean bgmEnabled = false;

	private SoundManager() {
		
	}

	public void playBgm(String filepath) {
		// An existing player returns here whether it is playing or paused, so this method does not
		// restart a paused track; resumeBgm does that.
		if (this.bgmPlayer != null) {
			if (this.bgmPlayer.isPlaying()) {
				return;
			}
		} else {
			this.bgmPlayer = new WeakReference<MediaPlayer>(new MediaPlayer())
					.get();
			boolean prepared = false;
			try {
				AssetFileDescriptor assetFileDesc = AppState.getInstance().container.getApplicationContext()
						.getAssets().openFd(filepath);
				this.bgmPlayer.setDataSource(
						assetFileDesc.getFileDescriptor(),
						assetFileDesc.getStartOffset(),
						assetFileDesc.getLength());
				assetFileDesc.close();
				
				this.bgmPlayer.setLooping(true);
				this.bgmPlayer.setOnErrorListener(new MediaErrorListener(this));
				this.bgmPlayer
						.setOnVideoSizeChangedListener(new VideoSizeListener(this));
				this.bgmPlayer
						.setOnPreparedListener(new PreparedListener(this));
				// prepare() blocks until the data is ready, so start() can follow at once.
				this.bgmPlayer.prepare();
				prepared = true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A player that could not be set up is released, so it is never started and a later
			// call builds a new one.
			if (!prepared) {
				this.bgmPlayer.release();
				this.bgmPlayer = null;
				return;
			}
			// 환경설정에서 배경음 재생함으로 설정되어 있다면 재생 시작한다.
			if (this.readBgmPreference()) {
				this.bgmPlayer.start();
			}
		}
	}
	
	public boolean readBgmPreference() {
		SharedPreferences pref = AppState.getInstance().container.getSharedPreferences("sound", 0);
		return pref.getBoolean("BGPLAY", true);
	}
	
	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	/**
	 * Stores the choice for later playBgm calls; it does not start or stop the current player.
	 */
	public void setBgmEnabled(boolean isEnabled) {
		this.bgmEnabled = isEnabled;

		Editor pref = AppState.getInstance().container.getSharedPreferences("sound",
				Activity.MODE_PRIVATE).edit();

		pref.putBoolean("BGPLAY", isEnabled);
		pref.commit();

		pref.clear();
	}


	/**
	 * Once the key is removed, readBgmPreference falls back to true.
	 */
	public void clearBgmPreference() {
		SharedPreferences sp = AppState.getInstance().container.getSharedPreferences("sound",
				Activity.MODE_PRIVATE);

		Editor editor = sp.edit();
		editor.remove("BGPLAY");
		editor.commit();
		editor.clear();
	}

	/**
	 * Builds and prepares a new non-looping effect player; playEffect releases the previous one
	 * before calling this.
	 */
	public void loadEffect(String filepath) {
		this.effectPlayer = null;
		this.effectPlayer = new WeakReference<MediaPlayer>(new MediaPlayer())
				.get();
		boolean prepared = false;
		try {
			AssetFileDescriptor assetFileDesc = AppState.getInstance().container.getApplicationContext()
					.getAssets().openFd(filepath);
			this.effectPlayer.setDataSource(assetFileDesc.getFileDescriptor(),
					assetFileDesc.getStartOffset(), assetFileDesc.getLength());
			assetFileDesc.close();
			this.effectPlayer.setLooping(false);
			this.effectPlayer.prepare();
			prepared = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A player that could not be set up is released and dropped, so playEffect starts none.
		if (!prepared) {
			this.effectPlayer.release();
			this.effectPlayer = null;
		}
	}

	public boolean isBgmEnabled() {
		return this.readBgmPreference();
	}

	public void playEffect(String filepath) {
		// A null or empty path returns before the current effect is touched, so that effect keeps
		// playing.
		if (filepath == null || filepath.length() == 0)
			return;
		if (this.effectPlayer != null) {
			// Stopping, resetting and releasing the old player frees it before a new one is built,
			// so each call leaves at most one effect playing.
			this.effectPlayer.stop();
			this.effectPlayer.reset();
			this.effectPlayer.release();
			this.effectPlayer = null;
		}
		this.loadEffect(filepath);
		if (this.effectPlayer != null)
			this.effectPlayer.start();
	}

	protected void loadClip(String filepath) {
		this.clipPlayer = new WeakReference<MediaPlayer>(new MediaPlayer())
				.get();
		boolean prepared = false;
		try {
			AssetFileDescriptor assetFileDesc = AppState.getInstance().container.getApplicationContext()
					.getAssets().openFd(filepath);
			this.clipPlayer.setDataSource(assetFileDesc.getFileDescriptor(),
					assetFileDesc.getStartOffset(), assetFileDesc.getLength());
			assetFileDesc.close();
			this.clipPlayer.setLooping(false);
			this.clipPlayer.prepare();
			prepared = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A player that could not be set up is released and dropped, so playClip starts none.
		if (!prepared) {
			this.clipPlayer.release();
			this.clipPlayer = null;
		}
	}

	public void playClip(String filepath) {
		// The previous clip, playing or finished, is released before a new player replaces it.
		if (this.clipPlayer != null) {
			this.clipPlayer.stop();
			this.clipPlayer.reset();
			this.clipPlayer.release();
			this.clipPlayer = null;
		}
		this.loadClip(filepath);
		if (this.clipPlayer != null)
			this.clipPlayer.start();
	}

	public boolean isBgmPlaying() {
		// A released or never-created player counts as not playing.
		if (this.isBgmReleased())
			return false;
		return this.bgmPlayer.isPlaying();
	}

	public boolean isBgmReleased() {
		boolean released = false;
		if (this.bgmPlayer == null) {
			// This message is only logged while AppState.isLoading is true, because Logger checks
			// that flag.
			Logger.logDebug("Null Point Exception");
			released = true;
		}
		return released;
	}

	/**
	 * 음악을 일단 멈춘다. 이때 setBgmEnabled(enabled)를 사용하지 않으므로
	 * 상태가 저장안됨.
	 */
	public void pauseBgm() {
		if (this.isBgmReleased())
			return;
		this.bgmPlayer.pause();
	}

	/**
	 * Starts the music without checking the stored preference, unlike playBgm.
	 */
	public void resumeBgm() {
		if (this.bgmPlayer == null)
			return;
		if (this.isBgmReleased())
			return;
		if (!this.bgmPlayer.isPlaying()) {
			this.bgmPlayer.start();
		}
	}

	public void stopBgm() {
		if (this.isBgmReleased())
			return;
		if (this.bgmPlayer.isPlaying()) {
			this.bgmPlayer.stop();
		}
		// Releasing the player and clearing the field lets the next playBgm rebuild it from its
		// asset.
		this.bgmPlayer.release();
		this.bgmPlayer = null;
	}

}
