// Stand-in for Google Play Billing's ProductDetails.
package com.android.billingclient.api;

public class ProductDetails {
}
