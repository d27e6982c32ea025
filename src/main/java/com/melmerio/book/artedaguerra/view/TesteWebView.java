/*
 * Activity that only inflates main_web, the layout BookView also uses, with no further setup.
 */
package com.melmerio.book.artedaguerra.view;

import android.app.Activity;
import android.os.Bundle;

import com.melmerio.book.artedaguerra.main.R;
import com.melmerio.book.artedaguerra.model.Chapter;

public class TesteWebView extends Activity {
	Chapter chapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_web);
	}
}
