/*
 * Launcher activity that gives ScreenController the application context and opens the splash
 * screen. It then closes itself the next time it comes back to the foreground.
 */
package com.melmerio.book.artedaguerra.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melmerio.book.artedaguerra.controller.ScreenController;
import com.melmerio.book.artedaguerra.util.ScreenType;

public class MainActivity extends Activity {
    
	private boolean isRunning = false;
	
	
	/** Called when the activity is first created. */
    @Override    
    public void onCreate(Bundle savedInstanceState) {    	
        super.onCreate(savedInstanceState);                
    	
		ScreenController screenController = ScreenController.getInstance();
		screenController.setContext(getApplicationContext());  
		screenController.changeScreen(ScreenType.Splash);
    	
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Flips on every resume. The first resume sets it to true and keeps the activity. The
    	// second resume, after the started screen returns here, sets it to false and finishes.
    	isRunning = !isRunning;
    	if(isRunning == false)
    		finish();    	
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode)
		{

		// Back closes this activity and returns true so the key is consumed. Other keys go to the
		// default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;


		}
		return super.onKeyDown(keyCode, event);
	}

}
