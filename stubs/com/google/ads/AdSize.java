// Stand-in for the ad SDK: the banner size that AdView is given.
package com.google.ads;

public class AdSize {

	/**
	 * Has no width or height, unlike the SDK's 320 by 50 banner.
	 */
	public static final AdSize BANNER = new AdSize();
}
