/*
 * Shows one stored chat row in a title-less dialog, found by the id passed to the constructor,
 * with a control that opens the messaging app. onCreate opens the "chat" database and queries the
 * CHAT table for that id. It copies name, text and date plus time into the three text views, then
 * closes both the cursor and the database.
 */
package com.eldebex.messagetech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class Dialogs extends Dialog{
	public Activity c;
    public Dialog d;
    public Button yes, no;
    private SQLiteDatabase mydb;
    public String ids="";
    
    
    /**
     * The id is kept as a string and bound as the query parameter in onCreate. MainActivity passes
     * the id of the row the user tapped.
     */
    public Dialogs(Activity a,String ids) {
        super(a);
        
        this.c = a;
        
        this.ids=ids;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.open);
        
        // Opens its own handle on the same "chat" database that MainActivity and NLService use.
        // The handle is closed at the end of onCreate, so the dialog holds no connection while it
        // is shown.
        mydb = c.openOrCreateDatabase("chat", Context.MODE_PRIVATE, null);
       
        TextView nam = findViewById(R.id.oname);
        TextView msg = findViewById(R.id.omessage);
        TextView dti = findViewById(R.id.otime);
        
        TextView nop = findViewById(R.id.opendw);
        nop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) 
            {
               // getLaunchIntentForPackage gives null when the package is not installed; then the
               // dialog only closes.
               Intent launchIntent = c.getPackageManager().getLaunchIntentForPackage("com.facebook.orca");
               if (launchIntent != null) c.startActivity(launchIntent);
               dismiss();
            }
        });
        
                // LIMIT 1 means the do/while loop runs at most once. If no row has this id, for
                // example after the table was cleared, moveToFirst returns false and the views
                // keep their layout text.
                Cursor res = mydb.rawQuery( "SELECT * FROM CHAT WHERE id=? LIMIT 1", new String[]{ids} );
        
            if (res.moveToFirst()){
            	do {
            	nam.setText(res.getString(res.getColumnIndex("name")));
            	msg.setText(res.getString(res.getColumnIndex("txt")));
            	// Date and time sit in separate columns, which NLService fills as dd-MM-yyyy and
            	// HH:mm. Joining them with a space gives "dd-MM-yyyy HH:mm".
            	dti.setText(res.getString(res.getColumnIndex("dt"))+" "+res.getString(res.getColumnIndex("tme")));
            	  } while(res.moveToNext());
            	}
            res.close();
            mydb.close();
    }
}
