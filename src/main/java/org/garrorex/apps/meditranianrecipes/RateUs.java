/*
 * Counts app launches in the rateus shared preferences. Once five or more launches have happened
 * and a day has passed since the first one, it shows a dialog that either opens the store page or
 * resets the count. Choosing Now sets dontshowagain, and from then on app_launched returns at once
 * without counting.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RateUs {

    private static final String PACKAGE_NAME = "org.garrorex.apps.pastb";

    private final static String TITLE = "Healthy Recipies for Weight Loss";

    private static final int DAYS_UNTIL_PROMPT = 1;
    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    /**
     * Static; app_launched writes it and showRateDialog reads it.
     */
    private static long launch_count;
    private static SharedPreferences prefs;

    public static void app_launched(Context mContext) {


        prefs = mContext.getSharedPreferences("rateus", Context.MODE_PRIVATE);

        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        // All writes go through this one editor and are committed at the end. The dialog's buttons
        // reuse it, so their commits also save anything still pending in it.
        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first launch is stored yet, so the first call records the current time.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // DAYS_UNTIL_PROMPT times 86,400,000 ms; with 1 this is one day, which fits in an int.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                // The dialog does not block, so the commit below still saves the incremented
                // count. A launch at five or more that is later than one day shows the dialog
                // again unless a button has changed the count or the flag.
                showRateDialog(mContext, editor, launch_count);
            }
        }

        editor.commit();
    }


    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor, long count) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(mContext);

        builder.setPositiveButton("Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The market URI opens the store listing for PACKAGE_NAME.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + PACKAGE_NAME)));
                editor.putBoolean("dontshowagain", true);
                editor.commit();
            }
        });

        editor.putLong("launch_count", launch_count);

        builder.setNegativeButton("Remind me later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Resetting the count to zero means five more launches are needed before the next
                // prompt.
                editor.putLong("launch_count", 0);
                editor.commit();
            }
        });

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.rank_dialog, null);

        // The dialog body comes from the layout id passed here; the view inflated above is not
        // kept.
        builder.setView(R.layout.rank_dialog);


        builder.show();
    }
}
