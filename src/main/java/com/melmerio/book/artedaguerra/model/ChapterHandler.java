/*
 * SAX handler that collects Chapter objects from the book XML, working in a mode chosen by
 * setParseMethod before parsing. In all-chapters mode it builds one Chapter per chapter element
 * and stores it with its id and name. In single-chapter mode it waits for an id whose text matches
 * chapterId, then stores that chapter's id, name and description and ignores the rest of the
 * document. characters() collects text into tempString, and endElement assigns it according to the
 * flags set by startElement.
 */
package com.melmerio.book.artedaguerra.model;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ChapterHandler extends DefaultHandler {

	/**
	 * In single-chapter mode this holds at most one entry, because isStop blocks further work
	 * after the first match is added.
	 */
	private Vector<Chapter> chapters = new Vector<Chapter>(); 
	private Chapter tempChapter;
	private StringBuffer tempString = new StringBuffer();
	/**
	 * Set at an opening id, name or description tag and cleared at its closing tag. They decide
	 * whether text is collected.
	 */
	private boolean isId, isName, isDescription,isChapter;
	private boolean isAllChapter = true;	
	private boolean isFind = false;
	private boolean isStop = false;
	private String chapterId;
	
	
	/**
	 * Must be called before parsing. Without it the handler reads all chapters. chapterId is
	 * compared only in single-chapter mode.
	 */
	public void setParseMethod(boolean isAllChapter,String chapterId){
		this.isAllChapter = isAllChapter;
		this.chapterId = chapterId;
	}
		
	
	public Vector<Chapter> getAllChapters(){
		return chapters;
	}
	/**
	 * Vector.firstElement throws NoSuchElementException when nothing matched. DataManager catches
	 * it and returns null.
	 */
	public Chapter getSelectedChapter(){		
		return chapters.firstElement();
	}
	
	private enum TAGS{
		chapters,chapter,id,name,description
	}
	
	public void startDocument() { 
	}
	
	public void endDocument() { 
        
    }

	 /** Gets be called on opening tags like: 
	   * <tag> 
	   * Can provide attribute(s), when xml was like: 
	   * <tag attribute="attributeValue">*/ 
	public void startElement(String namespaceURI, String localName, 
				String qName, Attributes attrs) { 	
		// TAGS.valueOf throws IllegalArgumentException for any element name outside the five
		// constants, which stops the parse. localName is filled because DataManager makes the
		// parser namespace aware.
		switch (TAGS.valueOf(localName)) { 
		 	
        case chapter: 
        	tempChapter = new Chapter(); 	    	
            break; 
        case id: 
        	isId = true;
        	break;
        case name: isName = true; break;
        case description: isDescription = true; break;
			} 
			// Clearing at each opening tag keeps the whitespace between elements out of the next
			// value.
			tempString.setLength(0);
	} 


	 /** Gets be called on closing tags like: 
	   * </tag> */ 
	public void endElement(String namespaceURI, String localName, 
			String qName) { 
			if(isAllChapter)
				allChapterSetValue(namespaceURI, localName, qName);
			else
				oneChapterSetValue(namespaceURI, localName, qName);
			tempString.delete(0, tempString.length());
		} 
	
	  private void oneChapterSetValue(String namespaceURI, String localName,
			String qName) {
		// Acts only between the matching id and the end of that chapter. Example with chapterId
		// "2": id text "2" sets isFind, </id> stores the id, </name> stores the name, and
		// </description> adds the chapter and sets isStop.
		if(isStop == false && isFind == true){			
			switch (TAGS.valueOf(localName)) {
			case id:
				isId = false;
				// The buffer is matched after trimming but stored untrimmed, so surrounding
				// whitespace stays in the id.
				tempChapter.setId(tempString.toString());
				break;
			case name:
				isName = false;
				tempChapter.setName(tempString.toString());
				break;
			case description:
				isDescription = false;
				tempChapter.setDescription(tempString.toString());
				isFind = false;
				isStop = true; //para dar um stop na leitura dos nodes..
				
				chapters.add(tempChapter);
				
				break;
			}					
		}
		
	}


	private void allChapterSetValue(String namespaceURI, String localName,
			String qName) {
		switch (TAGS.valueOf(localName)) {
		case id:
			isId = false;
			tempChapter.setId(tempString.toString());
			break;
		case name:
			isName = false;
			tempChapter.setName(tempString.toString());
			
			// The chapter is added at </name>, so this mode expects id before name and never reads
			// the description.
			chapters.add(tempChapter);
			
			break;		
		}		
	}


	/** Gets be called on the following structure: 
	   * <tag>characters</tag> */ 
	public void characters(char ch[], int start, int length) { 
			if(isAllChapter)
				allChapterReadChar(ch, start, length);
			else // need find the one case and set the method of setvalue...
				oneChapterReadChar(ch, start, length);
		}

	private void allChapterReadChar(char[] ch, int start, int length) {
		// Only id and name text is collected in this mode; other text is dropped.
		if(isId || isName) {
			tempString.append(ch,start,length);
		}
	}
	
	private void oneChapterReadChar(char ch[], int start, int length) {
		// Collects all text. Because the buffer is cleared at every tag, it holds the current
		// element's text so far, and the id comparison runs again after each chunk the parser
		// delivers.
		tempString.append(ch,start,length);
		
		if(isId && tempString.toString().trim().equals(chapterId)){					
			isFind = true;			
		}
		if(isFind && !isId && !isName){
		}
	}

}
