/*
 * Plays and stops the viewer's audio and controls its video. Sounds use MediaPlayer instances kept
 * in a BGM list, a keyed effect list, one single sound and two looping background tracks, and
 * short effects use a CachedSoundPool. prepareSound loads every player either from a file path or
 * from an asset, and a keyed player that fails is reported to native code as finished. Keys of the
 * form "name**group++command" carry a group such as "narration" and a command ("narration stop",
 * "all stop") that runs before the new sound plays. Page changes release the page's resources and
 * set needsReset for the next loadEffect. pause and resume pause and restart players, drop and
 * rebuild the pool, and destroy the video while saving its position.
 */
package Bluepin.lib;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.selvitec.lib.Cocos2dxRenderer;

public class HSSoundManager {

	/**
	 * Stream count given to every CachedSoundPool this class creates: in the constructor, in
	 * resume and in unloadAllEffect.
	 */
	public final int MAX_PLAY_COUNT = 20;

	/**
	 * Message codes sent to videohandler: VIDEO_PLAY from playVideo, VIDEO_DESTROY from pause and
	 * removeCurrentRes, and VIDEO_INVISIBLE from removeCurrentRes on platform releases up to 2.3.
	 */
	public final int VIDEO_PLAY = 1000;
	public final int VIDEO_INVISIBLE = 1001;
	public final int VIDEO_DESTROY = 1003;

	/**
	 * 비디오 변수들
	 */
	public VideoView_ videoview_ = null;
	/**
	 * A VideoMessageHandler built in the constructor with the frame layout; every video action in
	 * this class goes through its messages.
	 */
	public Handler videohandler = null;
	/**
	 * The path, geometry, tag, looping flag and mode are stored by playVideo just before it posts
	 * VIDEO_PLAY, and nothing else in this class writes them.
	 */
	String videoPath;
	float videoX;
	float videoY;
	float videoWidth;
	float videoHeight;
	int videoTag;
	boolean videoLooping;
	int videoMode;
	public List<VideoView_> videoViewList = new ArrayList<VideoView_>();

	/**
	 * Set by pause when it destroys a live video player, and read by resume to decide whether to
	 * schedule GLSurfaceWaitTask.
	 */
	public boolean isVideoViewResetMode;

	/**
	 * soundpool
	 */
	public CachedSoundPool soundpoolmanager = null;
	/**
	 * At most one exists at a time: playSingleSound(String) releases the old one before creating
	 * the next, and stopSingleSound releases it.
	 */
	public TaggedMediaPlayer singlesound = null;

	/**
  	 * 컨텍스트
  	 */
	Context context = null;

	/**
	 * bgm으로 사용되는 사운드들 (악기..)
	 */
	private ArrayList<TaggedMediaPlayer> bgmPlayers = null;
	/**
	 * 효과음들 (발걸음소리, 이모티콘 등)
	 */
	private ArrayList<TaggedMediaPlayer> effectPlayers = null;
	/**
	 * 앱특수 버튼들
	 */
	public HashMap<String, Object> customButtonList = null; // 커스텀 버튼 리스트

	public AudioRecord audiorecordManager = null; // 녹음관리

	/**
	 * Set by nextPage and endViewer. The next loadEffect clears it and unloads every cached sound
	 * first, so a new page starts with an empty pool.
	 */
	boolean needsReset = false;

	/**
	 * Looping tracks. Each play call releases the previous one before replacing it; pause pauses
	 * both and resume restarts both.
	 */
	TaggedMediaPlayer backgroundMusic = null;
	/**
	 * This player also keeps its path, so setVolume can rebuild it from the same file at the same
	 * position.
	 */
	TaggedMediaPlayer backgroundMusicForPath = null;

	/**
	 * 생성자
	 * @param context
	 * @param fl
	 */
  	public HSSoundManager(Context context, FrameLayout fl) {
		// The context is needed for assets, the activity and audio services, and for pools built
		// later.
		this.context = context;

		isVideoViewResetMode = false;

		bgmPlayers = new WeakReference<>(new ArrayList<TaggedMediaPlayer>()).get();

		effectPlayers = new WeakReference<>(new ArrayList<TaggedMediaPlayer>()).get();

		// The pool plays on STREAM_MUSIC, the same stream whose level setVolume reads.
		soundpoolmanager = new CachedSoundPool(this, this.context, MAX_PLAY_COUNT, AudioManager.STREAM_MUSIC, 0);

		customButtonList = new WeakReference<>(new HashMap<String,Object>()).get();

		videohandler = new WeakReference<>(new VideoMessageHandler(this, fl)).get();
	}

