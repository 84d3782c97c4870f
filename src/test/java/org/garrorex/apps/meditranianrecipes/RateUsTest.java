package org.garrorex.apps.meditranianrecipes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateUsTest {

    /**
     * 172,800,000 ms, which is past the one-day wait.
     */
    private static final long TWO_DAYS = 2 * 24 * 60 * 60 * 1000L;

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("rateus", 0);

    /** Launches the app the given number of times; the last launch's activity. */
    private static MainActivity launches(int times) {
        MainActivity activity = null;
        for (int i = 0; i < times; i++) {
            activity = Tabs.launch();
        }
        return activity;
    }

    private void firstLaunchTwoDaysAgo() {
        // commit writes at once, so the very next launch reads the backdated time.
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - TWO_DAYS).commit();
    }

    @Test
    public void promptWaitsForADayThenNowOpensTheStoreAndNeverAsksAgain() {
        // Five launches within the first day show nothing: the count is reached, the time is not.
        launches(5);
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        firstLaunchTwoDaysAgo();
        MainActivity sixth = launches(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work so the store Intent is started before it is read.
        shadowOf(getMainLooper()).idle();

        Intent store = shadowOf(sixth).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
        assertEquals("details", store.getData().getHost());
        launches(6);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void fifthLaunchPromptsAndRemindMeLaterWaitsFiveMoreLaunches() {
        launches(1);
        firstLaunchTwoDaysAgo();
        launches(3);
        assertNull(ShadowDialog.getLatestDialog());

        launches(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, prefs.getLong("launch_count", -1));

        // Counting starts from zero again: four launches give no new prompt, and the fifth does.
        launches(4);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        launches(1);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
