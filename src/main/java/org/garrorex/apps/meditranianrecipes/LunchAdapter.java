/*
 * Presents a list of lunch recipes as cards, with slots for native ads, and gates premium recipes
 * behind an in-app purchase. Items and separator positions come in through the constructor or
 * addItem/addSeparatorItem, and getView renders each position by type. Each card shows a lock
 * overlay when the recipe is premium and the "pasta_premium" product is not owned. A click either
 * opens the detail activity or starts the purchase flow. The adapter also acts as its own billing
 * callback, and on error codes 102 or 103 it retries the purchase.
 */
package org.garrorex.apps.meditranianrecipes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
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

public class LunchAdapter extends BaseAdapter implements
        BillingProcessor.IBillingHandler {

	/**
	 * Static, so every LunchAdapter instance shares one list, and each call to the two-argument
	 * constructor replaces it. The list is held by reference, so items the caller adds later to
	 * the same list also appear here.
	 */
	private static ArrayList<FoodItem> foodItems;
	TypedArray imgs;
	Context mContext;
	BillingProcessor bp;

	String purchaseStat;

	private LayoutInflater mInflater;
	/**
	 * Holds the list positions that are ad separators; only addSeparatorItem adds to it, and
	 * getItemViewType checks it.
	 */
	private TreeSet mSeparatorsSet = new TreeSet();

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	/**
	 * Two view types, so the ListView keeps separate recycle pools and never hands a separator
	 * view to a recipe row.
	 */
	private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

	/**
	 * Caches the child views of a recipe card so that recycled rows skip findViewById; separator
	 * rows get a holder whose fields stay null.
	 */
	private class ViewHolder {
		TextView ingredient;
		TextView mealtype;
		TextView foodtype;
		TextView recipiename;
		ImageView recipeImage;
		ImageView lock;
		ImageView lockback;
	}

	public LunchAdapter() {
	}

	/**
	 * The context is later cast to Activity for purchases, so it must be an Activity.
	 */
	public LunchAdapter(Context context, ArrayList<FoodItem> results) {
		foodItems = results;
		mInflater = LayoutInflater.from(context);
		mContext = context;
		imgs = this.mContext.getResources().obtainTypedArray(R.array.lunch_imgs);

		bp = new BillingProcessor(mContext,
				"YOUR_LICENSE_KEY",
				this);

		// purchaseStat records ownership only once, at construction; getView and the click handler
		// query bp again each time.
		if (bp.isPurchased("pasta_premium")) {
			purchaseStat = "yes";

		} else {
			purchaseStat = "no";
		}

	}

	public void addItem(final FoodItem item) {
		foodItems.add(item);
		notifyDataSetChanged();
	}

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

		ViewHolder holder = null;

		// A new view is inflated only when there is nothing to recycle; otherwise the holder
		// stored in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();

			int type = getItemViewType(position);

			System.out.println("getView " + position + " " + convertView
					+ " type = " + type);

			switch (type) {
				case TYPE_ITEM:

					convertView = mInflater.inflate(R.layout.cardview, null);
					holder.ingredient = convertView
							.findViewById(R.id.ingredientvalue);
					holder.mealtype = convertView
							.findViewById(R.id.mealtypevalue);
					holder.foodtype = convertView
							.findViewById(R.id.foodtypevalue);
					holder.recipeImage = convertView
							.findViewById(R.id.recipieimage);
					holder.recipiename = convertView
							.findViewById(R.id.titletext);
					holder.lock = convertView.findViewById(R.id.lock);
					holder.lockback = convertView.findViewById(R.id.lockback);

					break;
				// The ad is requested only when the view is first inflated, so a recycled
				// separator keeps its loaded ad.
				case TYPE_SEPARATOR:
					convertView = mInflater.inflate(R.layout.list_fruit, null);
					AdRequest adRequest = new AdRequest.Builder().build();

					NativeExpressAdView mAdView = convertView.findViewById(R.id.adView);
					mAdView.loadAd(adRequest);

					break;
			}

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		int type = getItemViewType(position);
		switch (type) {
			case TYPE_ITEM:


				holder.ingredient.setText(foodItems.get(position)
						.getIngredientType().toString());
				holder.mealtype.setText(foodItems.get(position).getMealType()
						.toString());
				holder.foodtype.setText(foodItems.get(position).getFoodType()
						.toString());


				holder.recipiename.setText(foodItems.get(position)
						.getRecipename().toString());


				// These three checks set the overlay on every bind because recycled views keep the
				// previous row's visibility; a premState other than "YES" or "NO" leaves it as it
				// was.
				if (foodItems.get(position).getPremState().toString()
						.contentEquals("YES") && bp.isPurchased("pasta_premium")){


					holder.lock
							.setVisibility(View.INVISIBLE);
					holder.lockback
							.setVisibility(View.INVISIBLE);
				}

				if (foodItems.get(position).getPremState().toString()
						.contentEquals("YES") && !(bp.isPurchased("pasta_premium"))){


					holder.lock
							.setVisibility(View.VISIBLE);
					holder.lockback
							.setVisibility(View.VISIBLE);
				}

				if (foodItems.get(position).getPremState().toString()
						.contentEquals("NO")) {

					holder.lock
							.setVisibility(View.INVISIBLE);
					holder.lockback
							.setVisibility(View.INVISIBLE);

					Log.d("purchase Status", "failed");

				}

				holder.recipeImage.setScaleType(ImageView.ScaleType.FIT_XY);
				// The image is loaded from the app's assets using the recipe name as the file
				// name, e.g. a name "Gumbo" maps to southeren/Gumbo.jpg.
				Picasso
						.with(mContext)
						.load("file:///android_asset/southeren/"
								+ foodItems.get(position).getRecipename()
								+ ".jpg")
						.into(holder.recipeImage);


				break;

			case TYPE_SEPARATOR:
				break;
		}


		// The listener captures this row's position, so it is replaced on every bind to match the
		// item now shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				FoodItem item = foodItems.get(position);


				if (item.getPremState().contentEquals("YES")
						&& !bp.isPurchased("pasta_premium")) {

					// Starts the purchase for the locked item; the recipe is not opened in this
					// branch.
					bp.purchase((Activity) mContext, "pasta_premium");
				} else {
					// Unlocked or owned recipes open Main2Activity with the FoodItem passed as the
					// "recipie" extra.
					Intent intent = new Intent(mContext, Main2Activity.class);
					intent.putExtra("recipie", item);
					mContext.startActivity(intent);

				}

				bp.isPurchased("pasta_premium");
			}
		});

		return convertView;

	}

	@Override
	public void onBillingInitialized() {
	}

	@Override
	public void onProductPurchased(@NonNull String s, @Nullable TransactionDetails transactionDetails) {
	}

	@Override
	public void onPurchaseHistoryRestored() {
	}

	@Override
	public void onBillingError(int i, @Nullable Throwable throwable) {
		// For codes 102 and 103 the purchase flow is launched again; the adapter ignores any other
		// error code.
		if (i == 102 || i == 103){
			bp.purchase((Activity) mContext, "pasta_premium");
		}

	}

	public void updateList() {

		notifyDataSetChanged();
	}

}
