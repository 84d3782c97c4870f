/*
 * Keeps one shared holder of five recipe lists, one per tab, created lazily on first use and
 * living as long as the process.
 */
package org.garrorex.apps.meditranianrecipes;

import java.util.ArrayList;

/**
 * The recipe lists that the tab fragments parse, shared for the life of the process.
 */
public class SingeltonPattern {

    private static SingeltonPattern instance;

    /**
     * Each list is null until its setter runs, so a reader must expect null before that tab has
     * stored its list.
     */
    private ArrayList<FoodItem> foodItems;
    private ArrayList<FoodItem> lunchItems;
    private ArrayList<FoodItem> dinnerItems;
    private ArrayList<FoodItem> sandwichItems;
    private ArrayList<FoodItem> snackItems;

    private SingeltonPattern() {
    }

    /**
     * Synchronized so two threads asking at once cannot create two holders.
     */
    public static synchronized SingeltonPattern getInstance() {
        if (instance == null) {
            instance = new SingeltonPattern();
        }
        return instance;
    }

    /** The breakfast recipes. */
    public ArrayList<FoodItem> getFoodItems() {
        // Returns the stored list itself, so a change made through one caller is seen by all
        // others.
        return foodItems;
    }

    public void setFoodItems(ArrayList<FoodItem> foodItems) {
        this.foodItems = foodItems;
    }

    public ArrayList<FoodItem> getLunchItems() {
        return lunchItems;
    }

    public void setLunchItems(ArrayList<FoodItem> lunchItems) {
        this.lunchItems = lunchItems;
    }

    public ArrayList<FoodItem> getDinnerItems() {
        return dinnerItems;
    }

    public void setDinnerItems(ArrayList<FoodItem> dinnerItems) {
        this.dinnerItems = dinnerItems;
    }

    public ArrayList<FoodItem> getSandwichItems() {
        return sandwichItems;
    }

    public void setSandwichItems(ArrayList<FoodItem> sandwichItems) {
        this.sandwichItems = sandwichItems;
    }

    public ArrayList<FoodItem> getSnackItems() {
        return snackItems;
    }

    public void setSnackItems(ArrayList<FoodItem> snackItems) {
        this.snackItems = snackItems;
    }
}
