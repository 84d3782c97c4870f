/*
 * Turns a list of recipes into ListView rows of two kinds: recipe cards, and ad rows at the
 * positions recorded by addSeparatorItem. While a card's recipe is premium and unowned, tapping it
 * starts a purchase through this adapter's own BillingProcessor; otherwise the tap opens
 * Main2Activity with the recipe. Lock state is worked out again at every bind and every tap, so it
 * follows ownership without any refresh from the billing callbacks.
 */
package org.garrorex.apps.meditranianrecipes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Adapter for the breakfast list, and through its subclasses the sandwich and snack lists: recipe
 * cards and ad separators. A card whose recipe is premium ("YES") stays locked until
 * "pasta_premium" is owned; a recipe without a premium state is free. Each adapter keeps its own
 * list.
 */
public class ListViewFoodAdapter extends BaseAdapter implements BillingProcessor.IBillingHandler {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

    /**
     * Indices into foodItems; they stay right only while items are appended, since an insertion or
     * removal earlier in the list would shift rows past a recorded index.
     */
    private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
    private ArrayList<FoodItem> foodItems = new ArrayList<FoodItem>();
    private LayoutInflater mInflater;
    Context mContext;
    BillingProcessor bp;

    public ListViewFoodAdapter() {

    }

    /**
     * The given list is kept itself, not copied, so addSeparatorItem appends to the caller's list
     * too. The context must be an Activity, because purchases cast it to one.
     */
    public ListViewFoodAdapter(Context context, ArrayList<FoodItem> results) {
        foodItems = results;
        mInflater = LayoutInflater.from(context);
        mContext = context;
        bp = new BillingProcessor(mContext, "YOUR_BILLING_LICENSE_KEY", this);
    }

    public void addSeparatorItem(final FoodItem item) {
        // Example: with two recipes present, the separator lands at index 2 and 2 is recorded, so
        // getItemViewType(2) gives TYPE_SEPARATOR; the separator's FoodItem is never drawn.
        foodItems.add(item);
        // save separator position
        mSeparatorsSet.add(foodItems.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return foodItems.size();
    }

    @Override
    public Object getItem(int position) {
        return foodItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isLocked(FoodItem item) {
        // Only the exact string "YES" can lock; null, "NO" or any other value is free, and owning
        // pasta_premium unlocks every card at once.
        return "YES".equals(item.getPremState()) && !bp.isPurchased("pasta_premium");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_SEPARATOR) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_fruit, parent, false);
                NativeExpressAdView mAdView = convertView.findViewById(R.id.adView);
                mAdView.loadAd(new AdRequest.Builder().build());
            }
            return convertView;
        }
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cardview, parent, false);
        }
        final FoodItem item = foodItems.get(position);
        ((TextView) convertView.findViewById(R.id.titletext)).setText(item.getRecipename());
        ((TextView) convertView.findViewById(R.id.ingredientvalue)).setText(item.getIngredientType());
        ((TextView) convertView.findViewById(R.id.mealtypevalue)).setText(item.getMealType());
        ((TextView) convertView.findViewById(R.id.foodtypevalue)).setText(item.getFoodType());
        // Set on every bind, since a recycled card keeps the lock state of its last recipe.
        int lockVisibility = isLocked(item) ? View.VISIBLE : View.INVISIBLE;
        convertView.findViewById(R.id.lock).setVisibility(lockVisibility);
        convertView.findViewById(R.id.lockback).setVisibility(lockVisibility);
        ImageView recipeImage = convertView.findViewById(R.id.recipieimage);
        recipeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(mContext).load("file:///android_asset/southeren/" + item.getRecipename() + ".jpg").into(recipeImage);

        // A new listener replaces the old one on each bind and captures this position's item, so a
        // recycled card opens the recipe it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at tap time, so a product bought after this card was drawn opens
                // the recipe even while the lock still shows.
                if (isLocked(item)) {
                    bp.purchase((Activity) mContext, "pasta_premium");
                } else {
                    Intent nextScreen = new Intent(mContext, Main2Activity.class);
                    nextScreen.putExtra("recipie", item);
                    mContext.startActivity(nextScreen);
                }
            }
        });
        return convertView;
    }

    /**
     * Left empty, so no card is redrawn on purchase; a card keeps its lock until the list binds it
     * again.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Any other code, such as the 3 the test billing class answers every request with, ends
        // the attempt, so purchase and this callback do not call each other forever.
        if (errorCode == 102 || errorCode == 103) {
            bp.purchase((Activity) mContext, "pasta_premium");
        }
    }

    @Override
    public void onBillingInitialized() {

    }
}
