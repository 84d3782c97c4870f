/*
 * Reads every tab through the Tabs helper, then reuses the breakfast list for the tap and builds
 * the recipe screen from the very Intent that the tap started. Screens are drawn with native
 * graphics once the main looper has run what Picasso posts.
 */
package org.garrorex.apps.meditranianrecipes;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric (the README's start command; its name keeps it out of the
 * default test run): prints each tab and its rows, taps the first free breakfast card, prints the
 * recipe it opens and writes both screens to target/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        MainActivity activity = Tabs.launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
            System.out.println("== " + pager.getAdapter().getPageTitle(tab));
            for (String row : Tabs.describe(Tabs.show(activity, tab))) {
                System.out.println("   " + row);
            }
        }
        // Goes back to breakfast so the first screenshot shows that tab, and so its list is the
        // one tapped next.
        ListView breakfast = Tabs.show(activity, 0);
        screenshot(activity, "target/screen-tabs.png");

        // This card must be free: a locked card starts a purchase instead, getNextStartedActivity
        // gives null, and building the detail screen fails.
        Tabs.card(breakfast, "Greek Yogurt Bowl").performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        Main2Activity detail = Robolectric.buildActivity(Main2Activity.class, opened).setup().get();
        System.out.println("== tapped, opens " + opened.getComponent().getShortClassName());
        for (int id : new int[] {R.id.recipename, R.id.ingredients, R.id.method, R.id.servings, R.id.calories, R.id.nutrition}) {
            System.out.println("   " + ((TextView) detail.findViewById(id)).getText());
        }
        screenshot(detail, "target/screen-detail.png");
    }

    /** Lets Picasso deliver its pictures, then draws the window. */
    private static void screenshot(Activity activity, String path) throws Exception {
        // Twenty rounds, each of a 20 ms real sleep that lets Picasso's background loading finish
        // and 50 ms of looper time that runs what it posts back; about 0.4 s real and 1 s of
        // looper time in all.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View decor = activity.getWindow().getDecorView();
        // The decor view must already have a laid-out size, since a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target folder must exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen written to " + path);
    }
}
