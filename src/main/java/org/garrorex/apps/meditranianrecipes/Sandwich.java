/*
 * Shows the recipes whose Food Type contains "Sandwich" in a ListView, read from southeren.json in
 * the app assets. onCreateView calls loadJSONFromAsset, which stores the parsed list in the
 * SingeltonPattern instance. It then reads the list back and copies it into a SandwichAdapter's
 * list, giving the adapter a separator item at every third position after the first. The
 * totalinArray and itemIndex fields hold that loop's counters.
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sandwich extends Fragment {
    SingeltonPattern sPattern;
    int totalinArray;
    int itemIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_one, container, false);


        // The return value is ignored. The list is read back from the singleton, so this call must
        // come first.
        loadJSONFromAsset();
        sPattern = SingeltonPattern.getInstance();
        ArrayList<FoodItem> sfoodItems = sPattern.getSandwichItems();
        Log.d("foodItems", Integer.toString(sfoodItems.size()));
        ArrayList<FoodItem> list = new ArrayList<FoodItem>();
        ListView lv = rootView.findViewById(R.id.listView);
        // Starts at 1 to account for the skipped slot at index 0
        totalinArray = 1;
        itemIndex = 0;
        SandwichAdapter adapter = new SandwichAdapter(getActivity(), list);

        // With 5 items the bound grows from 6 to 7 at i = 3 and to 8 at i = 6. Items go to
        // positions 1, 2, 4, 5 and 7, separators to positions 3 and 6, and the loop ends at i = 8.
        for (int i = 0; i < sfoodItems.size() + totalinArray; i++) {

            if (i % 3 == 0) {
                if (i > 0) {
                    totalinArray++;
                    // Each separator passes the first sandwich. This runs only once i reaches 3,
                    // which needs at least three items, so get(0) always has an element.
                    adapter.addSeparatorItem(sfoodItems.get(0));
                }

            } else {

                list.add(sfoodItems.get(itemIndex));
                itemIndex++;

            }
        }

        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(final AdapterView<?> p, View v, int pos,
                                    long id) {
                // A click notifies a newly built ListViewFoodAdapter, not the SandwichAdapter on
                // lv.
                new ListViewFoodAdapter().notifyDataSetChanged();
            }
        });

        return rootView;

    }

    /**
     * Returns a new empty list on each call.
     */
    private ArrayList<FoodItem> GetFoodItems() {

        ArrayList<FoodItem> foodItems = new ArrayList<FoodItem>();

        return foodItems;
    }


    /**
     * Parses like the breakfast loader, but reads from assets, matches a fixed "Sandwich" string
     * and does not copy isPremium. It returns null on an IOException and leaves the singleton
     * unchanged. A JSONException keeps the items gathered so far.
     */
    public ArrayList<FoodItem> loadJSONFromAsset() {

        String json = null;
        ArrayList<FoodItem> sandwichItems = new ArrayList<FoodItem>();
        sPattern = SingeltonPattern.getInstance();

        try {

            // available() sizes the buffer before the single read into it.
            InputStream is = getActivity().getAssets().open("southeren.json");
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

            JSONObject jsonObject = new JSONObject(json);
            JSONArray resultsArray = jsonObject.getJSONArray("Southern");

            for (int i = 0; i < resultsArray.length(); i++) {

                JSONObject resultsObject = resultsArray.getJSONObject(i);
                String foodType = resultsObject.getString("Food Type");

                if (foodType.contains("Sandwich")) {

                    FoodItem item = new FoodItem();
                    // Splits on LF or CRLF so each ingredient line becomes one array element.
                    String[] ingridients = resultsObject.getString("Ingredients").split("\\r?\\n");

                    item.setRecipename(resultsObject.getString("Recipe Name"));
                    item.setIngredients(resultsObject.getString("Ingredients"));
                    item.setIngredientsArray(ingridients);
                    item.setMethod(resultsObject.getString("Method"));

                    item.setIngredientType(resultsObject.getString("Ingredient Type"));

                    item.setMealType(resultsObject.getString("Meal Type"));
                    item.setFoodType(resultsObject.getString("Food Type"));
                    item.setServings(resultsObject.getString("No. of Servings"));
                    item.setCaloriesBudget(resultsObject.getString("Calorie Budget"));
                    item.setNutriInfo(resultsObject.getString("Nutritional Information"));


                    sandwichItems.add(item);
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stored even when the list is empty or stops early at a JSON error.
        sPattern.setSandwichItems(sandwichItems);
        return sandwichItems;

    }

}