	/***
	 * 사운드 프리페어 메소드
	 * @param mp
	 * @param path
	 */
	private boolean prepareSound(TaggedMediaPlayer mp, String path) {
		// The completion listener is installed before the data source is set, so every player that
		// finishes reports back through SoundCompletionListener.
		System.gc();

		mp.setOnCompletionListener(new WeakReference<>(new SoundCompletionListener(this)).get());
		
		FileWriteRead.Log("d", "HSSoundManager", "setInitSound : "+path);

		// 절대경로의 것들 처리
		FileInputStream fi = null;
		AssetFileDescriptor fd = null;
		try {
			// A path is read as a file when it contains the external storage root, starts with
			// "/data/data/", or contains the external sd card path; any other path is an asset
			// name. The non-empty check keeps an unset card path from matching every path.
			if ( path.contains( Environment.getExternalStorageDirectory().getAbsolutePath() ) || path.startsWith( "/data/data/" ) || (path.contains(NDKActivity.getNDKPathinfo().getExsdcard()) && !NDKActivity.getNDKPathinfo().getExsdcard().equals( "" )) ) {

				fi = new WeakReference<>(new FileInputStream( path )).get();
				// The player takes the descriptor, so the stream can be closed right after
				// setDataSource.
				mp.setDataSource(fi.getFD());
				fi.close();

		    // 에셋그룹에 있는 것들 처리
		    } else {

		    	// Asset names are relative, so a leading slash is dropped: "/sound/a.mp3" opens
		    	// "sound/a.mp3".
		    	if ( path.startsWith( "/" ) ) { path = path.substring( 1 ); }
		        fd = context.getAssets().openFd( path );
			    // The offset and length select this asset's range inside the package file, which a
			    // bare descriptor would not.
			    mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			    fd.close();
		    }
			// The synchronous prepare means callers may call start as soon as this returns true.
			mp.prepare();
			return true;
		} catch (Exception e) {
			// On any failure the player is released and false is returned, so the caller neither
			// starts nor keeps it; one played under a key reports its end at once, as a player that
			// fails to start would.
			try {
				if (fd != null) fd.close();
				if (fi != null) fi.close();
			} catch (Exception err) {
				err.printStackTrace();
			}
			releasePlayer(mp);
		}
		return false;
	}

