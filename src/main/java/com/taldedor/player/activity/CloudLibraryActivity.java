/*
 * Opens the shop list screen in cloud-library mode by writing a title, a searchMyContent flag and
 * the request parameter kind=cloud into the launching intent before the parent's onCreate runs.
 */
package com.taldedor.player.activity;

import android.os.Bundle;

import app.resources.StringResources;

/**
 * This activity uses {@link ShopListActivity} to show cloud library products
 */
public class CloudLibraryActivity extends ShopListActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        updateLocale();
        // A title supplied by the caller is kept; only a missing one gets the cloud library label.
        if(!getIntent().hasExtra("content_list_title"))
            getIntent().putExtra("content_list_title", getString(StringResources.public_lbl_cloud_library));
        getIntent().putExtra("searchMyContent", true);
        getIntent().putExtra("content_list_request_params", "kind=cloud");
        super.onCreate(savedInstanceState);
    }
}
