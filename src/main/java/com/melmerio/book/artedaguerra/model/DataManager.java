/*
 * Singleton that parses the raw book XML resource with SAX and ChapterHandler. It returns either
 * all chapters with their id and name, or one chapter looked up by id. The constructor takes its
 * context from ScreenController, so setContext must have run before the first getInstance. Each
 * call reopens the resource, ignores any exception and returns null when the result could not be
 * read.
 */
package com.melmerio.book.artedaguerra.model;

import android.app.Activity;
import android.content.Context;

import com.melmerio.book.artedaguerra.controller.ScreenController;
import com.melmerio.book.artedaguerra.main.R;

import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class DataManager extends Activity{
		
	private Context context;
	private static DataManager instance;
	private InputStream in;
	
	/**
	 * The context is captured once, so later setContext calls do not reach this instance.
	 */
	private DataManager(){
		context = ScreenController.getInstance().getContext();
	}
	
	public static DataManager getInstance(){
		
		if(instance == null)
			instance = new DataManager();
		return instance;
	}
	
	
	/**
	 * Returns null if opening or parsing fails before the handler's vector is read.
	 */
	public Vector<Chapter> readAllChapterIndexXml(){
		 in = context.getResources().openRawResource(
				    R.raw.artedaguerra);
		Vector<Chapter> chapterList = null;
		try
		{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Required because ChapterHandler switches on localName.
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			ChapterHandler chapterHandler = new ChapterHandler();
			xr.setContentHandler(chapterHandler);				    		  	  
			// "1" has no effect here, since the chapter id is compared only in single-chapter
			// mode.
			chapterHandler.setParseMethod(true, "1");
			xr.parse(new InputSource(in));
			
			// Get our result
			chapterList = chapterHandler.getAllChapters();
		}

		catch (Exception e)
		{
		}
		finally
		{
			// Closing in finally frees the stream even when parsing fails.
			try { in.close(); } catch (Exception e) {}
		}
		return chapterList;
	}
		
	/**
	 * Returns null both on a parse failure and when no chapter has that id, because
	 * getSelectedChapter throws on an empty vector and the catch absorbs it.
	 */
	public Chapter readChapterBasedIdXml(String chapterId){
		 in = context.getResources().openRawResource(
				    R.raw.artedaguerra);
		 	Chapter selectedChapter = null;
		try
		{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			ChapterHandler chapterHandler = new ChapterHandler();
			xr.setContentHandler(chapterHandler);				    		  	  
			chapterHandler.setParseMethod(false, chapterId);
			
			
			xr.parse(new InputSource(in));
			
			// Get our result
			selectedChapter = chapterHandler.getSelectedChapter();
		}

		catch (Exception e)
		{
		}
		finally
		{
			try { in.close(); } catch (Exception e) {}
		}
		return selectedChapter;
	}
	
	

}
