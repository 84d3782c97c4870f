/*
 * Builds the dinner recipe list. onCreateView reads the Southern recipes from a raw JSON resource
 * and keeps those whose Food Type contains the dinner string. It stores them in the
 * SingeltonPattern instance, then copies them into a fresh list bound to a DinnerAdapter. The
 * fragment's own BillingProcessor loads owned purchases once initialized and receives activity
 * results from the purchase flow. After a purchase, onProductPurchased rebuilds the list and
 * adapter so the lock overlays reflect the new ownership.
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

/**
 * The {@link Fragment} subclass that contains a list of recipie items
 */
public class DinnerFragment extends Fragment implements BillingProcessor.IBillingHandler {
    SingeltonPattern sPattern;
    /**
     * These loop bounds are shared by onCreateView and onProductPurchased, and each method resets
     * them to 1 and 0 before its loop.
     */
    int totalinArray;
    int itemIndex;
    BillingProcessor bp;
    /**
     * Kept so onProductPurchased can install a rebuilt adapter on the same ListView; that method
     * therefore relies on onCreateView having run first.
     */
    ListView lv;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_one, container, false);
        // The adapter opens its own BillingProcessor. This one serves onBillingInitialized,
        // onBillingError and onActivityResult.
        bp = new BillingProcessor(getActivity(),"YOUR_BILLING_LICENSE_KEY",this);

        // Must run before getDinnerItems is read, because it is what fills the singleton's dinner
        // list.
        loadJSONFromAsset();

        sPattern=SingeltonPattern.getInstance();
        ArrayList<FoodItem> foodItems=sPattern.getDinnerItems();
        Log.d("foodItems",Integer.toString(foodItems.size()));
        lv = rootView.findViewById(R.id.listView);
        ArrayList<FoodItem> list = new ArrayList<>();
        new DinnerAdapter(getActivity(), list);
        Log.d("foodItemsbreak",Integer.toString(foodItems.size()));
        totalinArray=1;itemIndex=0;
        // The adapter reads list by reference, so items added below are visible once
        // setAdapter runs.
        DinnerAdapter adapter=new DinnerAdapter(getActivity(),list);
        // Each index divisible by 3 copies nothing and, past 0, raises the bound by one; every
        // other index copies the next item. With 4 dinner items the bound starts at 5, and i=3
        // raises it to 6. Indices 1, 2, 4 and 5 then copy items 0 to 3, so the list ends with all
        // four items in order.
        for (int i=0;i<foodItems.size()+totalinArray;i++){
            if(i%3==0){
                if(i>0){totalinArray++;}
            }else{
                list.add(foodItems.get(itemIndex));
                itemIndex++;
            }

        }

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                new ListViewFoodAdapter().notifyDataSetChanged();
            }
        });
        return rootView;
    }
    private ArrayList<FoodItem> GetFoodItems()
    {
        ArrayList<FoodItem> foodItems = new ArrayList<>();
        return foodItems;
    }
    /**
     * Reads the whole raw resource into one buffer sized by available(), parses it, and keeps only
     * the Southern entries whose Food Type contains the dinner string. An IOException returns null
     * without touching the singleton. A JSONException, including a missing key in any entry, stops
     * parsing but still stores the items built so far.
     */
    public ArrayList<FoodItem> loadJSONFromAsset() {

        ArrayList<FoodItem> foodItems=new ArrayList<>();
        sPattern= SingeltonPattern.getInstance();
        String json = null;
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
            JSONObject obj = new JSONObject(json);
            JSONArray m_jArry = obj.getJSONArray("Southern");

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                String Foodtype=jo_inside.getString("Food Type");
                if((Foodtype.contains(getResources().getString(R.string.dinner)))){
                    FoodItem foodItem=new FoodItem();
                    String ingredients=jo_inside.getString("Ingredients");
                    // Splits on line breaks with or without a carriage return, so both "a\r\nb"
                    // and "a\nb" yield two entries.
                    String IngredientsNL[]=ingredients.split("\\r?\\n");

                    foodItem.setIngredientsArray(IngredientsNL);
                    foodItem.setRecipename(jo_inside.getString("Recipe Name"));
                    foodItem.setIngredients(jo_inside.getString("Ingredients"));
                    foodItem.setMethod(jo_inside.getString("Method"));
                    foodItem.setIngredientType(jo_inside.getString("Ingredient Type"));
                    foodItem.setMealType(jo_inside.getString("Meal Type"));
                    foodItem.setFoodType(jo_inside.getString("Food Type"));
                    foodItem.setServings(jo_inside.getString("No. of Servings"));
                    foodItem.setCaloriesBudget(jo_inside.getString("Calorie Budget"));
                    foodItem.setNutriInfo(jo_inside.getString("Nutritional Information"));
                    foodItem.setPremState(jo_inside.getString("isPremium"));

                    foodItems.add(foodItem);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sPattern.setDinnerItems(foodItems);
        return foodItems;
    }

    @Override
    public void onProductPurchased(@NonNull String s, @Nullable TransactionDetails transactionDetails) {
        // Rebuilds the list exactly as onCreateView does, so the new adapter re-runs each row's
        // isPurchased check after the purchase.
        ArrayList<FoodItem> foodItems=sPattern.getDinnerItems();
        Log.d("foodItems",Integer.toString(foodItems.size()));
        ArrayList<FoodItem> list = new ArrayList<>();
        new DinnerAdapter(getActivity(), list);
        Log.d("foodItemsbreak",Integer.toString(foodItems.size()));
        totalinArray=1;itemIndex=0;
        DinnerAdapter adapter=new DinnerAdapter(getActivity(),list);
        for (int i=0;i<foodItems.size()+totalinArray;i++){
            if(i%3==0){
                if(i>0){totalinArray++;}
            }else{
                list.add(foodItems.get(itemIndex));
                itemIndex++;
            }

        }

        lv.setAdapter(adapter);
        DinnerAdapter adapters = new DinnerAdapter();
        adapters.notifyDataSetChanged();
        adapters.notifyDataSetChanged();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int i, @Nullable Throwable throwable) {
        Log.d("error code :",String.valueOf(i));
        // Codes 102 and 103 retry the "pasta_premium" purchase; every other code is only logged.
        if(i==102||i==103) {
            bp.purchase(getActivity(), "pasta_premium");
        }
    }

    @Override
    public void onBillingInitialized() {
        // Fills the processor's owned-purchase cache from Google Play, so isPurchased reflects
        // purchases made earlier.
        bp.loadOwnedPurchasesFromGoogle();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase flow reports back here. Any result the billing processor does not claim
        // goes to the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

}
