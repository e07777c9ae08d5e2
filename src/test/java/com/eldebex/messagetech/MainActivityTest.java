package com.eldebex.messagetech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The list loads in an AsyncTask; run it on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    private void reload() {
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.listView1);
    }

    private View row(int position) {
        ListView lv = list();
        return lv.getAdapter().getView(position, null, lv);
    }

    private void assertRow(int position, String name, String text, boolean initialHidden) {
        View row = row(position);
        assertEquals(name, ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(text, ((TextView) row.findViewById(R.id.text)).getText().toString());
        Button initial = (Button) row.findViewById(R.id.button1);
        assertEquals(name.substring(0, 1), initial.getText().toString());
        if (initialHidden) {
            assertEquals(Color.parseColor("#eeeeee"), initial.getCurrentTextColor());
        } else {
            assertNotEquals(Color.parseColor("#eeeeee"), initial.getCurrentTextColor());
        }
    }

    @Test
    public void listsMessagesNewestFirstAndHidesRepeatedSenderInitial() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_messages).getVisibility());
        assertEquals(View.GONE, list().getVisibility());

        NLService service = Robolectric.buildService(NLService.class).create().get();
        NLServiceTest.post(service, NLServiceTest.WATCHED, "Ann", "second");
        NLServiceTest.post(service, NLServiceTest.WATCHED, "Group (2)", "g msg");
        NLServiceTest.post(service, NLServiceTest.WATCHED, "Group (3)", "g more");
        NLServiceTest.post(service, NLServiceTest.WATCHED, "Ann", "hi");

        // Each load compares rows only with the row above in that same load.
        for (int load = 0; load < 2; load++) {
            reload();
            assertEquals(View.GONE, activity.findViewById(R.id.no_messages).getVisibility());
            assertEquals(View.VISIBLE, list().getVisibility());
            assertEquals(4, list().getCount());
            assertRow(0, "Ann", "hi", false);
            assertRow(1, "Group ", "g more", false);
            assertRow(2, "Group ", "g msg", true);
            assertRow(3, "Ann", "second", false);
        }
    }
}
