/*
 * Starts the IAP sample activity `start` and waits up to 2 s of looper time for its listener to
 * log under the tag "test"; the first entry must be the cancelled-payment message.
 */
package taltemex.cont.dibo_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The Samsung IAP sample activity `start`. */
@RunWith(RobolectricTestRunner.class)
public class IapSampleTest {
	@After
	public void close() {
		Launcher.closeAll();
	}

	@Test
	public void paymentIsAnsweredUnpaidAndTheListenerLogsTheError() throws Exception {
		Launcher.start(new Intent(RuntimeEnvironment.getApplication(), start.class));

		assertTrue(Launcher.settle(() -> !ShadowLog.getLogsForTag("test").isEmpty(), 2000));
		assertEquals("Payment is cancelled.\n\n", ShadowLog.getLogsForTag("test").get(0).msg);
	}
}
