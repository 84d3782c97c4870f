/*
 * Adds nothing to the base adapter: the snack list gets the same cards, ad rows and lock check.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Context;

import java.util.ArrayList;

/**
 * Snack cards with an ad row at each separator position. The Snacks loader records no premium
 * state, so no card is locked.
 */
public class SnacksAdapter extends ListViewFoodAdapter {

    public SnacksAdapter(Context context, ArrayList<FoodItem> results) {
        super(context, results);
    }
}
