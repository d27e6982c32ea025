/*
 * Shows the fixed about layout and nothing more: it keeps no state and reads nothing from its
 * intent.
 */
package com.melmerio.book.artedaguerra.view;

import android.app.Activity;
import android.os.Bundle;

import com.melmerio.book.artedaguerra.main.R;

/**
 * About screen, opened from the reader's menu.
 */
public class AboutView extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
	}
}
