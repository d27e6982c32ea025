/*
 * Keeps one shared controller that opens the app's screens and stores the reader's settings in
 * SharedPreferences. setContext must run first, because changeScreen, getUserPreference and
 * saveUserPreference all use context. changeScreen() reloads the stored settings. For a returning
 * reader it copies the saved chapter and page into selectedChapter and opens the Book screen;
 * otherwise it opens the Index screen. The small setters change only the cached UserPreference in
 * memory; saveUserPreference is what writes the values to storage.
 */
package com.melmerio.book.artedaguerra.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melmerio.book.artedaguerra.model.Chapter;
import com.melmerio.book.artedaguerra.model.UserPreference;
import com.melmerio.book.artedaguerra.util.ScreenType;
import com.melmerio.book.artedaguerra.view.AboutView;
import com.melmerio.book.artedaguerra.view.BookView;
import com.melmerio.book.artedaguerra.view.IndexView;
import com.melmerio.book.artedaguerra.view.SplashScreen;
import com.melmerio.book.artedaguerra.view.TesteWebView;

public class ScreenController {
	
	/**
	 * Created on the first getInstance call and then reused for the rest of the process.
	 */
	private static ScreenController instance;
	private ScreenController(){}
	public static ScreenController getInstance(){
		if(instance == null)
			instance = new ScreenController();
		return instance;
	}
	
	private SplashScreen splashScreen;
	private BookView bookView;
	private TesteWebView testeWebView;
	private IndexView indexView;
	private AboutView aboutView;	
	
	/**
	 * Name of the SharedPreferences file that both getUserPreference and saveUserPreference use.
	 * If it changes, settings saved under the old name are no longer found.
	 */
	public static final String userPreferenceName = "userpreference5";
	/**
	 * Starts with font size 10, but the first getUserPreference call overwrites every field, using
	 * 0 when no font size is stored.
	 */
	private UserPreference userPreference = new UserPreference(10);
	private Context context;
	private Activity currentActivity;
	
	
	/**
	 * Chapter handed to the Book screen. changeScreen() fills its id and pageId, and a tap in
	 * ChapterList replaces it through setSelectedChapter.
	 */
	private Chapter selectedChapter = new Chapter();
	
	public void changeScreen(){
		
		// Reloads from storage so the first-time check uses the saved flag. It defaults to true
		// when nothing is saved, which sends a new install to Index.
		userPreference = getUserPreference();
		
		if(userPreference.isFirstTime() == false){
			// The saved id is an int but Chapter keeps a String id, so appending "" converts it,
			// for example saved chapter 3 becomes "3".
			selectedChapter.setId(userPreference.getSavedChapterId()+"");
			selectedChapter.setPageId(userPreference.getSavedPageId());
			changeScreen(ScreenType.Book);
		}else
			changeScreen(ScreenType.Index);
		
	}
	

	/**
	 * screen must be Book, Splash, Index or About. Any other value leaves activity null, and
	 * getClass() below throws. Only the cached instance's class is used. FLAG_ACTIVITY_NEW_TASK is
	 * needed because context is the application context, not an Activity; FLAG_ACTIVITY_NO_USER_ACTION
	 * keeps these changes from reading as the user leaving the screen.
	 */
	public void changeScreen(ScreenType screen) { 

		Activity activity = null;		
		

		// Book is tested in its own if. Book matches none of the branches that follow, so activity
		// stays bookView.
		if(screen == ScreenType.Book) {
			if(bookView == null)
				bookView = new BookView();					
			activity = bookView;
		}

		if(screen == ScreenType.Splash) {
			if(splashScreen == null)
				splashScreen = new SplashScreen();					
			activity = splashScreen;
		}else if(screen == ScreenType.Index) {
			if(indexView == null)
				indexView = new IndexView();					
			activity = indexView;
		}else if(screen == ScreenType.About) {
        	if(aboutView == null)
        		aboutView = new AboutView();	   
        	activity = aboutView;
        }
		
		Intent intent  = new Intent(context, activity.getClass());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		context.startActivity(intent);
	}

	

	/**
	 * The four setters below change only the cached object. A later getUserPreference call
	 * overwrites them with stored values unless saveUserPreference ran first.
	 */
	public void setEnvironment(boolean isDark) {
		userPreference.setDark(isDark);		
	}
	public void setFontSize(int fontSize) {
		userPreference.setFontSize(fontSize);	
	}
	public void setChapter(int id) {
		userPreference.setSavedChapterId(id);
		
	}
	public void setFirstTime(boolean isFirstTime){
		userPreference.setFirstTime(isFirstTime);
	}
	
	
	/**
	 * Replaces the cached object with the argument, then writes all five fields under fixed keys.
	 * commit writes synchronously before returning.
	 */
	public void saveUserPreference(UserPreference userPreference) {
	
		this.userPreference = userPreference;
		SharedPreferences settings = context.getSharedPreferences(userPreferenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putBoolean("isDark",this.userPreference.isDark());		
		editor.putInt("fontSize",this.userPreference.getFontSize());	
		editor.putInt("chapterId",this.userPreference.getSavedChapterId());	
		editor.putBoolean("isFirstTime",this.userPreference.isFirstTime());	
		editor.putInt("pageId",this.userPreference.getSavedPageId());
		
		editor.commit();
	}

	/**
	 * Fills the cached object in place instead of creating a new one, so any reference handed out
	 * earlier sees the reloaded values. Defaults when a key is missing: light mode, font 0,
	 * chapter 1, first time true, page 0.
	 */
	public UserPreference getUserPreference() {
		SharedPreferences settings = context.getSharedPreferences(userPreferenceName, Context.MODE_PRIVATE);
		
		boolean isDark =  settings.getBoolean("isDark", false);
		int fontSize = settings.getInt("fontSize", 0);
		int chapterId = settings.getInt("chapterId", 1);
		boolean isFirstime = settings.getBoolean("isFirstTime", true);
		int pageId = settings.getInt("pageId", 0);
		
		
		userPreference.setDark(isDark);
		userPreference.setFontSize(fontSize);
		userPreference.setSavedChapterId(chapterId);
		userPreference.setFirstTime(isFirstime); 
		userPreference.setSavedPageId(pageId);
		
		
		return userPreference;
	}
	
	public void setContext(Context context){ // deve ser chamado assim que iniciar o aplicativo
		this.context = context;		
	}
	public Context getContext(){ 
		return context;		
	}


	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
		
	}


	public Chapter getSelectedChapter() {
		return selectedChapter;
	}


	public void setSelectedChapter(Chapter selectedChapter) {
		this.selectedChapter = selectedChapter;
	}
	
	
	
}
