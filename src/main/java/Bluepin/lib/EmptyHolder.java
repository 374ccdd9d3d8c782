/*
 * Package-private class with no state and only a no-argument constructor.
 */
package Bluepin.lib;

class EmptyHolder {
	EmptyHolder() {
		super();
	}
}
