/*
 * Hosts the profile screen: on creation it sets its layout and puts a ProfileFragment built from
 * true and the intent's show_recharge_dialog extra, which defaults to false, into the frm
 * container.
 */
package com.taldedor.player.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.taldedor.player.activity.fragment.ProfileFragment;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public class ProfileActivity extends AvaaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.act_faraketab_profile);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ViewIds.frm, ProfileFragment.newInstance(true, getIntent().getBooleanExtra("show_recharge_dialog", false)));
        transaction.commit();
    }
}
