/*
 * Holds one recipe as plain strings, filled through setters and read by the list adapters to draw
 * a card and by Main2Activity to draw the whole recipe. The item itself is handed to Main2Activity
 * inside an Intent, so every field must stay serializable. All fields are String or String[] now,
 * and a field of a type that is not serializable would make sending the item fail.
 */
package org.garrorex.apps.meditranianrecipes;

import java.io.Serializable;

/**
 * One recipe as the fragments parse it from the JSON data. Serializable, since it travels to
 * Main2Activity in the Intent extra "recipie".
 */
public class FoodItem implements Serializable {

    private String recipename;
    private String ingredients;
    /**
     * The ingredients, one per entry; Main2Activity joins them with line breaks, so two entries
     * show as two lines.
     */
    private String[] ingredientsArray;
    private String method;
    private String ingredientType;
    private String mealType;
    private String foodType;
    private String servings;
    private String caloriesBudget;
    private String nutriInfo;
    /** "YES" or "NO" where the loader records it; the Sandwich and Snacks loaders leave it null. */
    private String premState;

    public String getRecipename() {
        return recipename;
    }

    public void setRecipename(String recipename) {
        this.recipename = recipename;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public String[] getIngredientsArray() {
        return ingredientsArray;
    }

    public void setIngredientsArray(String[] ingredientsArray) {
        this.ingredientsArray = ingredientsArray;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getIngredientType() {
        return ingredientType;
    }

    public void setIngredientType(String ingredientType) {
        this.ingredientType = ingredientType;
    }

    public String getMealType() {
        return mealType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public String getFoodType() {
        return foodType;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public String getServings() {
        return servings;
    }

    public void setServings(String servings) {
        this.servings = servings;
    }

    public String getCaloriesBudget() {
        return caloriesBudget;
    }

    public void setCaloriesBudget(String caloriesBudget) {
        this.caloriesBudget = caloriesBudget;
    }

    public String getNutriInfo() {
        return nutriInfo;
    }

    public void setNutriInfo(String nutriInfo) {
        this.nutriInfo = nutriInfo;
    }

    public String getPremState() {
        return premState;
    }

    public void setPremState(String premState) {
        this.premState = premState;
    }
}
