/*
 * Carries one chapter's id, name, text and page index as plain mutable fields, with no checks on
 * any value.
 */
package com.melmerio.book.artedaguerra.model;

/**
 * Plain chapter holder. The id is text ("3"); pageId is the page to resume at.
 */
public class Chapter {
	
	private String id;
	private String name;
	/**
	 * Stays null on chapters read for the index; only the single-chapter read fills it with the
	 * chapter's text.
	 */
	private String description;
	private int pageId;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getPageId() {
		return pageId;
	}
	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

}
