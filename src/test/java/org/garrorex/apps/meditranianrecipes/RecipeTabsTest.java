/*
 * Checks the tab screen as a user sees it: five tabs titled and filled by their own fragments,
 * each tab's rows in data order with locks and ad rows, and a free card opening its full recipe in
 * Main2Activity. Rows are read with the Tabs helper, which binds each position afresh rather than
 * reading the views on screen.
 */
package org.garrorex.apps.meditranianrecipes;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecipeTabsTest {

    @Test
    public void startShowsFiveTabsOfTheirFragmentsAndCountsTheLaunch() {
        MainActivity activity = Tabs.launch();
        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        List<Class<?>> fragments = asList(OneFragment.class, LunchFragment.class, DinnerFragment.class,
                Sandwich.class, Snacks.class);
        List<String> titles = asList("Breakfast", "Lunch", "Dinner", "Sandwich", "Snacks");

        assertEquals(5, tabs.getCount());
        for (int tab = 0; tab < 5; tab++) {
            // Showing each tab first makes its fragment exist, since the pager builds fragments
            // only for the current tab and its neighbours.
            ListView list = Tabs.show(activity, tab);
            assertEquals(titles.get(tab), tabs.getPageTitle(tab));
            assertEquals(fragments.get(tab), Tabs.fragment(activity, tab).getClass());
            assertEquals(true, list.getAdapter().getCount() > 0);
        }
        // The launch was counted once, in the same preferences that RateUsTest reads.
        assertEquals(1, activity.getSharedPreferences("rateus", 0).getLong("launch_count", 0));
    }

    @Test
    public void eachTabListsItsOwnRecipesInDataOrderWithLocksAndAds() {
        MainActivity activity = Tabs.launch();
        // "(locked)" marks a card whose lock shows and "Ad" marks an ad row. Breakfast, lunch and
        // dinner carry locks but no ads; sandwich and snacks carry ads but no locks.
        List<List<String>> expected = asList(
                asList("Greek Yogurt Bowl", "Shakshuka (locked)", "Spinach Feta Omelette"),
                asList("Spinach Feta Omelette", "Lentil Soup", "Stuffed Peppers (locked)", "Greek Salad"),
                asList("Stuffed Peppers (locked)", "Grilled Sea Bass (locked)", "Chicken Souvlaki"),
                // Premium in the data, but these loaders record no premium state.
                asList("Halloumi Sandwich", "Tuna Caprese Sandwich", "Ad", "Falafel Pita Sandwich"),
                asList("Hummus", "Marinated Olives", "Ad", "Stuffed Grape Leaves", "Tzatziki", "Ad",
                        "Spiced Almonds"));

        for (int tab = 0; tab < 5; tab++) {
            assertEquals(expected.get(tab), Tabs.describe(Tabs.show(activity, tab)));
        }
        // Lists built later leave the earlier tabs' lists alone.
        assertEquals(expected.get(0), Tabs.describe(Tabs.show(activity, 0)));
    }

    @Test
    public void tappingAFreeCardOpensItsRecipe() {
        MainActivity activity = Tabs.launch();
        // Chicken Souvlaki is free on the dinner tab, so the tap starts Main2Activity with no
        // purchase.
        Tabs.card(Tabs.show(activity, 2), "Chicken Souvlaki").performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Chicken Souvlaki", ((FoodItem) opened.getSerializableExtra("recipie")).getRecipename());

        Main2Activity detail = Robolectric.buildActivity(Main2Activity.class, opened).setup().get();
        assertEquals("Chicken Souvlaki", text(detail, R.id.recipename));
        // The ingredient entries joined by line breaks, one per line, as Main2Activity builds
        // them.
        assertEquals("500 g chicken breast\n1 lemon\n1 tsp oregano\n4 pitas", text(detail, R.id.ingredients));
        assertEquals("Marinate the chicken in lemon and oregano, thread on skewers and grill.",
                text(detail, R.id.method));
        // Formatted through the servings string resource from the stored value.
        assertEquals("Servings: 4", text(detail, R.id.servings));
    }

    /**
     * Reads a view's text as a String, so it compares equal to a String literal.
     */
    private static String text(Main2Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
