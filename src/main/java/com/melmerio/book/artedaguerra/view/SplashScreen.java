package com.melmerio.book.artedaguerra.view;

import android.app.Activity;
import android.os.Bundle;

import com.melmerio.book.artedaguerra.controller.ScreenController;
import com.melmerio.book.artedaguerra.main.R;

public class SplashScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Set first, so that later controller calls have a context.
		ScreenController.getInstance().setContext(getApplicationContext());
		// Shows the splash for 3 s. An interrupt ends the wait early, but finally still finishes
		// the activity.
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(3000);
				} catch (InterruptedException e) {
					return;
				} finally {
					finish();
				}
			}
		};
		splashThread.start();
	}

	/**
	 * Finishing the splash, by the timer or Back, triggers the controller's screen change; a
	 * rotation or leaving the app does not.
	 */
	protected void onPause() {
		super.onPause();
		if (isFinishing())
			ScreenController.getInstance().changeScreen();
	}

}
