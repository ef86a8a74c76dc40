/*
 * Shows the search screen by setting the act_shop_search layout and placing a SearchFragment,
 * created with argument 0, into the frm container.
 */
package com.taldedor.player.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.taldedor.player.activity.fragment.SearchFragment;

import app.resources.LayoutRes;
import app.resources.ViewIds;

/**
 * ACTIVITY: SEARCH
 */
public class ShopSearchActivity extends AvaaActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.act_shop_search);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out any fragment already held by the frm container instead of stacking a
        // second one.
        transaction.replace(ViewIds.frm, SearchFragment.newInstance(0));
        transaction.commit();
    }
}
