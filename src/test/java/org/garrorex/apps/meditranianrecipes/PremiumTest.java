/*
 * Checks the premium lock on the three tabs whose loaders record a premium state. Locked cards ask
 * billing for pasta_premium and open nothing, and owned ones open their recipe. Only errors 102
 * and 103 retry the purchase, and a purchase rebuilds breakfast and dinner without locks.
 * Ownership lives in the application's shared preferences, which Robolectric builds anew for each
 * test, so every test starts with nothing owned.
 */
package org.garrorex.apps.meditranianrecipes;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /** A premium recipe on each of the breakfast, lunch and dinner tabs. */
    private static final String[] PREMIUM = {"Shakshuka", "Stuffed Peppers", "Grilled Sea Bass"};

    @Test
    public void lockedCardsAskForPremiumAndOpenNothing() {
        MainActivity activity = Tabs.launch();
        // Tabs 0 to 2 only, matching the order of PREMIUM; sandwich and snack cards are never
        // locked.
        for (int tab = 0; tab < 3; tab++) {
            ListView list = Tabs.show(activity, tab);
            View card = Tabs.card(list, PREMIUM[tab]);
            assertEquals(PREMIUM[tab] + " (locked)", Tabs.describe(card));

            card.performClick();
            // The billing class answers with error 3, which is not retried, so the recorded
            // request is the card's own.
            assertEquals("pasta_premium", Tabs.billing(list.getAdapter()).getLastPurchaseRequest());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void ownedPremiumCardsAreUnlockedAndOpen() {
        // Marked before launch, so every adapter's processor finds the product owned from its
        // first bind.
        BillingProcessor.markOwnedByTest(RuntimeEnvironment.getApplication(), "pasta_premium");
        MainActivity activity = Tabs.launch();
        for (int tab = 0; tab < 3; tab++) {
            ListView list = Tabs.show(activity, tab);
            View card = Tabs.card(list, PREMIUM[tab]);
            assertEquals(PREMIUM[tab], Tabs.describe(card));

            card.performClick();
            assertNull(Tabs.billing(list.getAdapter()).getLastPurchaseRequest());
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(PREMIUM[tab], ((FoodItem) opened.getSerializableExtra("recipie")).getRecipename());
        }
    }

    @Test
    public void onlyBillingErrors102And103StartThePurchaseAgain() {
        MainActivity activity = Tabs.launch();
        OneFragment breakfast = (OneFragment) Tabs.fragment(activity, 0);
        breakfast.onBillingError(101, null);
        assertNull(breakfast.bp.getLastPurchaseRequest());
        breakfast.onBillingError(102, null);
        assertEquals("pasta_premium", breakfast.bp.getLastPurchaseRequest());

        // Showing lunch also makes the pager build its neighbour, the dinner tab, so that fragment
        // exists for the lookup below.
        ListView lunchList = Tabs.show(activity, 1);
        DinnerFragment dinner = (DinnerFragment) Tabs.fragment(activity, 2);
        dinner.onBillingError(103, null);
        assertEquals("pasta_premium", dinner.bp.getLastPurchaseRequest());

        LunchAdapter lunch = (LunchAdapter) lunchList.getAdapter();
        lunch.onBillingError(104, null);
        assertNull(lunch.bp.getLastPurchaseRequest());
        lunch.onBillingError(103, null);
        assertEquals("pasta_premium", lunch.bp.getLastPurchaseRequest());
    }

    @Test
    public void aPurchaseRebuildsBreakfastAndDinnerUnlocked() {
        MainActivity activity = Tabs.launch();
        OneFragment breakfast = (OneFragment) Tabs.fragment(activity, 0);
        // Marking after launch still counts, since every processor reads the same application
        // preferences at each isPurchased call.
        BillingProcessor.markOwnedByTest(activity, "pasta_premium");

        breakfast.onProductPurchased("pasta_premium", null);
        assertEquals(asList("Greek Yogurt Bowl", "Shakshuka", "Spinach Feta Omelette"), Tabs.describe(breakfast.lv));

        // Dinner's fragment and list must exist before its purchase callback can rebuild them.
        Tabs.show(activity, 2);
        DinnerFragment dinner = (DinnerFragment) Tabs.fragment(activity, 2);
        dinner.onProductPurchased("pasta_premium", null);
        assertEquals(asList("Stuffed Peppers", "Grilled Sea Bass", "Chicken Souvlaki"), Tabs.describe(dinner.lv));
    }
}
