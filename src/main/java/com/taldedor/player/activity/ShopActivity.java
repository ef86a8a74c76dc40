/*
 * Hosts one ShopFragment in the frame and picks its tab from the launch intent: "shopTab" as an
 * int, or else "id" as a numeric string. Both values are taken as 1-based and shifted down by one.
 * For example, shopTab 3 opens tab index 2, and a missing int defaults to 1, giving 0.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taldedor.player.activity.fragment.ShopFragment;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public class ShopActivity extends DrawerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.act_shop);
        FragmentTransaction beginTransaction = this.getSupportFragmentManager().beginTransaction();
        Intent launchIntent = this.getIntent();
        if (launchIntent.hasExtra("shopTab")) {
            Fragment myFragment = ShopFragment.newInstance(0, launchIntent.getIntExtra("shopTab", 1) - 1, true);
            beginTransaction.replace(ViewIds.frameLayotut, myFragment);
        } else if (launchIntent.hasExtra("id")) {
            // A non-numeric "id" string makes Integer.parseInt throw NumberFormatException.
            Fragment myFragment = ShopFragment.newInstance(0, Integer.parseInt(launchIntent.getStringExtra("id")) - 1, true);
            beginTransaction.replace(ViewIds.frameLayotut, myFragment);
        }
        // With neither extra present, the transaction is committed with no fragment added.
        beginTransaction.commit();
    }
}
