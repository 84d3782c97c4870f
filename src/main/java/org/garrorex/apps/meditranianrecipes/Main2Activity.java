/*
 * Shows one recipe in full from the FoodItem that arrives serialized in the "recipie" extra,
 * filling each field's view and loading the same asset picture the card uses.
 */
package org.garrorex.apps.meditranianrecipes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Shows the recipe that a card hands over in the Intent extra "recipie".
 */
public class Main2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // If the activity is started without that extra, item is null and the next line throws.
        FoodItem item = (FoodItem) getIntent().getSerializableExtra("recipie");

        // The views below show the ingredient entries one per line and pass servings, calories and
        // nutrition through string resource formats, which the tests see as "Servings: 4".
        setTitle(item.getRecipename());
        ((TextView) findViewById(R.id.recipename)).setText(item.getRecipename());
        ((TextView) findViewById(R.id.ingredients)).setText(TextUtils.join("\n", item.getIngredientsArray()));
        ((TextView) findViewById(R.id.method)).setText(item.getMethod());
        ((TextView) findViewById(R.id.servings)).setText(getString(R.string.servings, item.getServings()));
        ((TextView) findViewById(R.id.calories)).setText(getString(R.string.calories, item.getCaloriesBudget()));
        ((TextView) findViewById(R.id.nutrition)).setText(getString(R.string.nutrition, item.getNutriInfo()));
        Picasso.with(this).load("file:///android_asset/southeren/" + item.getRecipename() + ".jpg")
                .into((ImageView) findViewById(R.id.recipieimage));
    }
}
