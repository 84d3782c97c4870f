/*
 * Gives the tests one way to start the app and read it: launch builds MainActivity and drains the
 * main looper, show switches the pager and returns the tab's ListView, and describe and card turn
 * rows into compared strings. Rows come from the adapter's getView with no view to reuse, so each
 * is bound fresh, on screen or not.
 */
package org.garrorex.apps.meditranianrecipes;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Starts the app and reads its tabs the way a user sees them. */
final class Tabs {

    private Tabs() {
    }

    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work, such as the billing processor's initialized callback, before the test
        // reads anything.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static Fragment fragment(MainActivity activity, int tab) {
        // Uses the tag that FragmentPagerAdapter gives its fragments; a tab the pager has not yet
        // built gives null.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
    }

    /** Switches to a tab and returns its list. */
    static ListView show(MainActivity activity, int tab) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab, false);
        shadowOf(getMainLooper()).idle();
        return (ListView) fragment(activity, tab).getView().findViewById(tab == 1 ? R.id.listViewlunch : R.id.listView);
    }

    /** Each row of a list as the adapter binds it. */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /** A card's recipe name, with " (locked)" while its lock shows; "Ad" for an ad row. */
    static String describe(View row) {
        TextView title = (TextView) row.findViewById(R.id.titletext);
        if (title == null) {
            return ((TextView) row.findViewById(R.id.adView)).getText().toString();
        }
        // Only VISIBLE counts as locked; the adapter hides the lock with INVISIBLE.
        boolean locked = row.findViewById(R.id.lock).getVisibility() == View.VISIBLE;
        return title.getText() + (locked ? " (locked)" : "");
    }

    static List<String> describe(ListView list) {
        List<String> described = new ArrayList<>();
        for (View row : rows(list)) {
            described.add(describe(row));
        }
        return described;
    }

    static View card(ListView list, String recipe) {
        for (View row : rows(list)) {
            // A prefix match, so a locked card, whose text ends in " (locked)", is still found;
            // the first matching row wins.
            if (describe(row).startsWith(recipe)) {
                return row;
            }
        }
        throw new AssertionError("no card for " + recipe);
    }

    /** The billing processor that a tab's cards ask. */
    static BillingProcessor billing(ListAdapter adapter) {
        // Lunch and dinner adapters are read through their own bp fields; any other adapter is
        // cast to ListViewFoodAdapter, which throws for a type outside that hierarchy.
        if (adapter instanceof DinnerAdapter) {
            return ((DinnerAdapter) adapter).bp;
        }
        if (adapter instanceof LunchAdapter) {
            return ((LunchAdapter) adapter).bp;
        }
        return ((ListViewFoodAdapter) adapter).bp;
    }
}
