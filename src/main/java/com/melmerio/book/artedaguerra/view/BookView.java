/*
 * Shows one chapter of the book as pages in a WebView. onCreate reads the chapter selected in
 * ScreenController from DataManager and applies the saved theme, font size and page.
 * updatePageSpace then splits the text into pages sized from the screen and the font, and renders
 * the current page as HTML. Horizontal swipes move through pageList; past either end they load the
 * neighbouring chapter by numeric id, or fall back to the index screen. The theme, Save and About
 * menu items, the Back key and leaving the app all save the place and theme through
 * ScreenController.
 */
package com.melmerio.book.artedaguerra.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmerio.book.artedaguerra.controller.ScreenController;
import com.melmerio.book.artedaguerra.main.R;
import com.melmerio.book.artedaguerra.model.Chapter;
import com.melmerio.book.artedaguerra.model.DataManager;
import com.melmerio.book.artedaguerra.model.UserPreference;
import com.melmerio.book.artedaguerra.util.ScreenType;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Vector;

public class BookView extends Activity implements View.OnTouchListener {

	/**
	 * Menu ids, shared by onCreateOptionsMenu and the switch in onOptionsItemSelected.
	 */
	private static final int MENU_ITEM_ENVIRONMENT = 0;
	private static final int MENU_ITEM_SAVE = 1;
	private static final int MENU_ITEM_ABOUT = 2;
	private static final int MENU_ITEM_INDEX = 3;

