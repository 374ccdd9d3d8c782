// Stand-in for the Unity Ads 1.x SDK: never has an ad to show.
package com.unity3d.ads.android;

public class UnityAds {
	private static IUnityAdsListener listener;

	/**
	 * Always false in this stub; the SDK reports whether an ad is ready.
	 */
	public static boolean canShow() { return false; }

	public static boolean canShowAds() { return false; }

	public static boolean show() { return false; }

	public static void setListener(IUnityAdsListener l) { listener = l; }
}
