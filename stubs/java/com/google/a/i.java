// Stand-in for the Google Play billing helper's result (obfuscated IabResult).
package com.google.a;

public class i {
	private final int response;

	public i(int response) {
		this.response = response;
	}

	/** getResponse */
	public int a() { return response; }

	/** isFailure */
	public boolean d() { return response != 0; }
}
