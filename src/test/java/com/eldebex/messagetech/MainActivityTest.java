/*
 * Drives MainActivity under Robolectric against the rows NLService stores. Each test posts
 * notifications through a freshly created service, then pauses and resumes the activity so its
 * list reloads, and inspects adapter rows, dialogs, the menu and started intents. setUp makes the
 * activity's AsyncTask work run inline and drains the main looper, so a load has finished before
 * any assertion runs. tearDown undoes that executor override. The row helpers build views straight
 * from the adapter, so checks need no layout pass.
 */
package com.eldebex.messagetech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so reload can pause and resume the same activity instance rather than build a new one.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The list loads in an AsyncTask; run it on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Drains main-thread work still queued after setup, such as the load's result delivery, so
        // the list is filled before a test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // The executor override is static, so without this reset it would carry into later tests,
        // including the queueing executor swapped in by the clear test.
        ShadowPausedAsyncTask.reset();
    }

    private void post(String title, String text) {
        // Only create() is run; no binding is needed because NLServiceTest.post calls
        // onNotificationPosted directly.
        NLService service = Robolectric.buildService(NLService.class).create().get();
        NLServiceTest.post(service, NLServiceTest.WATCHED, title, text);
    }

    private void reload() {
        // The activity reloads its list on resume, and idling delivers the loaded rows before the
        // caller reads them.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        return activity.findViewById(R.id.listView1);
    }

    private View row(int position) {
        ListView lv = list();
        // A null convertView makes the adapter inflate a fresh row each time, so earlier calls
        // leave no state on the returned view.
        return lv.getAdapter().getView(position, null, lv);
    }

    private void assertRow(int position, String name, String text, boolean initialHidden) {
        View row = row(position);
        assertEquals(name, ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(text, ((TextView) row.findViewById(R.id.text)).getText().toString());
        Button initial = row.findViewById(R.id.button1);
        // The button shows the first character of the stored name, so "Group " gives "G".
        assertEquals(name.substring(0, 1), initial.getText().toString());
        if (initialHidden) {
            // An initial counts as hidden when its text colour is #eeeeee; any other colour counts
            // as shown.
            assertEquals(Color.parseColor("#eeeeee"), initial.getCurrentTextColor());
        } else {
            assertNotEquals(Color.parseColor("#eeeeee"), initial.getCurrentTextColor());
        }
    }

    @Test
    public void listsMessagesNewestFirstAndHidesRepeatedSenderInitial() {
        // With nothing stored, the empty-state view shows and the list is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_messages).getVisibility());
        assertEquals(View.GONE, list().getVisibility());

        // Posted oldest first. Both group titles are stored as "Group " with the bracketed count
        // removed, so the last two posts share a name.
        post("Ann", "second");
        post("Group (2)", "g msg");
        post("Group (3)", "g more");
        post("Ann", "hi");

        // Each load compares rows only with the row above in that same load.
        for (int load = 0; load < 2; load++) {
            // Traced newest first: Ann hi, Group g more, Group g msg, Ann second. Row 2 hides its
            // initial because row 1 has the same name. Row 3 shows Ann's initial, since row 2
            // above it is Group even though Ann is at row 0. Running the load twice checks that
            // hiding state from the first pass does not leak into the second.
            reload();
            assertEquals(View.GONE, activity.findViewById(R.id.no_messages).getVisibility());
            assertEquals(View.VISIBLE, list().getVisibility());
            assertEquals(4, list().getCount());
            assertRow(0, "Ann", "hi", false);
            assertRow(1, "Group ", "g more", false);
            assertRow(2, "Group ", "g msg", true);
            assertRow(3, "Ann", "second", false);
        }
        // A recycled row from a repeated sender shows the initial again.
        Button initial = list().getAdapter().getView(1, row(2), list()).findViewById(R.id.button1);
        // row(2) comes back with the hidden colour; rebinding it for position 1, whose name
        // differs from position 0, must reset the colour.
        assertNotEquals(Color.parseColor("#eeeeee"), initial.getCurrentTextColor());
    }

    @Test
    public void accessPromptShowsOnlyWithoutNotificationAccess() {
        // The test environment starts with no enabled listeners, so the setup in setUp showed this
        // prompt.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof Dialogss);
        assertTrue(prompt.isShowing());
        // Not cancelable, so back or an outside touch cannot dismiss it; only its button does.
        assertFalse(shadowOf(prompt).isCancelable());

        prompt.findViewById(R.id.opendw).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(prompt.isShowing());

        // This secure setting lists the flattened component names of enabled listeners; adding the
        // service's name makes a new activity see access as granted.
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(activity, NLService.class).flattenToString());
        // Comparing counts proves the second activity's setup showed no further dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tappedRowOpensItsMessageWithLinkToWatchedApp() {
        // Registering a MAIN/LAUNCHER filter for this component lets the package manager resolve a
        // launch intent for the watched package.
        ComponentName watched = new ComponentName(NLServiceTest.WATCHED, NLServiceTest.WATCHED + ".Home");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(watched);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(watched, launcher);
        post("Ann", "first");
        post("Bob", "second");
        post("Cat", "third");
        reload();

        // Rows run newest first (Cat, Bob, Ann), so position 1 is Bob's message.
        list().performItemClick(row(1), 1, 1);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof Dialogs);
        assertEquals("Bob", ((TextView) popup.findViewById(R.id.oname)).getText().toString());
        assertEquals("second", ((TextView) popup.findViewById(R.id.omessage)).getText().toString());
        String when = ((TextView) popup.findViewById(R.id.otime)).getText().toString();
        // Date then time, matching the dd-MM-yyyy and HH:mm strings the service stores for each
        // row.
        assertTrue(when, when.matches("\\d{2}-\\d{2}-\\d{4} \\d{2}:\\d{2}"));

        popup.findViewById(R.id.opendw).performClick();
        // The popup's button starts the watched package's launcher activity and closes the popup.
        assertEquals(watched, shadowOf(activity).getNextStartedActivity().getComponent());
        assertFalse(popup.isShowing());
    }

    @Test
    public void clearMessagesEmptiesListOnlyWhenConfirmed() {
        post("Ann", "hi");
        reload();

        shadowOf(activity).clickMenuItem(R.id.remove);
        // Cancelling the confirmation must leave the stored message and the list as they were.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list().getCount());
        assertEquals(View.VISIBLE, list().getVisibility());

        shadowOf(activity).clickMenuItem(R.id.remove);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The shown rows stay intact for a layout pass before the reload finishes.
        List<Runnable> loads = new ArrayList<>();
        // Queueing the executor holds the reload's background work, so idling only runs
        // main-thread steps. The list is then laid out at 480x800 while it still holds the old
        // rows, and only afterwards do the queued loads run and idling deliver the empty result.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        shadowOf(Looper.getMainLooper()).idle();
        list().layout(0, 0, 480, 800);
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // After the empty result, the empty-state view returns and the list hides.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_messages).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
        // A fresh reload still finds no rows, so the messages were deleted from storage, not just
        // dropped from the adapter.
        reload();
        assertEquals(0, list().getCount());
    }

    @Test
    public void backGoesToHomeScreen() {
        // Back sends the user to the home screen rather than closing the activity.
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The activity is not finishing, so it stays in its task behind home.
        assertFalse(activity.isFinishing());
    }
}
