/*
 * Runs recorder commands sent as messages. It reads the command type from the bundle under
 * AudioRecord.RCTYPE and acts on the shared recorder and its sound manager.
 */
package Bluepin.lib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class AudioRecordHandler extends Handler {
	final AudioRecord recorder;

	AudioRecordHandler(AudioRecord rec) {
		this.recorder = rec;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle b = msg.getData();

		// Stops every sound and the current recording before starting a new one, so a start during
		// recording begins again.
		if (b.getInt(AudioRecord.RCTYPE) == AudioRecord.Start_Record) {
			recorder.soundManager.stopAllSound(1);
			recorder.stop_record();
			recorder.start_record();
		} else if (b.getInt(AudioRecord.RCTYPE) == AudioRecord.Play_Sound) {
		} else if (b.getInt(AudioRecord.RCTYPE) == AudioRecord.Pause_Sound) {
			// The sound to stop is named by the path stored under RCPATH.
			recorder.soundManager.stopSound_for_path(b
					.getString(AudioRecord.RCPATH));
		} else if (b.getInt(AudioRecord.RCTYPE) == AudioRecord.Stop_Record) {
			recorder.stop_record();
		}
	}
}
