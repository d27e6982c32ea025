/*
 * Holds the reader's settings: dark mode, first-run flag, font size, saved chapter and page, and a
 * maximum font size. The no-argument constructor leaves every field at false or 0, and the other
 * one sets only the starting font size. ScreenController saves and reloads every field except
 * maxFontSize.
 */
package com.melmerio.book.artedaguerra.model;

public class UserPreference {
	
	private boolean isDark;
	private boolean isFirstTime;
	private int fontSize;
	private int savedChapterId;	
	private int maxFontSize;
	private int savedPageId;
	
	
							
	
	public UserPreference(){ }
	public UserPreference(int defaultFontSize){
		this.fontSize = defaultFontSize;						
	}
	
	
	
	public int getSavedPageId() {
		return savedPageId;
	}
	public void setSavedPageId(int savedPageId) {
		this.savedPageId = savedPageId;
	}
	public boolean isDark() {
		return isDark;
	}
	public boolean isFirstTime() {
		return isFirstTime;
	}
	public void setFirstTime(boolean isFirstTime) {
		this.isFirstTime = isFirstTime;
	}
	public void setDark(boolean isDark) {
		this.isDark = isDark;
	}
	public int getFontSize() {
		return fontSize;
	}
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
	public int getSavedChapterId() {
		return savedChapterId;
	}
	public void setSavedChapterId(int savedChapterId) {
		this.savedChapterId = savedChapterId;
	}
	public int getMaxFontSize() {
		return maxFontSize;
	}
	public void setMaxFontSize(int maxFontSize) {
		this.maxFontSize = maxFontSize;
	}
	
	
	

}