	/**
	 * 수행끝난 플레이어들을 해제
	 * @param mp
	 */
	static void releasePlayer(MediaPlayer mp) {

		// Each step has its own try, so a player in a state where stop or reset throws is still
		// released. Clearing the listener keeps a completion callback from reaching the manager
		// after release.
		if (mp != null) {

			try {
				mp.stop();
			} catch (Exception e) {
			}
			try {
				mp.setOnCompletionListener(null);
			} catch (Exception e) {
			}
			try {
				mp.reset();
			} catch (Exception e) {
			}
			try {
				mp.release();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * 뷰어에서 나레이션 스탑
	 */
	public void StopNarration() {

		// Keys are gathered first and reported only after the list has been pruned, so native code
		// sees the list already updated.
		ArrayList<Integer> tagArray = new ArrayList<Integer>();
		ArrayList<Integer> nardelete = new ArrayList<Integer>();

		if (effectPlayers != null) {
			for (int i = 0; i < effectPlayers.size(); i++) {

				// Players whose group is "narration" count as narration. playSound sets
				// that group from the "**group++" part of its key.
				if (effectPlayers.get(i).group.equals("narration")) {
					int group = effectPlayers.get(i).key;

					tagArray.add(group);
					releasePlayer(effectPlayers.get(i));
					nardelete.add(i);
				}
			}
			// The indices were stored in ascending order, and each earlier removal shifts later
			// ones down by one. For stored indices 1 and 3, the removals happen at 1 and then at
			// 2.
			for (int l = 0; l < nardelete.size(); l++) {
				// 앞에서 지운 개수만큼 인덱스가 당겨짐
				int check = nardelete.get(l) - l;
				effectPlayers.remove(check);
			}

		}

		// Each stopped narration is reported with its key and 1. The single sound is then stopped
		// as well, whatever its group.
		for (int i = 0; i < tagArray.size(); i++) {
			NativeMethod.audioPlayerDidFinishPlayingWithTag(tagArray.get(i), 1);
		}
		stopSingleSound();
	}

	/**
	 * 부드러운 페이지 전환을 위한 샤용자리 처리
	 */
	public void ViewerPageTransition() {
		// unlocksleep is called once for each non-looping BGM that is playing and once for each
		// narration effect. Errors in the BGM loop are swallowed so that the effect loop still
		// runs.
		try {
			for (TaggedMediaPlayer mp : bgmPlayers) {
				try {
					if ( !mp.isLooping() && mp.isPlaying() ) {
						NDKActivity.unlocksleep();
					}
				}catch(Exception e){}
			}
		}catch(Exception e){}

		for (TaggedMediaPlayer mp : effectPlayers) {

			if (mp.group.equals("narration")  ) {
				NDKActivity.unlocksleep();
			}
		}
	}

	/**
	 * 커스텀 버튼을 addButton해주는 함수
	 * @param btt_path
	 * @param p_path
	 * @param body_x
	 * @param body_y
	 * @param btt_type
	 * @param result
	 * @param mode
	 */
	public void addButton(String btt_path, String p_path, float body_x, float body_y, String btt_type, Object result, int mode) {
		// The native side adds the button, and its result object is stored under btt_type, so a
		// second button of the same type replaces the first entry. removeCurrentRes clears the
		// map.
		NativeMethod.addButton(btt_path, p_path, body_x, body_y, btt_type, mode);
		customButtonList.put(btt_type, result);
	}

	/**
	 * 이펙트의 해당 사운드가 있는지 검사하는 합수
	 * @param kind
	 * @return
	 */
	public boolean containEffect(String kind) {
		return soundpoolmanager.isLoaded(kind);
	}

	/**
	 * 뷰어 종료
	 */
	public void endViewer() {
		// removeCurrentRes releases BGM, the single sound, the video and the cached sounds.
		// stopAllSound(3) then releases the effect players and tells native code the manager is
		// released.
		removeCurrentRes();
		stopAllSound(3);
		needsReset = true;
	}

	/**
	 * 사운드의 재생시간을 구하는 함수 (초 단위로 반올림)
	 * @param path
	 * @return
	 */
	public int getPlayTimeForSound(String path) {
		int time = 0;
		File file = new File(path);
		if (file.isFile()) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(path);
			String duration = retriever .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			time = Integer.parseInt(duration);

			// The result is in milliseconds. A remainder above 499 rounds up to the next whole
			// second, so 2600 becomes 3000, while a smaller remainder is kept, so 2400 stays 2400.
			int remainder = time % 1000;

			if ( remainder > 499 ) {
				time += 1000 - remainder;
			}
		} else {
			// A path that is not a regular file, including an asset name, yields 1 rather than 0.
			time = 1;
		}

		return time;
	}

	/**
	 * 어플리케이션이 실행 가능한 상태인지 구별하는 함수
	 * @return
	 */
	public boolean isForeground() {
		// The top running task is checked: the result is true when its package name contains this
		// app's package name.
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);
	    ActivityManager.RunningTaskInfo foregroundTaskInfo = task .get(0);
	    String foregroundTaskPackageName = foregroundTaskInfo.topActivity.getPackageName();
	    return foregroundTaskPackageName.indexOf(context.getPackageName()) > -1;
	}

	/**
	 * SoundPool에 이펙트 사운드를 adding해주는 함수
	 * @param kind
	 * @return
	 */
	public int loadEffect(String kind) {
		if (needsReset) {
			needsReset = false;
			soundpoolmanager.unloadAll();
		}
		return soundpoolmanager.loadSound(kind);
	}

	/**
	 * 다음 페이지로 전환
	 */
	public void nextPage() {
		// Works like endViewer, but mode 2 only releases the effect players and stops the pool's
		// streams, with no native notifications.
		removeCurrentRes();
		stopAllSound(2);
		needsReset = true;
	}

	public void onEnter() {
	}

	public void onEnterTransitionDidFinish() {

	}

	/**
	 * 앱이 pause될때를 위한 내부처리
	 */
	public void pause() {
		try {
			// The camera message is sent only when a preview camera exists and the native page
			// type is 14; any error here is ignored so the sound handling below still runs.
			if (NDKActivity.getNDKCamera().getPreView() != null){
				if (NDKActivity.getNDKCamera().getPreView().camera != null) {
					// 카메라 리시버 파트
					if (NativeMethod.getCurrentPageType() == 14) {
						NDKActivity.getNDKCamera().getCameraHandler().sendEmptyMessage(1);
					}
				}
			}
		} catch (Exception e){}

		try {
			if (backgroundMusic != null) { backgroundMusic.pause(); }
		} catch(Exception e) {
		}
		try {
			if (backgroundMusicForPath != null) { backgroundMusicForPath.pause(); }
		} catch(Exception e) {
		}
		try {
			// The pool is unloaded and dropped here; resume builds a new one.
			if (soundpoolmanager != null) { soundpoolmanager.unloadAll(); soundpoolmanager = null; }
		} catch(Exception e) {
		}

		try {
			// BGM players are paused, not released, so resume can restart them. Each non-looping
			// one calls unlocksleep, which resume's locksleep balances.
			for (TaggedMediaPlayer mp : bgmPlayers) {
				try {
					mp.pause();
					if (!mp.isLooping())
						NDKActivity.unlocksleep();
				} catch (Exception e) {
				}
			}
		} catch(Exception e) {
		}
		try {
			stopSingleSound();
		} catch(Exception e) {
		}
		try {
			stopSingleSound();
		} catch(Exception e) {
		}
		try {
			// Mode 0 releases every effect player and reports only the narration ones to native
			// code.
			stopAllSound(0);
		} catch(Exception e) {
		}
		
		try {
			NDKActivity.isPause = true;
			if (videoview_ != null) {
				if (videoview_.mPlayer != null) {
					// The resume position is saved 500 ms early: 12000 becomes 11500, and
					// positions of 500 or less are kept.
					FileWriteRead.videoseek = videoview_.mPlayer.getCurrentPosition();

					// 재개 위치를 500ms 앞당김
					if ( FileWriteRead.videoseek > 500 ) {
						FileWriteRead.videoseek -= 500;
					}
					// Looping is turned off and the view is destroyed, and the reset flag tells
					// resume to wait for the GL surface before rebuilding the video.
					Cocos2dxRenderer.isGLSurfaceCreated = false;
					videoview_.mPlayer.setLooping(false);
					videohandler.sendEmptyMessage(VIDEO_DESTROY);
					isVideoViewResetMode = true;
				}
			}
		} catch (Exception e) {
		}
	}


	public void pauseBackgroundMusicForPath() {
		if (backgroundMusicForPath != null) {
			backgroundMusicForPath.pause();
		}
	}

	/**
	 * BGM재생 함수
	 * @param path
	 * @param looping
	 * @param mode
	 */
	public void playBGM(String path, boolean looping, int mode) {
		TaggedMediaPlayer mp = new WeakReference<>( new TaggedMediaPlayer(this)).get();
		
		// On failure the mode is reported to native code as finished at once. On success the
		// player stays in bgmPlayers until stopAllBGM or releaseMediaPlayer removes it.
		if (!prepareSound(mp, path)) {
			NativeMethod.audioPlayerDidFinishPlaying(mode);
			return;
		}
		
		mp.setLooping(looping);
		mp.key = mode;
		mp.path = path;
		
		bgmPlayers.add(mp);
		mp.start();
	}

	/**
	 * 애니메이션 가이드 재생되는 사운드
	 * @param path
	 */
	public void playBackgroundMusic(String path) {
		stopBackgroundMusic();
		backgroundMusic = new WeakReference<>( new TaggedMediaPlayer(this)).get();
		if (!prepareSound(backgroundMusic, path)) {
			backgroundMusic = null;
			return;
		}
		backgroundMusic.setLooping(true);

		// When the app is not in the foreground the track is only prepared, and resume starts it
		// later.
		if (isForeground()) backgroundMusic.start();
	}

	/**
	 * 에니메이션 focus가 재생되는 사운드
	 * @param path
	 */
	public void playBackgroundMusicForPath(String path) {
		stopBackgroundMusicForPath();
		backgroundMusicForPath = new WeakReference<>( new TaggedMediaPlayer(this)).get();
		if (!prepareSound(backgroundMusicForPath, path)) {
			backgroundMusicForPath = null;
			return;
		}
		backgroundMusicForPath.path = path;
		backgroundMusicForPath.setLooping(true);

		if (isForeground()) backgroundMusicForPath.start();
	}

	/**
	 * 이펙트 사운드 재생 함수
	 * @param key
	 */
	public void playEffect(String key) {
		String command = "DEFAULT";
		
		// For "click**ui++all stop" the key becomes "click" and the command "all stop"; only the
		// name and the command are used here.
		if (key.contains("++") && key.contains("**")) {
			int start = key.indexOf("**");
			int end = key.indexOf("++");
			start = start + "**".length();
			key.substring(start, end);
			
			end = end + "++".length();
			command = key.substring(end, key.length());

			key = key.substring(0, start - "**".length());
		}

		if (command.equals("narration stop")) {
			StopNarration();
		} else {
			if (command.equals("all stop")) {
				stopAllSound(1);
			}
		}

		// A sound is loaded into the pool on its first use, and the pool then plays it by that
		// name.
		if (!containEffect(key)) {
        	loadEffect(key);
        }

		soundpoolmanager.playSound(key);
	}

	/**
	 * 비디오를 플레이 하거나 멈추게하는 함수
	 * @param is
	 */
	public void playNpauseOfVideo(boolean is) {
		try {

			if (videoview_ != null) {
				if (is) {
					// Playing also starts a 50 ms update timer on the view, and pausing stops it.
					videoview_.mPlayer.start();
                    videoview_.startUpdateTimer(50);
				} else {
					videoview_.mPlayer.pause();
                    videoview_.StopUpdateTimer();
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 나레이션 재생 함수
	 * @param key
	 */
	public void playSingleSound(String key) {
		String groups = "DEFAULT";
		String command = "DEFAULT";
		// The key is parsed in the same "name**group++command" form. Here the group becomes the
		// single sound's group, so a group of "narration" marks it as narration.
		if (key.contains("++") && key.contains("**")) {
			int start = key.indexOf("**");
			int end = key.indexOf("++");

			start = start + "**".length();
			groups = key.substring(start, end);

			end = end + "++".length();
			command = key.substring(end, key.length());

			key = key.substring(0, start - "**".length());
		}
		
		if (command.equals("narration stop")) {
			StopNarration();
		} else if (command.equals("all stop")) {
			stopAllSound(1);
		}
		
		// The old single sound is released before the new one is built, so starting a narration
		// cuts off the previous one.
		if (singlesound != null) {
			try {
				releasePlayer(singlesound);
				singlesound = null;
			} catch (Exception e) {
			}
		}

		singlesound = new WeakReference<>( new TaggedMediaPlayer(this)).get();
		singlesound.group = groups;
		// A failed load only clears the field; no finish is reported to native code, unlike the
		// keyed players.
		if (!prepareSound(singlesound, key)) {
			singlesound = null;
			return;
		}
   	    singlesound.start();
	}

	public void playSingleSound(String kind, int mode, boolean ismute) {
		// The kind is used as given, with no group or command parsing. A muted player still plays
		// at zero volume, so its completion still fires.
		TaggedMediaPlayer mp = new WeakReference<>( new TaggedMediaPlayer(this)).get();
		if (!prepareSound(mp, kind)) {
			NativeMethod.audioPlayerDidFinishPlaying(mode);
			return;
		}
		if (ismute)
			mp.setVolume(0.0f, 0.0f);
		mp.key = mode;
		mp.path = kind;
		effectPlayers.add(mp);
		mp.start();
	}

	/**
	 * 일반 사운드 재생
	 * @param kind
	 * @param mode
	 * @param ismute
	 */
	public void playSound(String kind, int mode, boolean ismute) {
		String group = "DEFAULT";
		String command = "DEFAULT";
		// "voice01**narration++DEFAULT" gives the kind "voice01", the group "narration" and the
		// command "DEFAULT".
		if (kind.contains("++") && kind.contains("**")) {

			int start = kind.indexOf("**");
			int end = kind.indexOf("++");

			start = start + "**".length();
			group = kind.substring(start, end);

			end = end + "++".length();
			command = kind.substring(end, kind.length());

			kind = kind.substring(0, start - "**".length());

		}

		TaggedMediaPlayer mp = new WeakReference<>( new TaggedMediaPlayer(this)).get();

		if (ismute)
			mp.setVolume(0.0f, 0.0f);

		mp.key = mode;
		mp.path = kind;
		mp.group = group;
		// The command runs before the new player joins effectPlayers, so "all stop" clears earlier
		// effects without stopping this one.
		if (command.equals("narration stop")) {
			StopNarration();
		} else {
			if (command.equals("all stop")) {
				//mute
				stopAllSound(1);
			}
		}
		
		if (!prepareSound(mp, kind)) {
			NativeMethod.audioPlayerDidFinishPlaying(mode);
			return;
		}
	    effectPlayers.add(mp);
		mp.start();
	}

	/**
	 * 비디오 재생 함수
	 * @param _path
	 * @param body_x
	 * @param body_y
	 * @param body_width
	 * @param body_height
	 * @param mode
	 * @param islooping
	 * @param _Mode
	 */
	public void playVideo(String _path, float body_x, float body_y, float body_width, float body_height, int mode, boolean islooping, int _Mode) {
		// 비디오 설정값
		this.videoPath = _path;
		// X is shifted right by the menu bar width. Width is scaled by the viewer scale and
		// rounded up, while the other values are rounded to the nearest unit.
		this.videoX = Math.round( (InterfaceFrame.getinstance().getMenubarWidth()) + GetSizeResolution.getinstance().GetOperaterWidth(body_x) );
		this.videoY = Math.round(GetSizeResolution.getinstance().GetOperaterHeight(body_y));
		this.videoWidth = (float) Math.ceil( GetSizeResolution.getinstance().GetOperaterWidth_byViewer(body_width));
		this.videoHeight = Math.round(GetSizeResolution.getinstance().GetOperaterHeight(body_height));
		this.videoTag = mode;
		this.videoLooping = islooping;
		this.videoMode = _Mode;

		videohandler.sendEmptyMessage(VIDEO_PLAY);
	}

	public void purgeHSSoundManager(FrameLayout fl) {
		// Afterwards the context and both player lists are null, so methods that play sounds or
		// build pools must not be called on this manager again.
		context = null;

		try {
			if (videoview_ != null) { 
				videoview_.setVisibility(View.INVISIBLE);
				
				ViewUnbindHelper.unbindReferences(videoview_);
				fl.removeView(videoview_);
				
				videoview_ = null; 
			}
		} catch (Exception e) {
		}
		try {
			customButtonList.clear();
			customButtonList = null;
		} catch (Exception e) {
		}
		stopAllSound(0);

		stopAllBGM();
		stopBackgroundMusic();
		stopBackgroundMusicForPath();
		bgmPlayers = null;
		effectPlayers = null;

		try {
			if (soundpoolmanager != null) { soundpoolmanager.unloadAll(); soundpoolmanager = null; }
		} catch (Exception e) { }
	}

	/**
	 * Null lists, as after purgeHSSoundManager, are skipped, and the player is released whichever
	 * list held it.
	 */
	public void releaseMediaPlayer(MediaPlayer mp) {
		if (mp != null) {
			if (bgmPlayers != null) {
				if (bgmPlayers.contains(mp)) {
					bgmPlayers.remove(mp);
				}
			}
			if (effectPlayers != null) {
				if (effectPlayers.contains(mp)) {
					effectPlayers.remove(mp);
				}
			}
			releasePlayer(mp);
		}
	}

	public void removeCurrentRes() {
		System.gc();
		// 사운드들 Release
		
		ViewerPageTransition();
		
		// The release string is cut to one digit after the first dot: "4.4.2" becomes "4.4", and
		// "10" with no dot stays "10".
		int dot = Build.VERSION.RELEASE.indexOf(".");
		String versions = dot < 0 ? Build.VERSION.RELEASE : Build.VERSION.RELEASE.substring(0, dot+2);

		FileWriteRead.Log("d","cocos2d",versions+"");

		// Removing a pending VIDEO_PLAY keeps a video requested for the old page from starting
		// after it.
		videohandler.removeMessages(VIDEO_PLAY);

		// On releases up to 2.3 the view is only hidden. Newer releases stop and release the
		// player before the view is destroyed.
		if( Float.parseFloat(versions) <= 2.3f ) {
			videohandler.sendEmptyMessage(VIDEO_INVISIBLE);
		} else {
			if(videoview_ != null){
				if( videoview_.mPlayer != null){
					videoview_.mPlayer.setLooping(false);
					videoview_.mPlayer.stop();
	                videoview_.mPlayer.release();
				}
			}
			videohandler.sendEmptyMessage(VIDEO_DESTROY);
		}

		try {
			customButtonList.clear();
		} catch (Exception e) {
		}

		stopAllBGM();
		stopSingleSound();
		try{
			soundpoolmanager.unloadAll(); 
		}catch(Exception e){}
	}

	/**
	 * 앱 쓰레드가 재시작했을때 사운드 리스펀스처리
	 */
	public void resume() {
		NDKActivity.isPause = false;
		try {
			if (backgroundMusic != null) { backgroundMusic.start(); }
		} catch(Exception e) {
		}

		try {
			if (backgroundMusicForPath != null) { backgroundMusicForPath.start(); }
		} catch(Exception e) {
		}
		try {
			// The pool is rebuilt only if pause dropped it.
			if (soundpoolmanager == null) {
				soundpoolmanager = new CachedSoundPool(this, this.context, MAX_PLAY_COUNT, AudioManager.STREAM_MUSIC, 0);
			}
		} catch(Exception e){}

		try {
			// Every BGM player restarts, and each non-looping one calls locksleep to balance
			// pause's unlocksleep.
			for (TaggedMediaPlayer mp : bgmPlayers) {

				try {
					mp.start();
					if (!mp.isLooping())
						NDKActivity.locksleep();

				} catch (Exception e) {
				}
			}
			
		} catch (Exception e) {
		}
		
		if ( isVideoViewResetMode ) {
			// The task runs every 50 ms after a 50 ms delay and is given the timer that schedules
			// it.
			final Timer topLevelTimer = new Timer();
			topLevelTimer.schedule(new GLSurfaceWaitTask(this, topLevelTimer),50,50);
		}
	}

	public void resumeBackgroundMusicForPath() {
		if (backgroundMusicForPath != null) {
			backgroundMusicForPath.start();
		}
	}

	/**
	 * 비디오 시킹함수
	 * @param x
	 */
	public void seekVideo(float x) {
		try {
			if (videoview_ != null) videoview_.Seek_Position(x);
		} catch(Exception e) {}
	}

	/**
	 * 사안드 볼륨 조절함수
	 * @param volume
	 * @param path
	 */
	public void setVolume(float volume, String path) {
		
		String temppath = "";

		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The level is the music stream's fraction of its maximum, scaled by volume when volume is
		// positive. At 10 of 15 with volume 0.6 the result is 0.4; volume 0 leaves the level at
		// 0.667.
		float currentVolume = audioManager .getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		if (volume > 0.0f)
			currentVolume *= volume;

		if (backgroundMusic != null) {
			try{
			backgroundMusic.setVolume(currentVolume, currentVolume);
			}catch(Exception e){}
		}
		int seek = 0;
		try {
			// An empty path rebuilds the current path track at its present position, while a new
			// path starts from the beginning. backgroundMusic only has its volume changed.
			if (path.length() > 0) {
				temppath = path;
			} else {
				temppath = backgroundMusicForPath.path;
				seek = backgroundMusicForPath.getCurrentPosition();
			}
			
			stopBackgroundMusicForPath();
			backgroundMusicForPath = new WeakReference<>( new TaggedMediaPlayer(this)).get();
			backgroundMusicForPath.path = temppath;
			if (!prepareSound(backgroundMusicForPath, temppath)) {
				backgroundMusicForPath = null;
				return;
			}
			backgroundMusicForPath.setVolume(currentVolume, currentVolume);
			backgroundMusicForPath.setLooping(true);
			if (seek > 0) {
				backgroundMusicForPath.seekTo(seek);
			}
			backgroundMusicForPath.start();

		} catch (Exception e) {
			// Errors are logged and the track is left as it is, for example when the path is empty
			// and no path track exists.
			FileWriteRead.Log("d", "cocos2d", "");
		}
	}

	public void startPage(int p, int pageMode) {
	}

	public void stopAllBGM() {
		try{
		if (bgmPlayers != null) {
			for (TaggedMediaPlayer bgmPlayer : bgmPlayers) {
				// Each BGM player is released before the list is cleared, so no cleared player
				// keeps its resources.
				releasePlayer(bgmPlayer);

			}
			bgmPlayers.clear();
		}
		}catch(Exception e){}
	}

	/**
	 * Mode 0 reports only narration effects, mode 1 reports every effect key and stops the single
	 * sound, mode 3 calls hssoundmanagerRelease, and mode 2 reports nothing. All modes stop the
	 * pool's streams.
	 */
	public void stopAllSound(int mode) {

		ArrayList<Integer> tagArray = new ArrayList<Integer>();

		for (int i = 0; i < effectPlayers.size(); i++) {
			tagArray.add(effectPlayers.get(i).key);
			
			if( (mode == 0) && effectPlayers.get(i).group.equals("narration") ) { // 나레이션
				NativeMethod.audioPlayerDidFinishPlayingWithTag(effectPlayers.get(i).key, 1);
			}
			
			releasePlayer(effectPlayers.get(i));
		}
		effectPlayers.clear();

		if (mode == 1) {
			for (int i = 0; i < tagArray.size(); i++) {
				NativeMethod.audioPlayerDidFinishPlayingWithTag(	tagArray.get(i), 1);
			}
			
			stopSingleSound();
		} else if (mode == 3) {
			NativeMethod.hssoundmanagerRelease();
		}

		if (soundpoolmanager != null) {
			soundpoolmanager.stopAll(); // 사운드풀 초기화
		}

	}

	public void stopBackgroundMusic() {
		if (backgroundMusic != null) {
			releasePlayer(backgroundMusic);
			backgroundMusic = null;
		}
	}

	public void stopBackgroundMusicForPath() {
		if (backgroundMusicForPath != null) {
			releasePlayer(backgroundMusicForPath);
			backgroundMusicForPath = null;
		}
	}

	public void stopSingleSound() {
		if (singlesound != null) {
			try {
				releasePlayer(singlesound);
				singlesound = null;
			} catch (Exception e) {
			}
		}
	}

	public void stopSoundWithKey(int key) {
		TaggedMediaPlayer result = null;

		if (effectPlayers != null) {
			for (TaggedMediaPlayer effectPlayer : effectPlayers) {
				// Only the first player with the key is stopped, and nothing is reported to native
				// code.
				if (effectPlayer.key == key) {
					result = effectPlayer;
					break;
				}
			}
		}

		if (result != null) {
			effectPlayers.remove(result);
			releasePlayer(result);
		}
	}

	public void stopSound_for_path(String kind) {
		if (effectPlayers != null) {
			for (int i = 0; i < effectPlayers.size(); i++) {
				String currentPath = effectPlayers.get(i).path;
				// "_altsfx" is removed from both sides, so a player for "a_altsfx.mp3" matches a
				// request for "a.mp3".
				if (currentPath.contains("_altsfx")) {
					currentPath = currentPath.replace("_altsfx", "");
				}

				if (kind.contains("_altsfx")) {
					kind = kind.replace("_altsfx", "");
				}

				if (currentPath.equals(kind)) {// 중복되더라도 한개만 스탑
					// 같은 패스를 가진 사운드..
					releasePlayer(effectPlayers.get(i));
					// The key is read after release but before removal, while the list entry still
					// exists.
					NativeMethod.audioPlayerDidFinishPlaying(effectPlayers.get(i).key);
					effectPlayers.remove(i);

					break;
				}
			}
			
		}
	}
	
	public void unloadAllEffect(){
		if(soundpoolmanager!=null){
			soundpoolmanager.unloadAll();
		    soundpoolmanager.release();
		    
		    soundpoolmanager = null;
		}
		// A new pool is always left in place, even when none existed before.
		soundpoolmanager = new CachedSoundPool(this, this.context, MAX_PLAY_COUNT, AudioManager.STREAM_MUSIC, 0);
	}
}
