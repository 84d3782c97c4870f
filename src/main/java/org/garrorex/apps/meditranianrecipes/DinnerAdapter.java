/*
 * Supplies the rows of a recipe ListView from a list of FoodItem objects, where each row is either
 * a recipe card or an ad row holding a NativeExpressAdView. Only positions recorded through
 * addSeparatorItem become ad rows, and every other position is a recipe card. The constructor
 * opens a BillingProcessor. Its isPurchased check for "pasta_premium" decides, on each bind and
 * each click, whether a premium recipe shows a lock overlay. The same check decides whether
 * tapping the recipe opens it or starts the purchase flow.
 */
package org.garrorex.apps.meditranianrecipes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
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

public class DinnerAdapter extends BaseAdapter implements BillingProcessor.IBillingHandler {

    /**
     * Holds the positions in foodItems that render as ad rows. getItemViewType checks membership,
     * so a position is an ad row only if it was added through addSeparatorItem.
     */
    private TreeSet mSeparatorsSet = new TreeSet();

    private LayoutInflater mInflater;

    /**
     * View type ids must run from 0 to getViewTypeCount() - 1, so ListView keeps a separate
     * recycle pool per type and never hands an ad layout to a recipe binding.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;
    /**
     * Static, so every DinnerAdapter instance shares the list passed to the most recent
     * two-argument constructor. The list is held by reference and is not copied.
     */
    private static ArrayList<FoodItem> foodItems;
    Context mContext;
    BillingProcessor bp;
    /**
     * Set once at construction to "yes" or "no". getView and the click handler query bp directly
     * rather than reading this snapshot.
     */
    String purchaseStat;

    public DinnerAdapter() {

    }

    /**
     * The context is used for inflating, Picasso, starting Main2Activity and the purchase flow.
     * The click handler casts it to Activity, so it must be one.
     */
    public DinnerAdapter(Context context, ArrayList<FoodItem> results) {
        foodItems = results;
        mInflater = LayoutInflater.from(context);
        mContext=context;
        bp = new BillingProcessor(mContext,"YOUR_BILLING_LICENSE_KEY", this);if(bp.isPurchased("pasta_premium")){purchaseStat="yes";}
        else{purchaseStat="no";}

    }

    public void addItem(final FoodItem item) {
        foodItems.add(item);
        notifyDataSetChanged();
    }

    /**
     * Appends the item and records its index (size - 1) as an ad row; for example, the fifth entry
     * in the list lands at position 4.
     */
    public void addSeparatorItem(final FoodItem item) {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int rowType;
        // A row is inflated only when ListView has nothing to recycle. Because view types are
        // pooled separately, a recycled convertView already has this position's layout, and its
        // tag holds the matching ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            rowType = getItemViewType(position);
            System.out.println("getView " + position + " " + convertView + " type = " + rowType);
            switch (rowType) {
                case TYPE_ITEM:
                    convertView = mInflater.inflate(R.layout.cardview, null);
                    holder.ingredient = convertView.findViewById(R.id.ingredientvalue);
                    holder.mealtype = convertView.findViewById(R.id.mealtypevalue);
                    holder.foodtype = convertView.findViewById(R.id.foodtypevalue);
                    holder.recipeImage = convertView.findViewById(R.id.recipieimage);
                    holder.recipiename = convertView.findViewById(R.id.titletext);
                    holder.lock=convertView.findViewById(R.id.lock);
                    holder.lockback=convertView.findViewById(R.id.lockback);

                    break;
                // Ad rows keep an empty ViewHolder and request an ad only when first inflated; a
                // recycled ad row keeps the ad it already loaded.
                case TYPE_SEPARATOR:
                    convertView = mInflater.inflate(R.layout.list_fruit, null);
                    NativeExpressAdView mAdView = convertView.findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                    break;
            }
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs on both fresh and recycled recipe rows, so every view set here must be set
        // again for each item.
        if (getItemViewType(position) == TYPE_ITEM) {
            holder.ingredient.setText(foodItems.get(position).getIngredientType().toString());
            holder.mealtype.setText(foodItems.get(position).getMealType().toString());
            holder.foodtype.setText(foodItems.get(position).getFoodType().toString());
            holder.recipiename.setText(foodItems.get(position).getRecipename().toString());
            // Lock overlay rules: premium and owned hides it, premium and not owned shows it, and
            // "NO" hides it. Any other isPremium value leaves whatever visibility the recycled
            // view last had.
            if(foodItems.get(position).getPremState().toString().contentEquals("YES")&&bp.isPurchased("pasta_premium")){
                holder.lock.setVisibility(View.INVISIBLE);
                holder.lockback.setVisibility(View.INVISIBLE);
            }
            if(foodItems.get(position).getPremState().toString().contentEquals("YES")&&!bp.isPurchased("pasta_premium")){
                holder.lock.setVisibility(View.VISIBLE);
                holder.lockback.setVisibility(View.VISIBLE);
            }
            if(foodItems.get(position).getPremState().toString().contentEquals("NO")){
                holder.lock.setVisibility(View.INVISIBLE);
                holder.lockback.setVisibility(View.INVISIBLE);
                Log.d("purchase Status","failed");

            }
            holder.recipeImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Loads the image from the southeren assets folder, using the recipe name plus ".jpg"
            // as the file name. Picasso replaces any earlier request still pending for the same
            // recycled ImageView.
            Picasso.with(mContext).load("file:///android_asset/southeren/"+foodItems.get(position).getRecipename()+".jpg").into(holder.recipeImage);


        }
        // The listener is replaced on every bind so it captures this call's position. A premium
        // recipe not yet owned starts the purchase flow; any other recipe opens Main2Activity with
        // the item in the "recipie" extra.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoodItem item = foodItems.get(position);
                    if(item.getPremState().contentEquals("YES")){
                        if(!bp.isPurchased("pasta_premium")){
                            bp.purchase((Activity)mContext, "pasta_premium");
                        }
                        else{
                            Intent nextScreen = new Intent(mContext, Main2Activity.class);
                            nextScreen.putExtra("recipie", item);
                            mContext.startActivity(nextScreen);
                        }

                    }else{
                        Intent nextScreen = new Intent(mContext, Main2Activity.class);
                        nextScreen.putExtra("recipie", item);
                        mContext.startActivity(nextScreen);
                    }

                bp.isPurchased("pasta_premium");
            }

        });

        return convertView;
    }

    @Override
    public void onProductPurchased(@NonNull String s, @Nullable TransactionDetails transactionDetails) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        // Codes 102 and 103 retry the "pasta_premium" purchase; every other error code is ignored.
        if(errorCode==102||errorCode==103) {
            bp.purchase((Activity)mContext, "pasta_premium");
        }
    }

    @Override
    public void onBillingInitialized() {

    }

    /**
     * Caches a row's child views so recycled rows skip findViewById. Only recipe rows fill it.
     */
    private class ViewHolder {
        TextView ingredient;
        TextView mealtype;
        TextView foodtype;
        TextView recipiename;
        ImageView foodName;
        ImageView lock;
        ImageView lockback;
        ImageView recipeImage;
    }


}
