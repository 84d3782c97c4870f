/*
 * Stand-in for the in-app billing library's TransactionDetails, which no registry here serves. The
 * app only receives it in onProductPurchased and reads nothing from it.
 */
package com.anjlab.android.iab.v3;

/**
 * Has no fields, unlike the library's class, which holds the purchase's details.
 */
public class TransactionDetails {
}
