/*
 * Adds nothing to the base adapter: the sandwich list gets the same cards, ad rows and lock check.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Context;

import java.util.ArrayList;

/**
 * Sandwich cards with an ad row at each separator position. The Sandwich loader records no premium
 * state, so no card is locked.
 */
public class SandwichAdapter extends ListViewFoodAdapter {

    public SandwichAdapter(Context context, ArrayList<FoodItem> results) {
        super(context, results);
    }
}
