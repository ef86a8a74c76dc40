/*
 * Builds a small info view from an activity and three texts, plus either a click listener or a
 * footer string. Both public constructors pass through the private one, which stores the values,
 * inflates InfoItemBinding with the activity's layout inflater and then writes the texts into it,
 * so getView works right after construction. The listener and footer are only held for callers to
 * read; neither is attached to the view here.
 */
package com.taldedor.player.activity.fragment;

import android.app.Activity;
import android.view.View;

import app.ui.binding.InfoItemBinding;

public class InfoBanner {
    private String title;
    private String subtitle;
    private String message;
    private String footer;
    private android.app.Activity activity;
    public InfoItemBinding binding;
    private View.OnClickListener listener;
    public InfoBanner(Activity context, String title, String subtitle, String message, View.OnClickListener listener) {
        this(context, title, subtitle,message,null, listener);

    }
    public InfoBanner(Activity context, String title, String subtitle, String message, String footer) {
       this(context, title, subtitle,message,footer, null);
    }
    private InfoBanner(Activity activity, String title, String subtitle, String message, String footer, View.OnClickListener listener) {
        // without an activity nothing is stored and no layout is inflated
        if(activity ==null)
            return;
        this.listener = listener;
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
        this.message = message;
        this.footer = footer;
        // Inflation must come before bindText, because bindText writes into the views that binding
        // holds.
        inflateLayout();
        bindText();
    }

    private void inflateLayout(){
        binding = InfoItemBinding.inflate(getActivity().getLayoutInflater());
    }

    private void bindText() {
        binding.title.setText(title);
        binding.subTitle.setText(subtitle);
        binding.icon.setText(message);
    }

    protected Activity getActivity() {
        return activity;
    }
    public View.OnClickListener getListener() {
        return listener;
    }
    public String getFooter() {
        return footer;
    }
    /**
     * Needs a non-null activity at construction; otherwise binding was never inflated.
     */
    public View getView(){
        return binding.getRoot();
    }
}
