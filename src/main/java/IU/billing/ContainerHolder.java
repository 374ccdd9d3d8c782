/*
 * Shared base of GoogleBilling and SamsungBilling, holding a null activity and a false purchasing
 * flag.
 */
package IU.billing;

import taltemex.cont.dibo_tv.ContainerActivity;

public class ContainerHolder {
	private ContainerActivity activity;
	private boolean purchasing = false;

	public ContainerHolder() {
		activity = null;
	}
}
