/*
 * Callback interface receiving an integer stage; the three constants name its codes.
 */
package com.vungle;

public interface ADListener {
	public static final int FAILURE = 2000;
	public static final int SUCCESS = 1000;
	public static final int ADFAILURE = 3000;
	void ADState(int stage);
}
