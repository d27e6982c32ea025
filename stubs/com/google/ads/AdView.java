// Stand-in for the ad SDK: an empty view in the banner's place. It shows no ad and asks no server.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	/**
	 * Ignores size and unit id, which the SDK's view uses.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}
}
