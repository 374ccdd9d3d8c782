/*
 * Recorder info listener that acts only on the max-duration event. It tells native code that
 * playback finished for the recorder key, then stops the recording.
 */
package Bluepin.lib;

import android.media.MediaRecorder;

class RecordStopListener implements MediaRecorder.OnInfoListener {
	final AudioRecord audioRecord;
	RecordStopListener(AudioRecord audiorecord) {
		audioRecord = audiorecord;
	}

	@Override
	public void onInfo(MediaRecorder recorder, int what, int extra) {
		// 800 : 최대 녹음시간에 도달 한 경우
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			NativeMethod.audioPlayerDidFinishPlaying(AudioRecord.RECORDER_KEY);
			audioRecord.stop_record();
		}
	}
}
