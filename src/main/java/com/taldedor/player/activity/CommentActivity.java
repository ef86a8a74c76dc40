/*
 * Hosts a single comment fragment for one product, whose id arrives in the content_id extra, under
 * a toolbar whose back button finishes the activity.
 */
package com.taldedor.player.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.taldedor.player.PreferenceStore;
import com.taldedor.player.activity.fragment.LocalContentCommentFragment;
import com.taldedor.player.utils.ArabicText;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

/**
 * This activity shows comments of a product
 */
public class CommentActivity extends AvaaActivity {
    private String contentName;
    private int contentId;
    private TextView toolbarTitle;
    private FontTextView btnBack;
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.act_comment);
        contentId = getIntent().getIntExtra("content_id", 0);
        contentName = getIntent().getStringExtra("content_name");
        btnBack=findViewById(ViewIds.btnBack2);
        // The back arrow is turned 180 degrees only for left-to-right languages; in RTL languages
        // it keeps the layout's orientation.
        if (!PreferenceStore.getInstance().isRtlLanguage()) {
            btnBack.setRotation(180);
        }
        toolbarTitle=findViewById(ViewIds.txtTitleCommentToolbar);
        ArabicText.applyFontToView(toolbarTitle,"IRANSansX-Bold.ttf");
        btnBack.setOnClickListener(v -> finish());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Without a content_id extra the transaction commits with no operation and the container
        // stays empty; with the extra, contentId (default 0) names the product whose comments
        // LocalContentCommentFragment shows.
        if(getIntent().hasExtra("content_id"))
            transaction.replace(ViewIds.containerCommentFragment, LocalContentCommentFragment.newInstance(contentId));
        transaction.commit();
    }
}
