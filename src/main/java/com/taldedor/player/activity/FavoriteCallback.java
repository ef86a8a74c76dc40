/*
 * Handles the favorite-toggle response: success flips the activity's favorite state and icon
 * through setFavorite, and failure only shows the error text as a short toast.
 */
package com.taldedor.player.activity;

import com.taldedor.player.PlayerApp;

import api.ApiCallback;

import org.json.JSONObject;

class FavoriteCallback implements ApiCallback {
        final ShopContentDetailActivity activity;
        FavoriteCallback(ShopContentDetailActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onError(int errorCode, String errorDesc) {
            PlayerApp.showShortToast(errorDesc);
        }
        @Override
        public void onSuccess(JSONObject jsonResponse) {
            activity.setFavorite(!activity.isFavorite());
        }
}
