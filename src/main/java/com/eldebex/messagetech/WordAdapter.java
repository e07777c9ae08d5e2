/*
 * Binds Word items to views from the row layout for MainActivity's list. Each row shows the name,
 * text and time, and keeps the id in a hidden view. A rounded button shows the sender's first
 * letter on a random colour, while rows flagged isSame get a grey button with grey text instead.
 */
package com.eldebex.messagetech;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class WordAdapter extends ArrayAdapter<Word> {

    
    public WordAdapter(Activity context, ArrayList<Word> words) {
        // Resource id 0 is passed because getView inflates the row layout itself and does not use
        // a base-class default view.
        super(context, 0, words);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        // Check if an existing view is being reused, otherwise inflate the view
        View listItemView = convertView;
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.row, parent, false);
        }
        
        Word currentWord = getItem(position);
        TextView name=listItemView.findViewById(R.id.name);
        
        name.setText(currentWord.getname());
        	
              	TextView text=listItemView.findViewById(R.id.text);
        
        text.setText(currentWord.gettext());
        
        	TextView time=listItemView.findViewById(R.id.time);
        
        time.setText(currentWord.gettime());
        
        	TextView ids=listItemView.findViewById(R.id.ids);
        
        ids.setText(currentWord.getids());
        // The id is stored but hidden. Dialogs takes its id from the Word, not from this view.
        ids.setVisibility((View.GONE));
        
        
        final Button b = listItemView.findViewById(R.id.button1);

GradientDrawable gdDefault = new GradientDrawable();
            
            Random rnd = new Random();
            // A new colour is drawn on every bind, so a row's colour changes when it scrolls back
            // into view. Alpha 255 keeps it opaque, and each channel ranges from 0 to 255.
            int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    
      	    gdDefault.setColor(color);
	    // A radius of 50 px rounds the button's corners.
	    gdDefault.setCornerRadius(50);
	    b.setBackground(gdDefault);

        // Takes the first character of the name. It needs a non-empty name, since substring(0,1)
        // throws on an empty string.
        b.setText(currentWord.getname().substring(0,1));
        
         // A matching background and text colour hide the button for consecutive messages from one
         // sender, so the initial shows only on the first; a recycled row gets the white text back.
         b.setTextColor(Color.WHITE);
         if(currentWord.getSame())
        {
	         GradientDrawable gdDefault1 = new GradientDrawable();
	    // The grey matches the text colour set below, so the same-sender button shows neither a
	    // colour nor a letter.
	    gdDefault1.setColor(Color.parseColor("#eeeeee"));
	    gdDefault1.setCornerRadius(50);
		b.setBackground(gdDefault1);
		b.setTextColor(Color.parseColor("#eeeeee"));
        }
 
        
        return listItemView;
    }
    
}
