/*
 * Binds a person-list layout item into a shop row with a title header and a horizontal list of
 * persons, or hides the row's content when the list is null or empty. The header carries its title
 * and request parameters as view tags. Its click listener reads them back and opens
 * ShopListActivity with both values, after copying any referrer extra from the current intent and
 * reporting the navigation to EventTracker.
 */
package com.taldedor.player.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedor.player.PreferenceStore;
import com.taldedor.player.activity.ShopListActivity;
import com.taldedor.player.data_access.structure.LayoutItem;
import com.taldedor.player.data_access.structure.PersonList;
import com.taldedor.player.utils.ArabicText;

import adapters.PersonListAdapter;
import adapters.ShopItemAdapter;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import tracking.EventTracker;

import java.util.ArrayList;

public class ShopBandListHolder extends ShopItemHolder {

    public ShopBandListHolder(Activity context) {
        super(View.inflate(context, LayoutRes.row_shop_band_list, null), context);

    }

    /**
     * The listener reads its values from the clicked view's tags rather than from captured
     * arguments, so it depends on bindBand having set both tags on the header.
     */
    private View.OnClickListener createClickListener(Activity contxt) {
        final Activity context = contxt;
        return view -> {
            String title = (String) view.getTag(ViewIds.list_header_title_tag_key);
            String requestParams = (String) view.getTag(ViewIds.list_header_request_params_tag_key);
            Intent intent = new Intent(context, ShopListActivity.class);
            intent.putExtra("content_list_title", title);
            intent.putExtra("content_list_request_params", requestParams);
            if (context.getIntent().hasExtra("referrer"))
                intent.putExtra("referrer", context.getIntent().getStringExtra("referrer"));
            EventTracker.getInstance().onNavigate();
            context.startActivity(intent);
        };
    }

    private void setupList(RecyclerView list, ArrayList persons, Activity contxt) {
        // Items run right to left whenever the app language is not English, because the horizontal
        // layout is reversed; the adapter receives the same flag.
        LinearLayoutManager layoutManager = new LinearLayoutManager(contxt, LinearLayoutManager.HORIZONTAL, !PreferenceStore.getInstance().isEnglishLanguage());
        list.setHasFixedSize(false);
        list.setLayoutManager(layoutManager);
        PersonListAdapter personListAdapter = new PersonListAdapter(contxt, persons, layoutManager.getReverseLayout());
        list.setAdapter(personListAdapter);
    }

    /**
     * Fills the inflated row with the header tags and click handler, the title text, and the list
     * tagged with the request parameters. It then applies a font asset to the whole row before
     * giving the title its own font.
     */
    private View bindBand(String requestParams, ArrayList persons, String list_header_title, View itemView, Activity contxt) {
        View header = itemView.findViewById(ViewIds.lytHeaderContents);
        header.setTag(ViewIds.list_header_title_tag_key, list_header_title);
        header.setTag(ViewIds.list_header_request_params_tag_key, requestParams);
        header.setOnClickListener(createClickListener(contxt));
        TextView txtTitle = itemView.findViewById(ViewIds.txtGridTitle);

        txtTitle.setText(list_header_title);

        RecyclerView listContents = itemView.findViewById(ViewIds.lstContents);
        listContents.setTag(requestParams);

        setupList(listContents, persons, contxt);
        new ShopItemAdapter(contxt, persons);
        ArabicText.applyFontToView(itemView, "IRANSansX-Regular.ttf");
        ArabicText.applyFontToView(txtTitle, "IRANYekanMobileMedium.ttf");
        return itemView;
    }

    @Override
    public void bind(final LayoutItem groupList) {
        // The holder's activity is cast to FragmentActivity, so binding throws ClassCastException
        // for any other activity type.
        Activity activity = (FragmentActivity) this.activity;

        ArrayList persons = ((PersonList) groupList).getPersons();
        if (persons != null && persons.size() > 0) {
            itemView.findViewById(ViewIds.lytItemParent).setVisibility(View.VISIBLE);
            bindBand(((PersonList) groupList).getRequestParams(), persons, groupList.getTitle(), itemView, activity);
        } else {
            itemView.findViewById(ViewIds.lytItemParent).setVisibility(View.GONE);
        }
    }
}
