/*
 * Builds a recipe list from the bundled southeren raw resource and shows it in a ListView, keeping
 * only records whose Food Type contains the breakfast string. onCreateView parses the data, stores
 * it in the SingeltonPattern instance, reads it back and copies it into the adapter's list,
 * leaving every third position out. A BillingProcessor created in onCreateView uses this fragment
 * as its handler. When a purchase completes, the same list is rebuilt from the singleton and a
 * fresh adapter is set on the ListView. The fields totalinArray and itemIndex are that loop's
 * counters and are reset before each rebuild.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneFragment extends Fragment implements BillingProcessor.IBillingHandler {
    /**
     * Assigned in onCreateView; onActivityResult, onBillingError and onBillingInitialized all read
     * it, so they rely on onCreateView having run.
     */
    BillingProcessor bp;
    ListView lv;
    SingeltonPattern sPattern;
    /**
     * Loop bound offset: starts at 1 and grows by one each time the loop passes a skipped slot
     * after position 0, so the loop keeps going until every item has been placed.
     */
    int totalinArray;
    int itemIndex;


    public interface YourFragmentInterface {
        void fragmentBecameVisible();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_one, container, false);
        // This fragment is passed as the handler, so the billing callbacks below run on it.
        bp = new BillingProcessor(getActivity(), "YOUR_PLAY_LICENSE_KEY", this );

        sPattern = SingeltonPattern.getInstance();

        ArrayList<FoodItem> foodItems;

        // loadJSONFromAsset already writes its list into the singleton. The next line overwrites
        // it with a second parse, so the list read back afterwards is the second one.
        loadJSONFromAsset();
        sPattern.setFoodItems(loadJSONFromAsset());
        foodItems = sPattern.getFoodItems();


        // The adapter wraps this list, so items the loop adds show up once the adapter is set on
        // lv.
        ArrayList<FoodItem> list = new ArrayList<FoodItem>();

        Log.d("foodItemsbreak", Integer.toString(foodItems.size()));

        lv = rootView.findViewById(R.id.listView);

        totalinArray = 1;
        itemIndex = 0;
        ListViewFoodAdapter adapter = new ListViewFoodAdapter(getActivity(), list);

        // Every third slot is left free; the bound grows as those slots are skipped
        for (int i = 0; i < foodItems.size() + totalinArray; i++) {
            // With 4 items the bound goes from 5 to 6 at i = 3. Items fill i = 1, 2, 4 and 5, and
            // the loop stops at i = 6 with itemIndex at exactly 4. Slot 0 and later multiples of 3
            // get nothing. An empty list ends after i = 0 without calling get().
            if (i % 3 == 0) {
                if (i > 0) {
                    totalinArray++;
                }

            } else {

                list.add(foodItems.get(itemIndex));
                itemIndex++;

            }
        }


        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(final AdapterView<?> p, View v, int pos,
                                    long id) {
                // A click only calls notifyDataSetChanged on a newly built ListViewFoodAdapter,
                // not on the adapter attached to lv.
                new ListViewFoodAdapter().notifyDataSetChanged();
            }
        });


        return rootView;

    }

    /**
     * Sizes a buffer from available(), reads into it, decodes it as UTF-8 and walks the Southern
     * array. It returns null on an IOException. On a JSONException it keeps the items gathered so
     * far, and that list is both stored in the singleton and returned.
     */
    public ArrayList<FoodItem> loadJSONFromAsset() {

        String json = null;
        ArrayList<FoodItem> foodItems = new ArrayList<FoodItem>();
        try {

            InputStream is = getResources().openRawResource(R.raw.southeren);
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
            sPattern = SingeltonPattern.getInstance();

            JSONObject jsonObject = new JSONObject(json);
            JSONArray resultsArray = jsonObject.getJSONArray("Southern");

            for (int i = 0; i < resultsArray.length(); i++) {

                JSONObject resultsObject = resultsArray.getJSONObject(i);
                String foodType = resultsObject.getString("Food Type");

                // Substring match, so a Food Type that lists several types is kept as long as one
                // of them contains the breakfast string.
                if (foodType.contains(getResources().getString(R.string.breakfast))) {

                    FoodItem item = new FoodItem();
                    // Splits on LF or CRLF, so three lines of text give a three-element array; the
                    // unsplit string is stored as well.
                    String[] ingridients = resultsObject.getString("Ingredients").split("\\r?\\n");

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
                    // Of the loaders shown, only this one copies isPremium into the item.
                    item.setPremState(resultsObject.getString("isPremium"));

                    foodItems.add(item);
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sPattern.setFoodItems(foodItems);

        return foodItems;
    }

    /**
     * Rebuilds the list from the singleton with the same every-third-slot loop and sets a new
     * adapter. It uses lv, which only onCreateView assigns.
     */
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

        ArrayList<FoodItem> foodItems;

        foodItems = sPattern.getFoodItems();

        ArrayList<FoodItem> list = new ArrayList<FoodItem>();

        Log.d("foodItemsbreak", Integer.toString(foodItems.size()));

        totalinArray = 1;
        itemIndex = 0;
        ListViewFoodAdapter adapter = new ListViewFoodAdapter(getActivity(), list);


        for (int i = 0; i < foodItems.size() + totalinArray; i++) {
            if (i % 3 == 0) {
                if (i > 0) {
                    totalinArray++;
                }

            } else {

                list.add(foodItems.get(itemIndex));
                itemIndex++;

            }
        }


        lv.setAdapter(adapter);


    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        Log.d("error code :", String.valueOf(errorCode));

        // Codes 102 and 103 start a purchase of pasta_premium; any other code is only logged.
        switch (errorCode) {

            case 102:
            case 103:
                bp.purchase(null, "pasta_premium");
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor sees the result first; only results it does not handle reach the
        // superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBillingInitialized() {

        // Runs once billing is ready and loads the owned purchases from Google Play.
        bp.loadOwnedPurchasesFromGoogle();
    }
}
