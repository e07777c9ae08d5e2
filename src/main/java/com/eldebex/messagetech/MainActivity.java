/*
 * Main screen that lists stored chat messages newest first, with an ad banner above the list.
 * onCreate creates the CHAT table if needed and wires list taps to a detail dialog. When
 * notification access is not granted, it also shows the blocking permission dialog. Each onResume
 * starts a fresh list and runs TestAsync, which reads rows in the background; onPostExecute then
 * hands them to a WordAdapter and switches between the list and the empty message. The menu's
 * clear action deletes every row and reloads the same way, so mydb and words are shared between
 * the UI thread and the task.
 */
package com.eldebex.messagetech;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MainActivity extends Activity{
	private Dialogss cdd;
	private SQLiteDatabase mydb;
	private ListView lv;
	private TextView no_message;
	private NotificationReceiver nReceiver;
	private AdRequest adRequest;
	private AdView adView;
	private String adPart1,adPart2,adPart3,adPart4,adPart5,adPart6;
	/**
	 * Sender name of the row read just before the current one in TestAsync, used to mark
	 * consecutive rows from one sender.
	 */
	private String previousName="";
	/**
	 * Filled by TestAsync and handed to the adapter. onResume and the clear action replace it with
	 * a new list before each load.
	 */
	ArrayList<Word> words;
	
	 @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_main);
         
         ActionBar ab = getActionBar();
         ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0374e8")));
         
         
         LinearLayout ad = findViewById(R.id.admobs);
        
         // banner ad unit id is assembled from pieces
         adPart1="c";
         adPart2="a";
         adPart3="p";
         adPart4="u";
         adPart5="b";
         adPart6="/";
         
         // Splash builds its interstitial id with the same concatenation of the adPart fields and
         // fixed digit strings.
         String AdsBnr=adPart1+adPart2+"-"+adPart2+adPart3+adPart3+"-"+adPart3+adPart4+adPart5+"-"+"0000000000000000"+adPart6+"0000000000";
         
      adView = new AdView(this);
         // SMART_BANNER sizes the banner to the screen width.
         adView.setAdSize(AdSize.SMART_BANNER);
         adView.setAdUnitId(AdsBnr);

   adRequest = new AdRequest.Builder().build();

	                     
      ad.addView(adView);
      adView.loadAd(adRequest);
	
	        
	        mydb = this.openOrCreateDatabase("chat", Context.MODE_PRIVATE, null);
        	 
             
        	        // NLService inserts into this table and Dialogs reads it, so the columns name,
        	        // txt, tme and dt must match across all three. Ids autoincrement, so a higher
        	        // id means a newer row, which the list's ORDER BY id DESC relies on.
        	        mydb.execSQL(
        	                "CREATE TABLE IF NOT EXISTS CHAT (id INTEGER PRIMARY KEY AUTOINCREMENT,name varchar,txt varchar,tme varchar,dt varchar);");
        	        
        	        no_message = this.findViewById(R.id.no_messages);
                 
                    // Stays hidden until a load finds no rows.
                    no_message.setVisibility((View.GONE));
            	 	nReceiver = new NotificationReceiver();
                            IntentFilter filter = new IntentFilter();
                      
                        
                    filter.addAction("");
                    // Paired with unregisterReceiver in onDestroy; NotificationReceiver's
                    // onReceive does nothing.
                    registerReceiver(nReceiver,filter);
                    
                    lv = this.findViewById(R.id.listView1);
                
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, final View view,
                            int position, long id) {
                         
                            // Getting values from selected ListItem
                            Word word = (Word) parent.getItemAtPosition(position);
                              
                            // The position indexes into the list the adapter currently shows, not
                            // into words, which a running load may be refilling.
                            Dialogs cdd= new Dialogs(MainActivity.this,word.getids()); 
                            // Cancelable, so back or a touch outside closes the detail dialog.
                            cdd.setCancelable(true);
        		      cdd.show();
                        }
                   });
            	       
            	         
        		     // This secure setting holds all enabled notification listener components in
        		     // one string. It can be null when none are enabled, hence the null check
        		     // before contains.
        		     String notificationListeners = Settings.Secure.getString(getContentResolver(), 
            	            "enabled_notification_listeners");

            	String packageName = getPackageName();

            	// check to see if the enabledNotificationListeners String contains our
            	// package name
            	if (notificationListeners == null || !notificationListeners.contains(packageName))
            	{
		 	// Not cancelable, so the user leaves only through its button to the settings screen.
		 	// It is shown on each creation of this activity while access is missing.
		 	cdd= new Dialogss(this); 
                        cdd.setCancelable(false);
        		      cdd.show();
            	} 
	           
     }
	 
	 /**
	  * Loads the list off the UI thread: doInBackground appends to words, and onPostExecute builds
	  * the adapter on the UI thread.
	  */
	 class TestAsync extends AsyncTask<Void, Integer, String>
	    {
		 

	        protected void onPreExecute(){
	            super.onPreExecute();
	        }

	        protected String doInBackground(Void... arg) {
				
	        	// GROUP BY name,txt folds repeated copies of a message into one row. Rows come
	        	// newest first by id, capped at 2000. Each load starts with no previous row.
	        	previousName="";
	        	// txt NOT LIKE '%conversa%' drops any message whose text contains that substring
	        	// anywhere.
	        	Cursor res0 = mydb.rawQuery( "SELECT * FROM CHAT WHERE name!='%discus%' AND txt NOT LIKE '%conversa%' GROUP BY name,txt order by id DESC LIMIT 2000 ", null );
                
                if (res0.moveToFirst()){
                	do {
		
		// A row whose sender matches previousName, the row above's, gets the flag.
		// The second test also matches when the previous name had one more trailing space.
		if(previousName.contentEquals(res0.getString(res0.getColumnIndex("name"))) || previousName.contentEquals(res0.getString(res0.getColumnIndex("name"))+" "))
		
			{
                	// Each Word gets name, text and time but not the date, plus the same-sender
                	// flag and the row id as a string for the detail dialog.
                	words.add(new Word(res0.getString(res0.getColumnIndex("name")),res0.getString(res0.getColumnIndex("txt")),res0.getString(res0.getColumnIndex("tme")),true,res0.getString(res0.getColumnIndex("id"))));
                	}
                	else
                	{	
                	words.add(new Word(res0.getString(res0.getColumnIndex("name")),res0.getString(res0.getColumnIndex("txt")),res0.getString(res0.getColumnIndex("tme")),false,res0.getString(res0.getColumnIndex("id"))));
                	
                	}
                	// Set after the add, so each row is compared with the one above it. Rows by A,
                	// A, B get the flags false, true, false.
                	previousName=res0.getString(res0.getColumnIndex("name"));
                	
                	} while(res0.moveToNext());
                	
                	}
                res0.close();
                

	             return "";
	        }

	        protected void onProgressUpdate(Integer... values)
	        {
	            super.onProgressUpdate(values);
	        }

	        protected void onPostExecute(String result){
	            super.onPostExecute(result);
	            
	            // A new adapter over the freshly filled list replaces the previous one, so the
	            // list shows only the latest load.
	            WordAdapter adapter = new WordAdapter(MainActivity.this, words);
               
               lv.setAdapter(adapter); 
               // getCount reflects the adapter just set, so an empty table shows no_messages and
               // hides the list.
               if( lv.getCount()==0){
                no_message.setVisibility((View.VISIBLE));
                lv.setVisibility((View.GONE));
                }
                else{
                lv.setVisibility((View.VISIBLE));
                no_message.setVisibility((View.GONE));
               }
               
	        }
	    }
	    
	    
	 @Override
     protected void onDestroy() {
     	super.onDestroy();
     	// Paired with registerReceiver in onCreate.
     	unregisterReceiver(nReceiver);
     }

     class NotificationReceiver extends BroadcastReceiver {
         @Override
         public void onReceive(Context context, Intent intent) 
         {
         }
	 }
 @Override
     public void onResume()
     {
     	super.onResume();
     	words = new ArrayList<Word>();
     	words.clear();
                    	TestAsync task = new TestAsync();
                    	// Runs on every return to the screen, including right after onCreate, so
                    	// rows that NLService saved in the meantime appear.
                    	task.execute();
     }
 
 @Override
  public void onBackPressed() {
	              // Back sends the user to the home screen instead of finishing this activity, so
	              // the activity stays in its task.
	              Intent startMain = new Intent(Intent.ACTION_MAIN);
                      startMain.addCategory(Intent.CATEGORY_HOME);
                      startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      startActivity(startMain);
                  }
                  
 @Override
            public boolean onCreateOptionsMenu(Menu menu) {
                super.onCreateOptionsMenu(menu);
	           MenuInflater inflater = getMenuInflater();
                    // Inflates the main menu, which holds the remove item handled below.
                    inflater.inflate(R.menu.main, menu);
                     return true;
            }
        
            @Override
            public boolean onOptionsItemSelected(MenuItem item) 
	    {
	      switch (item.getItemId()) 
	      {
        	      case R.id.remove:
        
        	     new AlertDialog.Builder(this)
            .setTitle("Clear Messages")
            .setMessage("This will clear all stored messages(including deleted messages). You can not undo it")
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
    public void onClick(DialogInterface dialog, int whichButton) {
	// Deletes every stored row. NLService keeps adding new rows afterwards as notifications
	// arrive.
	mydb.execSQL("DELETE FROM CHAT");
	
	// A fresh list for the reload, as in onResume, so the task adds to an empty list while the
	// adapter keeps the rows it shows until onPostExecute replaces it.
	words = new ArrayList<Word>();
                    new TestAsync().execute();
    }})
            .setNegativeButton(android.R.string.no, null).show();
           
       
	         // Returns true at once; the delete runs only if the user confirms.
	         return true;
	       default:
	          // Any other item goes to the default handling.
	          return super.onOptionsItemSelected(item);
       }
      }

}
