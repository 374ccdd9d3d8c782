/*
 * Checks that a seek bar reports a press, one move per value change and a release through its
 * listener as a touch goes down, drags and lifts.
 */
package LORLEVIO.GraphicUtil;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SeekBarViewTest {

	@Test
	public void touchesReportPressMoveAndReleaseWithTheValue() {
		Bitmap bar = Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888);
		Bitmap thumb = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		SeekBarView view = new SeekBarView(RuntimeEnvironment.getApplication(), bar, bar, thumb);
		// A 200 px bar less the 20 px thumb leaves 180 px for 9 steps.
		view.setMax(9);
		final List<String> calls = new ArrayList<>();
		view.setListener(new SeekBarListener() {
			public void onMove(SeekBarView slider, int value, boolean fromUser) { calls.add("move " + value); }
			public void onPress(SeekBarView slider) { calls.add("press"); }
			public void onRelease(SeekBarView slider) { calls.add("release " + slider.getValue()); }
		});

		// Down at 50 gives (50 - 10) / 20 = 2 and 110 gives 5. 900 clamps to the max of 9, and -40
		// clamps to 0, which the release reports with no move call before it.
		touch(view, MotionEvent.ACTION_DOWN, 50);
		touch(view, MotionEvent.ACTION_MOVE, 110);
		touch(view, MotionEvent.ACTION_MOVE, 900);
		touch(view, MotionEvent.ACTION_UP, -40);

		// 20 px a step; the thumb's left edge is the touch less half its width
		assertEquals(List.of("press", "move 2", "move 5", "move 9", "release 0"), calls);
	}

	private static void touch(SeekBarView view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// y = 10 is the middle of the 20 px bar.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, 10, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
