/*
 * Checks what NLService writes to the CHAT table of the "chat" database when notifications reach
 * it. post builds a StatusBarNotification with title and text extras and hands it to
 * onNotificationPosted as the system would. MainActivityTest reuses post and WATCHED. setUp first
 * sets up MainActivity so the table exists, then creates the service and opens the same database
 * file to read rows back.
 */
package com.eldebex.messagetech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NLServiceTest {

    /**
     * The package whose notifications the service stores; posts from any other package are
     * expected to be ignored.
     */
    static final String WATCHED = "com.facebook.orca";

    private NLService service;
    private SQLiteDatabase db;

    /** Posts a notification to the service as the system would. */
    static void post(NLService service, String pack, String title, String text) {
        Notification n = new Notification();
        n.extras.putCharSequence("android.title", title);
        n.extras.putCharSequence("android.text", text);
        // Every post uses id 1, no tag and the current time.
        service.onNotificationPosted(new StatusBarNotification(pack, pack, 1, null, 0, 0, n,
                Process.myUserHandle(), null, System.currentTimeMillis()));
    }

    @Before
    public void setUp() {
        // As in the app, MainActivity creates the table before the service stores anything.
        Robolectric.buildActivity(MainActivity.class).setup();
        service = Robolectric.buildService(NLService.class).create().get();
        // The name must match the database the app opens, or the queries would find no CHAT table.
        db = RuntimeEnvironment.getApplication().openOrCreateDatabase("chat", Context.MODE_PRIVATE, null);
    }

    @Test
    public void watchedNotificationBecomesRowAndOthersAreIgnored() {
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        // Bracketing the posts lets the stored time and date fall on either side of a minute or
        // day change, e.g. posting at 23:59:59 and reading at 00:00:00.
        Date before = new Date();
        post(service, WATCHED, "Group (2)", "hello");
        post(service, "com.example.other", "Bob", "not stored");
        // A notification with no text is not stored.
        post(service, WATCHED, "Summary", null);
        Date after = new Date();

        Cursor c = db.rawQuery("SELECT name, txt, tme, dt FROM CHAT", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // "Group (2)" is stored as "Group ": the bracketed count goes, but the space before it
        // stays.
        assertEquals("Group ", c.getString(0));
        assertEquals("hello", c.getString(1));
        assertTrue(Arrays.asList(time.format(before), time.format(after)).contains(c.getString(2)));
        assertTrue(Arrays.asList(day.format(before), day.format(after)).contains(c.getString(3)));
        c.close();
    }

    @Test
    public void repostedMessageMovesToNewestId() {
        post(service, WATCHED, "Ann", "hi");
        post(service, WATCHED, "Bob", "yo");
        // The same name and text again replaces the earlier row instead of adding one, so two rows
        // remain and Ann now has the highest id.
        post(service, WATCHED, "Ann", "hi");

        Cursor c = db.rawQuery("SELECT name, txt FROM CHAT ORDER BY id DESC", null);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("Ann", c.getString(0));
        assertEquals("hi", c.getString(1));
        assertTrue(c.moveToNext());
        assertEquals("Bob", c.getString(0));
        assertFalse(c.moveToNext());
        c.close();
    }
}
