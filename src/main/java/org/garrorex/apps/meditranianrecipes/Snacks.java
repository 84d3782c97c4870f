/*
 * Shows the recipes whose Meal Type contains the snack string in a ListView, read from the raw
 * southeren resource. It uses a SnacksAdapter with a separator item at every third position after
 * the first. loadJSONFromAsset stores the snack list in the SingeltonPattern instance and
 * onCreateView reads it back, so the load must run first. Unlike the other lists, this filter
 * looks at Meal Type rather than Food Type.
 */
package org.garrorex.apps.meditranianrecipes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Snacks extends Fragment {

    SingeltonPattern sPattern;
    int itemIndex;
    int totalinArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_one, container, false);


        // The result is ignored; the list comes from the singleton that this call sets.
        loadJSONFromAsset();
        sPattern = SingeltonPattern.getInstance();
        ArrayList<FoodItem> foodItems=sPattern.getSnackItems();
        ListView lv = rootView.findViewById(R.id.listView);
        ArrayList<FoodItem> list = new ArrayList<FoodItem>();
        Log.d("foodItemsbreak",Integer.toString(foodItems.size()));
        totalinArray=1;
        itemIndex=0;
        SnacksAdapter adapter = new SnacksAdapter(getActivity(), list);

        // With 2 items the bound is 3, items go to positions 1 and 2, and the loop ends at 3 with
        // no separator. Three items are the fewest that produce a separator, so get(0) below
        // always has an element.
        for(int i=0; i<foodItems.size()+totalinArray;i++){
            if(i%3==0)
            {
                if(i>0)
                {
                    totalinArray++;
                    adapter.addSeparatorItem(foodItems.get(0));
                }

            }
            else {

                list.add(foodItems.get(itemIndex));
                itemIndex++;

            }
        }
        lv.setAdapter(adapter);

        return rootView;
    }

    /**
     * Returns a new empty list on each call.
     */
    private ArrayList<FoodItem> GetFoodItems() {

        ArrayList<FoodItem> foodItems= new ArrayList<FoodItem>();
        return foodItems;
    }



    /**
     * Reads the raw resource into one buffer, decodes it as UTF-8 and keeps each record whose Meal
     * Type contains the snack string. On an IOException it returns null and the singleton keeps
     * its previous snack list.
     */
    public ArrayList<FoodItem> loadJSONFromAsset() {

        String json = null;
        ArrayList<FoodItem> snackItems = new ArrayList<FoodItem>();
        sPattern = SingeltonPattern.getInstance();

        try {

            InputStream is=getResources().openRawResource(R.raw.southeren);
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
                String mealType = resultsObject.getString("Meal Type");

                // Substring match on Meal Type, not on Food Type.
                if (mealType.contains(getResources().getString(R.string.snack))) {

                    FoodItem item = new FoodItem();
                    String[] ingridients= resultsObject.getString("Ingredients").split("\\r?\\n");

                    item.setIngredientsArray(ingridients);
                    item.setRecipename(resultsObject.getString("Recipe Name"));
                    item.setIngredients(resultsObject.getString("Ingredients"));
                    item.setMethod(resultsObject.getString("Method"));

                    item.setIngredientType(resultsObject.getString("Ingredient Type"));

                    item.setMealType(resultsObject.getString("Meal Type"));
                    item.setFoodType(resultsObject.getString("Food Type"));
                    item.setServings(resultsObject.getString("No. of Servings"));
                    item.setCaloriesBudget(resultsObject.getString("Calorie Budget"));
                    item.setNutriInfo(resultsObject.getString("Nutritional Information"));


                    snackItems.add(item);
                }
                // Runs for every record, matching or not. After a JSONException partway through,
                // the singleton already holds the items gathered up to that point. With an empty
                // array it is never called.
                sPattern.setSnackItems(snackItems);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is the same list object the singleton holds whenever at least one record was read.
        return snackItems;
    }
}
