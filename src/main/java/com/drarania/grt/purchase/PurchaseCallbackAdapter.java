/*
 * Adapts an AmazonPurchaseHandler.Listener to the Amazon purchase callback interface, keeping it
 * in a public final field.
 */
package com.drarania.grt.purchase;

import com.drarania.purchase.amazon.AmazonPurchaseCallbackManager;

public final class PurchaseCallbackAdapter implements AmazonPurchaseCallbackManager.PurchaseCallback {
   public final AmazonPurchaseHandler.Listener listener;

   public PurchaseCallbackAdapter(AmazonPurchaseHandler.Listener callback) {
      this.listener = callback;
   }

}
