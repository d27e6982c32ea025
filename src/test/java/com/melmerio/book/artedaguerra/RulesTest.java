/*
 * Checks the data rules beneath the screens: DataManager's reads of the chapter index and of one
 * chapter, and how the reader splits a chapter into pages, traced by swiping through it in Launch.
 */
package com.melmerio.book.artedaguerra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melmerio.book.artedaguerra.controller.ScreenController;
import com.melmerio.book.artedaguerra.model.Chapter;
import com.melmerio.book.artedaguerra.model.DataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the screens rest on: reading chapters from the raw XML, and splitting one into pages. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final Launch app = new Launch();

	@Before
	public void newProcess() throws Exception {
		app.newProcess();
		// No activity has run here, so the context MainActivity would hand over is set by hand
		// before DataManager is used.
		ScreenController.getInstance().setContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void theIndexHoldsIdAndNameOfEveryChapterAndOneChapterItsText() {
		Vector<Chapter> chapters = DataManager.getInstance().readAllChapterIndexXml();
		assertEquals(3, chapters.size());
		assertEquals("3", chapters.get(2).getId());
		assertEquals("A Espera", chapters.get(2).getName());
		// Index entries carry no text; only the single-chapter read below fills description.
		assertNull(chapters.get(2).getDescription());

		Chapter chapter = DataManager.getInstance().readChapterBasedIdXml("2");
		assertEquals("2", chapter.getId());
		assertEquals("Olhar o Terreno", chapter.getName());
		assertTrue(chapter.getDescription().startsWith("O terreno fala"));
		assertTrue(chapter.getDescription().endsWith("uma única arma."));
	}

	@Test
	public void anUnknownChapterIdGivesNull() {
		assertNull(DataManager.getInstance().readChapterBasedIdXml("9"));
	}

	/**
	 * 320x470 px at font 16 holds 14 lines of 20 characters; chapter 1's two markers take two lines
	 * off, leaving 240 characters a page.
	 */
	@Test
	public void pagesEndAtASpaceAndTogetherHoldTheWholeChapter() throws Exception {
		String text = DataManager.getInstance().readChapterBasedIdXml("1").getDescription();
		app.launch();
		app.step("tap 1");
		List<String> pages = new ArrayList<>();
		// Swiping on from the last page opens chapter 2, which ends the loop.
		while (app.title().startsWith("Cap 1:")) {
			String html = app.page();
			// Takes the text between the end of the font start tag and its closing tag.
			pages.add(html.substring(html.indexOf("\">", html.indexOf("<font")) + 2, html.indexOf("</font>")));
			app.step("swipe left");
		}
		// The raw XML writes '<', '>' and '/' as '@', '$' and '*'; after undoing that, the pages
		// must join back into the exact text, so nothing is lost or repeated at a border.
		assertEquals(text.replace('@', '<').replace('$', '>').replace('*', '/'), String.join("", pages));
		assertEquals(4, pages.size());
		for (String page : pages.subList(0, pages.size() - 1))
			assertTrue(page, page.endsWith(" "));
		// Breaking at a space leaves the first page a little short of its 240-character room.
		assertTrue(pages.get(0).length() <= 240 && pages.get(0).length() > 220);
	}

	/** 60 px hold one line at font 16, fewer than chapter 1's two markers would take off. */
	@Test
	public void aScreenShorterThanTheMarkersStillGetsALineAPage() throws Exception {
		RuntimeEnvironment.setQualifiers("h60dp");
		app.launch();
		app.step("tap 1");
		// The first page still holds the chapter's first line rather than nothing.
		assertTrue(app.page().contains("\">Antes de qualquer </font>"));
	}
}
