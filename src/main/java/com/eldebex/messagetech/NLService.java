/*
 * Notification listener that saves each posted notification from one messaging package into the
 * CHAT table shared with MainActivity. It opens the database in onCreate and closes it in
 * onDestroy. For each matching notification, it deletes any earlier row with the same sender and
 * text, then inserts a new row stamped with the current time and date. A repeated message
 * therefore moves to the newest id, and removing a notification deletes nothing.
 */
package com.eldebex.messagetech;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NLService extends NotificationListenerService {
    
  private String TAG = this.getClass().getSimpleName();
  private NLServiceReceiver nlservicereciver;
  private SQLiteDatabase mydb;
  

  @Override
  public void onCreate() {
    super.onCreate();
    
    nlservicereciver = new NLServiceReceiver();
    IntentFilter filter = new IntentFilter();
    
    filter.addAction("");
    // Paired with unregisterReceiver in onDestroy; NLServiceReceiver's onReceive does nothing.
    registerReceiver(nlservicereciver,filter);
    mydb = this.openOrCreateDatabase("chat", Context.MODE_PRIVATE, null);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(nlservicereciver);
    mydb.close();
  }

  @Override
  public void onNotificationPosted(StatusBarNotification sbn) {
      String pack = sbn.getPackageName();
            // Only notifications from this one package are recorded; all others are ignored.
            // Notifications without a title or text, such as summaries, carry no message.
            if(pack.equalsIgnoreCase("com.facebook.orca") && sbn.getNotification().extras.getCharSequence("android.title") != null && sbn.getNotification().extras.getCharSequence("android.text") != null)
            {
                 // Time and date use the device's default time zone and are stored as separate
                 // strings: HH:mm in tme and dd-MM-yyyy in dt.
                 SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                 String currentDateandTime = sdf.format(new Date());
                 
                 SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		String dts=df.format(new Date());
		
		// The title extra is used as the sender name and the text extra as the message.
		String title = sbn.getNotification().extras.getCharSequence("android.title").toString();
	 
		// Cuts the title at its first "(". For example, "Team (3)" becomes "Team " with its
		// trailing space, which MainActivity's second name test accounts for.
		int iend = title.indexOf("(");
		
		if (iend != -1) 
		{
		    String subString = title.substring(0, iend);    
		    
		     // Delete then insert keeps one row per name and text pair. The new row gets a higher
		     // id, so it sorts to the top of MainActivity's list.
		     mydb.execSQL("DELETE FROM CHAT WHERE name=? AND txt=? ", new Object[]{subString, sbn.getNotification().extras.getCharSequence("android.text").toString()});
		    mydb.execSQL("insert into CHAT (name,txt,tme,dt)" +
		                  " VALUES (?,?,?,?);", new Object[]{subString, sbn.getNotification().extras.getCharSequence("android.text").toString(), currentDateandTime, dts});
		    
		}
		else
		{
			 // Without a "(" the whole title is used as the name, with the same delete-then-insert
			 // step.
			 mydb.execSQL("DELETE FROM CHAT WHERE name=? AND txt=? ", new Object[]{sbn.getNotification().extras.getCharSequence("android.title").toString(), sbn.getNotification().extras.getCharSequence("android.text").toString()});
		    mydb.execSQL("insert into CHAT (name,txt,tme,dt)" +
		                  " VALUES (?,?,?,?);", new Object[]{sbn.getNotification().extras.getCharSequence("android.title").toString(), sbn.getNotification().extras.getCharSequence("android.text").toString(), currentDateandTime, dts});
		    
		}
            }
  }

  /**
   * Removals are ignored, so a row stays stored after its notification is dismissed.
   */
  @Override
  public void onNotificationRemoved(StatusBarNotification sbn) {
  }

  class NLServiceReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) 
    {
    }
  }
}
