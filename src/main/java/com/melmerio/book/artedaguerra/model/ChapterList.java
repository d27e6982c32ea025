/*
 * ArrayAdapter that draws each Chapter as one row from the given layout resource, labelled with
 * the chapter id and name. Tapping a row makes that chapter the selection in ScreenController and
 * opens the Book screen.
 */
package com.melmerio.book.artedaguerra.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmerio.book.artedaguerra.controller.ScreenController;
import com.melmerio.book.artedaguerra.main.R;
import com.melmerio.book.artedaguerra.util.ScreenType;

import java.util.Vector;

public class ChapterList extends ArrayAdapter<Chapter>{
	private int m_Resource;
	private UserPreference userPreference;
    /**
     * Delegates to the three-argument constructor and then keeps the given UserPreference.
     */
    public ChapterList(Context context, int resource,Vector<Chapter> objects,UserPreference userPreference) {
    	this(context, resource, objects);    	
		this.userPreference = userPreference;
    	
		
	}
    
    public ChapterList(Context context, int resource, Vector<Chapter> items)    {        	
    	super(context, resource,items);        
    	m_Resource = resource;
    }
     
    @Override
    public View getView(int position, View convertView, ViewGroup parent)    {
    	// chapter is final so the click listener below captures the chapter for this position. The
    	// listener is set on every call, so a reused row never opens the chapter it showed before.
    	final Chapter chapter = getItem(position);
    	// A new row inflates the layout into a wrapping LinearLayout; attachToRoot true adds it as
    	// a child, so findViewById on the wrapper finds the name TextView. Reused rows skip this
    	// step.
    	if (convertView == null) { // then the container was not created for this object
    		LinearLayout newView = new LinearLayout(getContext());
    		LayoutInflater layInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		layInflater.inflate(m_Resource, newView, true);
    		convertView = newView;
    	}
    	
    	TextView txtViewChapterName = (TextView)convertView.findViewById(R.id.menu_item_layout_chapter_name);		
    	
    	txtViewChapterName.setText("Cap’tulo "+chapter.getId()+" : "+chapter.getName());    	    	
    	// adding a click listener to the whole row
    	convertView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
					    																			
				// The selection is set before changeScreen so the Book screen can read it when it
				// starts.
				ScreenController.getInstance().setSelectedChapter(chapter);  							  			  			  			
				ScreenController.getInstance().changeScreen(ScreenType.Book);

			}});
    			
		return convertView;
    
	}    
    
}
