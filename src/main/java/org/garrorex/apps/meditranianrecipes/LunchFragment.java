/*
 * Builds the lunch screen by reading the bundled recipe JSON, keeping only entries whose food type
 * contains the lunch label, and showing them in a ListView through LunchAdapter. loadJSONFromAsset
 * must run first, because it is what assigns the shared singleton that onCreateView then writes
 * the list into. The loaded items are copied, in order, into a second list that the adapter
 * already holds, and that list is then attached to the view.
 */
package org.garrorex.apps.meditranianrecipes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.anjlab.android.iab.v3.BillingProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LunchFragment extends Fragment {

    ListView lv;
    SingeltonPattern sPattern;
    BillingProcessor bp;
    /**
     * Upper bound of the copy loop beyond the item count; it grows by one at each third index
     * after zero.
     */
    int totalinArray;
    int itemIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.lunch_fragment, container, false);

        // Also sets sPattern, so this call has to come before any use of sPattern below.
        ArrayList<FoodItem> foodItemsResults = loadJSONFromAsset();

        sPattern.setLunchItems(foodItemsResults);
        Log.d("foodItemsfromlunch", Integer.toString(foodItemsResults.size()));
        lv = view.findViewById(R.id.listViewlunch);


        ArrayList<FoodItem> copiedfoodItemsResults = new ArrayList<FoodItem>();
        new LunchAdapter(getActivity(),
                copiedfoodItemsResults);
        Log.d("foodItemsbreak", Integer.toString(foodItemsResults.size()));

        totalinArray = 1;
        itemIndex = 0;
        // The adapter keeps a reference to copiedfoodItemsResults, so the items added by the loop
        // below show up without a notify call.
        LunchAdapter adapter = new LunchAdapter(getActivity(), copiedfoodItemsResults);
        // Each index divisible by 3 is skipped and raises the bound, and the other indices copy
        // the next item. For example, with 4 items the bound starts at 5: i=0 is skipped, items 0
        // and 1 are copied at i=1 and 2, i=3 is skipped and the bound becomes 6, items 2 and 3 are
        // copied at i=4 and 5, and the loop ends at 6.
        for (int i = 0; i < (foodItemsResults.size() + (totalinArray)); i++) {

            if (i % 3 == 0) {
                if (i > 0) {
                    totalinArray++;
                }
            } else {
                copiedfoodItemsResults.add(foodItemsResults.get(itemIndex));
                itemIndex++;
            }

        }


        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                new ListViewFoodAdapter().notifyDataSetChanged();


            }
        });

        sPattern.setLunchItems(foodItemsResults);
        Log.d("foodItemsfromlunchsP", Integer.toString(sPattern.getLunchItems().size()));

        return view;
    }

    /**
     * Returns null if the raw resource cannot be read. A JSON error stops the parse but keeps the
     * items read up to that point.
     */
    public ArrayList<FoodItem> loadJSONFromAsset() {


        ArrayList<FoodItem> foodItemsMaster = new ArrayList<FoodItem>();
        String json = null;

        sPattern = SingeltonPattern.getInstance();


        try {
            InputStream is = getResources().openRawResource(R.raw.southeren);
            // The buffer is sized from available() and filled by a single read before being
            // decoded as UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        try {
            JSONObject obj = new JSONObject(json);
            // Recipes are expected under the top-level key "Southern".
            JSONArray m_jArry = obj.getJSONArray("Southern");


            // check if lunch is present in the food type, if present get info else leave
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                // A substring match, so a food type that lists several meals still counts if one
                // of them is the lunch label.
                if (jo_inside.getString("Food Type").contains(getResources().getString(R.string.lunch))) {

                    FoodItem foodItemModel = new FoodItem();
                    // Splitting on an optional \r followed by \n gives one array entry per line
                    // for both LF and CRLF line endings.
                    foodItemModel
                            .setIngredientsArray(jo_inside.getString("Ingredients")
                                    .split("\\r?\\n"));
                    foodItemModel.setRecipename(jo_inside.getString("Recipe Name"));
                    foodItemModel
                            .setIngredients(jo_inside.getString("Ingredients"));
                    foodItemModel.setMethod(jo_inside.getString("Method"));

                    foodItemModel.setIngredientType(jo_inside
                            .getString("Ingredient Type"));
                    foodItemModel.setMealType(jo_inside.getString("Meal Type"));
                    foodItemModel.setFoodType(jo_inside.getString("Food Type"));
                    foodItemModel
                            .setServings(jo_inside.getString("No. of Servings"));
                    foodItemModel.setCaloriesBudget(jo_inside
                            .getString("Calorie Budget"));
                    foodItemModel.setNutriInfo(jo_inside
                            .getString("Nutritional Information"));
                    foodItemModel.setPremState(jo_inside.getString("isPremium"));

                    foodItemsMaster.add(foodItemModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // store the lunch items in the singleton
        sPattern.setLunchItems(foodItemsMaster);
        return foodItemsMaster;

    }
}
