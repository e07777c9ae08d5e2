/*
 * Shows a title-less dialog from the permi layout whose one control opens the system screen for
 * granting notification access, then closes the dialog. MainActivity shows it, not cancelable,
 * whenever this app is not listed as an enabled notification listener.
 */
package com.eldebex.messagetech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class Dialogss extends Dialog{
	public Activity c;
    public Dialog d;
    public Button yes, no;
    private SQLiteDatabase mydb;
    public String ids="";
    
    
    public Dialogss(Activity a) {
        super(a);
        
        this.c = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.permi);
        
        TextView nop = findViewById(R.id.opendw);
        nop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) 
            {
	              // This action string is the value of
	              // Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, the screen where the user
	              // enables notification listener services.
	              c.startActivity(new Intent( "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
               dismiss();
            }
        });
    }
}
