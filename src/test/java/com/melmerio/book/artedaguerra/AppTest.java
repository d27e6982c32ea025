/*
 * Drives the whole app through Launch's simulated task stack, one test per feature, checking what
 * the user would see (screen class, title, page HTML, colours, toasts) and what lands in shared
 * preferences. Each test starts from cleared singletons, and Robolectric gives it fresh
 * preferences, so all state comes from its own steps.
 */
package com.melmerio.book.artedaguerra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.melmerio.book.artedaguerra.controller.ScreenController;
import com.melmerio.book.artedaguerra.main.MainActivity;
import com.melmerio.book.artedaguerra.main.R;
import com.melmerio.book.artedaguerra.view.AboutView;
import com.melmerio.book.artedaguerra.view.BookView;
import com.melmerio.book.artedaguerra.view.IndexView;
import com.melmerio.book.artedaguerra.view.SplashScreen;
import com.melmerio.book.artedaguerra.view.TesteWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** One test for each thing the app does, driven as a user would through Launch. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Used only for its helpers; its own run test does not execute as part of this class.
	 */
	private final Launch app = new Launch();
	private final Application application = RuntimeEnvironment.getApplication();

	@Before
	public void newProcess() throws Exception {
		app.newProcess();
	}

	/**
	 * Opens the preference file under the name ScreenController exposes, so assertions see exactly
	 * what the app wrote.
	 */
	private SharedPreferences saved() {
		return application.getSharedPreferences(ScreenController.userPreferenceName, Context.MODE_PRIVATE);
	}

	@Test
	public void mainActivityHandsOverTheApplicationAndStartsTheSplash() {
		// MainActivity is built on its own here, outside Launch, so the splash it starts stays
		// only an intent in the application's shadow and is never created.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertSame(application, ScreenController.getInstance().getContext());
		assertEquals(SplashScreen.class.getName(),
				shadowOf(application).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashOpensTheIndexFirstThenTheSavedPage() throws Exception {
		app.launch();
		assertTrue(app.top() instanceof IndexView);
		app.step("tap 2");
		app.step("swipe left");
		String secondPage = app.page();
		app.step("menu Salvar");
		// Restart relaunches without clearing singletons, so the saved chapter and page, not the
		// index, decide the first screen.
		app.step("restart");
		assertTrue(app.top() instanceof BookView);
		assertEquals("Cap 2: Olhar o Terreno", app.title());
		assertEquals(secondPage, app.page());
		// Saved on the last page, opened on a taller screen that fits the chapter on two pages.
		app.step("swipe left");
		app.step("swipe left");
		app.step("menu Salvar");
		// The saved page index 3 now points past the end, so the reader must fall back to the
		// chapter's final page.
		RuntimeEnvironment.setQualifiers("w480dp-h800dp");
		app.step("restart");
		assertTrue(app.page().contains("uma única arma.</font>"));
	}

	@Test
	public void indexListsEveryChapterAndATapOpensIt() throws Exception {
		app.launch();
		// Rows are numbered from 1 by Launch.screen and show each chapter's id and name in the
		// order of the raw XML.
		assertEquals("[IndexView]\nrow 1: text: Cap’tulo 1 : O Plano\nrow 2: text: Cap’tulo 2 : Olhar o Terreno\n"
				+ "row 3: text: Cap’tulo 3 : A Espera\n", app.screen());
		app.step("tap 3");
		assertTrue(app.top() instanceof BookView);
		assertEquals("Cap 3: A Espera", app.title());
	}

	@Test
	public void readerShowsTheTitleTheFirstPageAsHtmlAndTheBanner() throws Exception {
		app.launch();
		app.step("tap 1");
		assertEquals("Cap 1: O Plano", app.title());
		assertTrue(app.page().startsWith("<html><body><table>"));
		assertTrue(app.page().contains("olha o mapa inteiro. <br/>Ele conta"));
		// The banner is an AdView placed as the first child of the ad layout.
		assertTrue(((LinearLayout) app.top().findViewById(R.id.admoblayout)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void swipesTurnPagesAndCrossIntoNeighbouringChapters() throws Exception {
		app.launch();
		app.step("tap 2");
		String firstPage = app.page();
		// Swipe left turns forward, swipe right turns back.
		app.step("swipe left");
		assertNotEquals(firstPage, app.page());
		app.step("swipe right");
		assertEquals(firstPage, app.page());
		// Going back from chapter 2's first page lands on chapter 1's last page, not its first;
		// the next forward swipe returns to chapter 2's first page.
		app.step("swipe right");
		assertEquals("Cap 1: O Plano", app.title());
		assertTrue(app.page().contains("seguir um líder cansado.</font>"));
		app.step("swipe left");
		assertEquals("Cap 2: Olhar o Terreno", app.title());
		assertEquals(firstPage, app.page());
	}

	@Test
	public void swipingPastEitherEndOfTheBookOpensTheIndex() throws Exception {
		app.launch();
		app.step("tap 1");
		app.step("swipe right");
		assertTrue(app.top() instanceof IndexView);
		app.step("tap 3");
		// Chapter 3 has four pages at the default size, so three forward swipes reach its last.
		for (int i = 0; i < 3; i++)
			app.step("swipe left");
		assertTrue(app.page().contains("ao mesmo tempo.</font>"));
		app.step("swipe left");
		assertTrue(app.top() instanceof IndexView);
		// The first back leaves the index for the reader below it; the second leaves the reader,
		// which saves the chapter.
		app.step("back");
		app.step("back");
		assertEquals(3, saved().getInt("chapterId", 0));
	}

	@Test
	public void lightDarkSwitchesBackgroundsAndTextAndSavesTheTheme() throws Exception {
		app.launch();
		app.step("tap 1");
		app.step("menu Claro/Escuro");
		// The switch recolours the title, swaps the root background, rebuilds the page HTML with
		// white text and persists isDark at once, without a save.
		assertEquals(Color.WHITE, ((TextView) app.top().findViewById(R.id.mainWeb_txtViewTitle)).getCurrentTextColor());
		assertEquals(R.drawable.guerra_black, shadowOf(app.top().findViewById(R.id.mainWeb_root_layout)
				.getBackground()).getCreatedFromResId());
		assertTrue(app.page().contains("<font color=\"white\">"));
		assertTrue(saved().getBoolean("isDark", false));
	}

	@Test
	public void saveStoresThePlaceAndSettingsAndSaysSo() throws Exception {
		app.launch();
		app.step("tap 2");
		app.step("swipe left");
		app.step("menu Salvar");
		// pageId is zero-based: one swipe from the first page stores 1. Font size 16 is the
		// default, and isFirstTime turns false on a save.
		assertEquals(2, saved().getInt("chapterId", 0));
		assertEquals(1, saved().getInt("pageId", 0));
		assertEquals(16, saved().getInt("fontSize", 0));
		assertFalse(saved().getBoolean("isDark", true));
		assertFalse(saved().getBoolean("isFirstTime", true));
		assertEquals("Capitulo Salvo com Sucesso!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutSavesAndOpensTheAboutScreen() throws Exception {
		app.launch();
		app.step("tap 3");
		app.step("menu Sobre");
		assertTrue(app.top() instanceof AboutView);
		assertTrue(app.screen().contains("text: Leitor de Estratégia"));
		// Choosing About saves the place before the about screen opens.
		assertEquals(3, saved().getInt("chapterId", 0));
	}

	@Test
	public void indexMenuOpensTheIndexWhileBackAndHomeSave() throws Exception {
		app.launch();
		app.step("tap 1");
		app.step("menu Indice");
		assertTrue(app.top() instanceof IndexView);
		// The Indice item opens the index without saving; back then returns to the reader, which
		// stayed on the stack.
		assertFalse(saved().contains("chapterId"));
		app.step("back");
		assertTrue(app.top() instanceof BookView);
		app.step("swipe left");
		// Back from the reader saves the page and returns to the index the splash opened at
		// launch.
		app.step("back");
		assertTrue(app.top() instanceof IndexView);
		assertEquals(1, saved().getInt("pageId", 0));
		app.step("tap 2");
		// Home only pauses and stops the reader, and that alone saves the chapter.
		app.step("home");
		assertEquals(2, saved().getInt("chapterId", 0));
	}

	@Test
	public void savedThemeAndFontSizeApplyWhenTheReaderOpens() throws Exception {
		// commit writes synchronously, so the values are in place before the app first reads them.
		saved().edit().putBoolean("isDark", true).putInt("fontSize", 10).commit();
		app.launch();
		app.step("tap 1");
		WebView web = (WebView) app.top().findViewById(R.id.mainWeb_webView);
		// Both saved values reach the WebView itself: its default font size and its background.
		assertEquals(10, web.getSettings().getDefaultFontSize());
		assertTrue(app.page().contains("<font color=\"white\">"));
		assertEquals(R.drawable.guerra_black, shadowOf(web.getBackground()).getCreatedFromResId());
	}

	@Test
	public void testeWebViewShowsTheReaderLayout() {
		TesteWebView activity = Robolectric.buildActivity(TesteWebView.class).setup().get();
		assertTrue(activity.findViewById(R.id.mainWeb_webView) instanceof WebView);
	}
}