	private TextView txtChapterDescription;
	boolean alreadyReaded = false;
	private TextView txtChapterName;
	/**
	 * Zero-based index into pageList, kept between 0 and maxPages.
	 */
	private int actualPage;
	private int fontSize;
	/**
	 * Index of the last page, not a count: a maxPages of 2 means three pages.
	 */
	private int maxPages;
	private int totalCharPerPage;
	private String fullChapterDescription;
	private Vector<String> pageList;
	/**
	 * Text lines held back from each page, derived from the '*' markers in the raw chapter text.
	 */
	private int newLine;
	/**
	 * When true, updatePageSpace counts '*' markers and replaces the placeholder characters; every
	 * caller that loads new text or changes the font sets it.
	 */
	private boolean isFirstTime;
	private int maxWidth;
	private int maxHeight;
	private int texWidth;
	private int textHeight;
	private Chapter chapter;
	private DataManager dtManager;
	private AdView adView;
	private WebView mWebView;
	/**
	 * maxPages as it stood before downText shrank the font, used to move actualPage back by the
	 * number of pages lost.
	 */
	private int maxBeforeChange;
	/**
	 * Makes the next updatePageSpace pick updateDescriptionByDownedText once, after which it is
	 * cleared.
	 */
	private boolean downned = false;
	private TextView txtTest;
	/**
	 * Each page is rendered as initialText + fontColor + page text + finalText; setEnvironment
	 * swaps fontColor.
	 */
	private String fontColor = "<p><font  color=\"black\">";
	private String initialText = "<html><body><table><tr style=\"line-height:1.3em;\" align=\"justify\"><td>";
	private String finalText = "</font></p> </td></tr></table></body></html>";
	private boolean isDark = false;
	private float downXValue;
	private View btnMenuIndex;
	private View btnNext;
	private View btnBack;
	/**
	 * X of the last ACTION_DOWN, compared at ACTION_UP to choose the page direction.
	 */
	private float positionX;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_web);
		txtChapterName = (TextView) findViewById(R.id.mainWeb_txtViewTitle);
		mWebView = (WebView) findViewById(R.id.mainWeb_webView);
		// The selected chapter only supplies the id and saved page; the full chapter is re-read by
		// id, and the page id is copied onto it.
		String chapterId = ScreenController.getInstance()
				.getSelectedChapter().getId();
		int pageId = ScreenController.getInstance()
				.getSelectedChapter().getPageId();
		txtTest = (TextView) findViewById(R.id.textView1);
		txtTest.setText("t");
		txtTest.setTextSize(14);
		chapter = DataManager.getInstance()
				.readChapterBasedIdXml(chapterId);
		chapter.setPageId(pageId);
		// WebView default, kept unless the saved preference holds a non-zero size.
		fontSize = mWebView.getSettings().getDefaultFontSize();
		fullChapterDescription = chapter.getDescription();
		isFirstTime = true;

		// Create the adView
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

		// Lookup the layout that holds the banner
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.admoblayout);

		// Add the adView to it
		adLayout.addView(adView);

		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest());

		// Order matters: fontSize and actualPage must be set before pagination, or the pages would
		// be cut for the default font and the reader would open at page 0.
		this.updateUserPreferences();
		this.updatePageSpace(false); // Calculate and update screen content

		mWebView.setBackgroundColor(Color.TRANSPARENT); // Turn WebView background transparent.
		mWebView.setOnTouchListener(this);

	}

	public void onResume() {
		super.onResume();
		ScreenController.getInstance().setCurrentActivity(this);
	}

	/**
	 * A character is assumed fontSize px wide and twice that tall. Example: 480x800 screen, font
	 * 16, newLine 2 gives 30 chars per line, 25-2=23 lines and 690 chars per page; a 2000-char
	 * text gives maxPages 2. Each full page is cut back to its last space, and the cut word starts
	 * the next page. isBack opens the last page.
	 */
	private void updatePageSpace(boolean isBack) {
		this.newLine = 0;
		int indexMore = 0;
		char[] allStrings = this.fullChapterDescription.toCharArray();

		if (this.isFirstTime) {

			for (int i = 0; i < allStrings.length; ++i) {
				if (allStrings[i] == '*') {
					newLine++;
				}
			}
			// More than four markers reserve four fewer than the count plus one (10 markers
			// reserve 7 lines); four or fewer reserve one line each.
			if (this.newLine > 4) {
				this.newLine -= 3;
			}
		}

		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.maxWidth = metrics.widthPixels;
		this.maxHeight = metrics.heightPixels;

		// Get n/ of "letter" per line
		this.texWidth = this.fontSize;
		this.textHeight = this.texWidth * 2;
		// Integer divisions; fontSize must be positive, since it is the divisor.
		int charPerLine = this.maxWidth / this.texWidth;
		int maxline = this.maxHeight / this.textHeight;
		// At least one line stays, however many are reserved.
		maxline = Math.max(maxline - this.newLine, 1);
		this.totalCharPerPage = charPerLine * maxline;
		// Integer division puts the remainder on the last page; a text shorter than one page gives
		// maxPages 0 and a single page.
		this.maxPages = (this.fullChapterDescription.length()
				/ this.totalCharPerPage);
		this.pageList = new Vector<String>();

		// Replace markup placeholders only on the first pass.
		if (this.isFirstTime) {
			// Placeholders become HTML tag characters ('@' to '<', '$' to '>', '*' to '/'); this
			// runs after the '*' count, which needs the markers still present.
			this.fullChapterDescription = this.fullChapterDescription.replace(
					'@', '<');
			this.fullChapterDescription = this.fullChapterDescription.replace(
					'$', '>');
			this.fullChapterDescription = this.fullChapterDescription.replace(
					'*', '/');
		}

		for (int i = 0; i <= this.maxPages; ++i) {
			// The last page runs from its start, pulled back by the carried word, to the end of
			// the text.
			if (i == this.maxPages) {
				String tempDescription = this.fullChapterDescription
						.substring(this.totalCharPerPage * i - indexMore,
								this.fullChapterDescription.length());
				this.pageList.add(tempDescription);
				continue;
			}
			String tempDescription = this.fullChapterDescription.substring(
					this.totalCharPerPage * i, this.totalCharPerPage * i
							+ this.totalCharPerPage);

			// Count trailing characters of a cut word so it moves to the next page
			char[] tempCharDescription;
			int count = 0;
			// Scans back from the page end, counting non-space characters until a space; a chunk
			// ending "...the wa" gives count 2. The scan stops only at a space inside the chunk.
			if (!tempDescription.endsWith(" ")) {
				tempCharDescription = tempDescription.toCharArray();
				int lastIndex = tempCharDescription.length - 1;
				boolean notFound = true;
				while (notFound) {
					if (tempCharDescription[lastIndex] == ' ') {
						notFound = false;
					} else {
						++count;
					}
					--lastIndex;
				}
			}

			// The start backs up by the previous page's cut word, and the end drops this page's
			// cut. Example: 690 chars per page, i=1, indexMore 3, count 5 gives substring(687,
			// 1375).
			int startIndex = this.totalCharPerPage * i - indexMore;
			int endIndex = this.totalCharPerPage * i
					+ (this.totalCharPerPage - count);

			String newString = this.fullChapterDescription.substring(
					startIndex, endIndex);
			// Carries this page's cut length to the next iteration's start.
			indexMore = count;
			this.pageList.add(newString);
		}
		// ******* Calculate End ************** //
		// A page saved with more pages, on another screen or font size, opens as the last one.
		if (isBack || this.actualPage > this.maxPages) {
			this.actualPage = this.maxPages;
		}

		if (!this.downned) {
			this.updateDescription();
		} else {
			this.updateDescriptionByDownedText(this.maxPages);
			this.downned = false;
		}
	}

	private int calculateTotalCharPage(String pageDescription) {

		return 6;
	}

	/**
	 * Shows pageList[actualPage] as HTML with no base URL and titles it "Cap <id>: <name>";
	 * actualPage must already be within 0..maxPages.
	 */
	private void updateDescription() {
		String tempString = this.pageList.get(this.actualPage);
		txtChapterName.setText("Cap " + chapter.getId() + ": "
				+ this.chapter.getName());
		this.mWebView.loadDataWithBaseURL(null, this.initialText
				+ this.fontColor + tempString + this.finalText, "text/html",
				"utf-8", null);
	}

	private void updateDescriptionByDownedText(int maxPage) {

		// Moves back by the number of pages lost to the smaller font, or to page 0 if that would
		// go negative. Example: maxPages 9 becomes 6, so page 5 becomes 2 and page 2 becomes 0.
		int tempPage = this.maxBeforeChange - maxPage;

		// Prevent negative pages
		if ((tempPage >= 0) && (this.actualPage - tempPage >= 0)) {
			this.actualPage -= tempPage;
		} else {
			this.actualPage = 0;
		}

		String tempString = this.pageList.get(this.actualPage);
		txtChapterName.setText("Cap " + chapter.getId() + ": "
				+ this.chapter.getName());
		this.mWebView.loadDataWithBaseURL(null, this.initialText
				+ this.fontColor + tempString + this.finalText, "text/html",
				"utf-8", null);
	}

	// Applies the saved preferences (environment, page and font size)
	public void updateUserPreferences() {
		UserPreference userPreference = ScreenController.getInstance()
				.getUserPreference();
		this.txtChapterName.setText("Cap " + chapter.getId() + ": "
				+ this.chapter.getName());
		this.setEnvironment(userPreference.isDark());
		this.actualPage = this.chapter.getPageId();
		// A stored size of 0 means none was saved, so the WebView default stays.
		if (userPreference.getFontSize() != 0) {
			this.fontSize = userPreference.getFontSize();
		}

		// Only sets the WebView size; onCreate runs updatePageSpace right after.
		this.setFontSize(this.fontSize); // Don't need to recalculate when
											// screen is created
	}

	/**
	 * Changes the title colour, backgrounds and fontColor, but does not reload the page, so the
	 * new text colour appears only on the next render.
	 */
	public void setEnvironment(boolean isDark) {
		if (isDark) {
			this.txtChapterName.setTextColor(Color.WHITE);
			this.findViewById(R.id.mainWeb_root_layout).setBackgroundResource(
					R.drawable.guerra_black);
			this.findViewById(R.id.mainWeb_webView).setBackgroundResource(
					R.drawable.guerra_black);
			this.fontColor = "<p><font color=\"white\">";
		} else {
			this.txtChapterName.setTextColor(Color.BLACK);
			this.fontColor = "<p><font color=\"black\">";
			this.findViewById(R.id.mainWeb_root_layout).setBackgroundResource(
					R.drawable.guerra);
			this.findViewById(R.id.mainWeb_webView).setBackgroundResource(
					R.drawable.guerra);
		}
		this.isDark = isDark;
	}

	/**
	 * Applies fontSize to the WebView and repaginates from scratch; the current actualPage is kept
	 * unless it is past the new last page.
	 */
	public void updateTextSize() {
		this.mWebView.getSettings().setDefaultFontSize(this.fontSize);
		this.isFirstTime = true;
		this.updatePageSpace(false);
	}

	private void setFontSize(int fontSize) {
		this.fontSize = fontSize;
		this.mWebView.getSettings().setDefaultFontSize(this.fontSize);
	}

	private boolean raiseText() {
		boolean changed = false;

		if (this.fontSize < 18) {
			this.fontSize = this.fontSize + 2;
			changed = true;
		}

		return changed;
	}

	private boolean downText() {
		boolean changed = true;

		if (this.fontSize >= 12) {
			this.fontSize = this.fontSize - 2;
			downned = true;
			this.maxBeforeChange = this.maxPages;
		} else {
			changed = false;
		}

		return changed;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_ITEM_INDEX, Menu.NONE, "Indice");
		menu.add(Menu.NONE, MENU_ITEM_ENVIRONMENT, Menu.NONE, "Claro/Escuro");
		menu.add(Menu.NONE, MENU_ITEM_SAVE, Menu.NONE, "Salvar");
		menu.add(Menu.NONE, MENU_ITEM_ABOUT, Menu.NONE, "Sobre");

		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case MENU_ITEM_ENVIRONMENT:
			// Re-renders because setEnvironment changed only the fontColor string, then saves the
			// new theme.
			this.setEnvironment(!this.isDark);
			updateDescription();
			this.saveUserPreference();
			break;
		case MENU_ITEM_SAVE:
			this.saveUserPreference();
			Toast toast = Toast.makeText(this, "Capitulo Salvo com Sucesso!",
					Toast.LENGTH_SHORT);
			toast.show();
			break;
		case MENU_ITEM_ABOUT:
			this.saveUserPreference();
			ScreenController.getInstance().changeScreen(ScreenType.About);
			break;
		case MENU_ITEM_INDEX:
			ScreenController.getInstance().changeScreen(ScreenType.Index);
			break;
		default:
			result = false;
		}
		return result;
	}

	/**
	 * Builds a fresh preference from the current state each time; the chapter id must parse as an
	 * integer, or parseInt throws NumberFormatException.
	 */
	private void saveUserPreference() {
		UserPreference userPreference = new UserPreference();
		userPreference.setDark(this.isDark);
		userPreference.setSavedChapterId(Integer.parseInt(this.chapter.getId()));
		userPreference.setFirstTime(false);
		userPreference.setFontSize(this.fontSize);
		userPreference.setSavedPageId(this.actualPage);
		ScreenController.getInstance().saveUserPreference(userPreference);
	}

	public boolean onTouch(View v, MotionEvent event) {
		boolean result = true;
		// Returning true consumes the event, so the WebView does not handle these touches itself;
		// an UP at the same x as the DOWN changes nothing.
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_DOWN:
			this.positionX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			// Finger moved right: previous page.
			if (event.getX() > this.positionX) {
				if(this.actualPage > 0)
				{
					this.actualPage--;
					this.updateDescription();
				} else {
					// Before the first page, the previous chapter is loaded by numeric id. If no
					// chapter comes back, the reader keeps its chapter and returns to the index.
					int chapterId = Integer.parseInt(this.chapter.getId());
					--chapterId;
					Chapter previous = DataManager.getInstance().readChapterBasedIdXml(
							chapterId + "");
					if (previous != null) {
						this.chapter = previous;
						this.fullChapterDescription = this.chapter.getDescription();
						this.isFirstTime = true;
						this.updatePageSpace(true);
						// Keeps the controller's selected chapter in step with the one shown.
						ScreenController.getInstance().setSelectedChapter(this.chapter);
					} else {
						ScreenController.getInstance().changeScreen(ScreenType.Index);
					}
				}
			} else if (event.getX() < this.positionX) {
				if(this.actualPage < this.maxPages)
				{
					this.actualPage++;
					this.updateDescription();
				} else {
					int chapterId = Integer.parseInt(this.chapter.getId());
					++chapterId;
					Chapter next = DataManager.getInstance().readChapterBasedIdXml(
							chapterId + "");
					if (next != null) {
						this.chapter = next;
						this.fullChapterDescription = this.chapter.getDescription();
						this.isFirstTime = true;
						this.actualPage = 0;
						this.updatePageSpace(false);
						ScreenController.getInstance().setSelectedChapter(this.chapter);
					} else {
						// With no next chapter, the page resets to 0, so a later save does not
						// store a page past the end.
						this.actualPage = 0;
						ScreenController.getInstance().changeScreen(ScreenType.Index);
					}
				}
				
			}
			
			break;
		default:
			result = false;
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		// Back saves the place and opens the index instead of the default handling; returning true
		// consumes the key.
		case KeyEvent.KEYCODE_BACK:
			this.saveUserPreference();
			ScreenController.getInstance().changeScreen(ScreenType.Index);
			break;
		case KeyEvent.KEYCODE_HOME:
			this.saveUserPreference();
			break;
		default: 
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Android keeps the Home key from apps, so the place is saved when the user leaves instead.
	 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		this.saveUserPreference();
	}
}
