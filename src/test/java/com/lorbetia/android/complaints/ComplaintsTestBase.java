/*
 * Shared base for the complaint tests. Before each test it starts and resets the StandInServer and
 * loads RegionDataCache. It provides user gestures on views, dialogs and lists, plus an await that
 * polls while idling the main looper. post() sends form data over HttpURLConnection to HOST, so a
 * record can exist on the server before any screen is built.
 */
package com.lorbetia.android.complaints;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbetia.android.complaints.nicespinner.NiceSpinner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.RegionDataCache;
import standin.StandInServer;

/** What the complaint-area tests share: the stand-in server, the unit lists, and a few user actions. */
public abstract class ComplaintsTestBase {
    /**
     * Base URL that post() puts in front of each action name.
     */
    static final String HOST = "http://www.complaints.example:8080/struts2_spring3_hibernate3_1.0/";
    StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        server.reset();
        // init runs on a new thread and join blocks until it returns, so the cache call has
        // finished before any test code runs.
        Thread load = new Thread(() -> RegionDataCache.getInstance().init());
        load.start();
        load.join();
    }

    /** Runs the main looper until the condition holds (background tasks and filters run on their own threads). */
    public static void await(BooleanSupplier condition) {
        // Up to 500 rounds of idle, check and a 20 ms sleep, about ten seconds plus looper time,
        // before failing with "timed out". A condition that is already true passes after one idle
        // and no sleep.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", false);
    }

    static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity act, int id, String text) {
        ((TextView) act.findViewById(id)).setText(text);
    }

    static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** Waits for the next screen the activity starts, and takes it. */
    static Intent awaitStarted(Activity act) {
        // peek leaves the Intent queued, so the loop waits until one exists; get then removes it,
        // so a second call waits for a further screen.
        await(() -> shadowOf(act).peekNextStartedActivity() != null);
        return shadowOf(act).getNextStartedActivity();
    }

    static void click(Activity act, int id) {
        act.findViewById(id).performClick();
    }

    /** Picks row `position` of a drop-down, as a tap in its open list does. */
    static void pick(Activity act, int spinnerId, int position) {
        // Clicks the spinner's list directly, without first opening the drop-down as
        // FormsTest.pick does.
        ListView list = ((NiceSpinner) act.findViewById(spinnerId)).getListView();
        list.performItemClick(null, position, position);
    }

    static void tapRow(ListView list, int position) {
        // Positions count from the adapter's start, but children count from the first visible row:
        // position 7 with row 5 first visible is child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** Taps a button of the support-library alert dialog on screen. */
    static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling lets the work posted by the click run before the caller looks at the result.
        idle();
    }

    static void answerYes() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** A form POST straight to the stand-in server, for records a test needs before the screens run. */
    static String post(String action, String... namesAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        // Reads the varargs two at a time, so the count must be even; an odd count throws
        // ArrayIndexOutOfBoundsException at the last name. Only values are URL-encoded; names are
        // joined by & as written, with no leading separator.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(HOST + action).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // The \A delimiter makes next() return the whole body at once. An empty body gives "", and
        // any other body is trimmed.
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next().trim() : "";
        }
    }
}
