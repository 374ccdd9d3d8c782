/*
 * Timeout for the notice fetch. Each tick raises pollCount, and once it passes 3 the timer stops,
 * the FetchHandler is cancelled, and its current callback gets an empty file result.
 */
package app.notice;

import android.os.CountDownTimer;

class PollTimer extends CountDownTimer {
	final NotiManager manager;

	PollTimer(NotiManager manager, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);

		this.manager = manager;
	}

	public void onFinish() {
		manager.pollCount = 0;
	}

	public void onTick(
			long millisUntilFinished) {
		manager.pollCount++;
		if (3 < manager.pollCount) {
			manager.timer.cancel();
			if (manager.fetchHandler != null) {
				manager.fetchHandler.setCancelled(true);
				manager.fetchHandler.callback.onFileResult("");
			}
		}
	}
}
