/*
 * Shows the chapter index: onCreate loads the chapter list from DataManager and binds it to a
 * ListView through a ChapterList adapter with menu_item_layout rows. It also fetches the user
 * preference from ScreenController.
 */
package com.melmerio.book.artedaguerra.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.melmerio.book.artedaguerra.controller.ScreenController;
import com.melmerio.book.artedaguerra.main.R;
import com.melmerio.book.artedaguerra.model.Chapter;
import com.melmerio.book.artedaguerra.model.ChapterList;
import com.melmerio.book.artedaguerra.model.DataManager;
import com.melmerio.book.artedaguerra.model.UserPreference;

import java.util.Vector;

public class IndexView extends Activity {

	UserPreference userPreference;
	ListView indexListView;
	Vector<Chapter> chapterList;

	ChapterList chapterListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_layout);
		// Must follow setContentView, since findViewById looks up the list in the layout set
		// there.
		this.addChapterIndexes();
		userPreference = ScreenController.getInstance().getUserPreference();
	}

	private void addChapterIndexes() {
		chapterList = DataManager.getInstance().readAllChapterIndexXml();
		indexListView = (ListView) findViewById(R.id.index_layout_menu);
		chapterListAdapter = new ChapterList(this, R.layout.menu_item_layout,
				chapterList);
		indexListView.setAdapter(chapterListAdapter);
	}
}
