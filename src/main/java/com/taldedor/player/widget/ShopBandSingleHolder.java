/*
 * Fills a band row with one shop content in a horizontal list under an optional section title, or
 * hides the row's content when the item has no content. Rows are recycled, so each bind sets the
 * visibility of the parent and the header explicitly instead of relying on defaults.
 */
package com.taldedor.player.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedor.player.PreferenceStore;
import com.taldedor.player.data_access.structure.LayoutItem;
import com.taldedor.player.data_access.structure.SingleItem;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.StringUtils;

import java.util.ArrayList;

import adapters.ShopContentAdapter;
import app.resources.LayoutRes;
import app.resources.ViewIds;

/**
 * One row showing a single shop content under the section title, laid out like a band.
 */
public class ShopBandSingleHolder extends ShopItemHolder {

    public ShopBandSingleHolder(Activity activity) {
        super(View.inflate(activity, LayoutRes.row_shop_band_list, null), activity);
    }

    @Override
    public void bind(LayoutItem item) {
        SingleItem single = (SingleItem) item;
        // The early return leaves the title, list and fonts as the previous bind left them; only
        // the parent is hidden.
        if (single.getContent() == null) {
            itemView.findViewById(ViewIds.lytItemParent).setVisibility(View.GONE);
            return;
        }
        // Needed because a recycled row may have been hidden by an earlier bind with no content.
        itemView.findViewById(ViewIds.lytItemParent).setVisibility(View.VISIBLE);

        TextView txtTitle = itemView.findViewById(ViewIds.txtGridTitle);
        txtTitle.setText(single.getTitle());
        // An empty or missing title hides the whole header area, not just the text.
        itemView.findViewById(ViewIds.lytHeaderContents).setVisibility(StringUtils.isNotEmpty(single.getTitle()) ? View.VISIBLE : View.GONE);

        RecyclerView listContents = itemView.findViewById(ViewIds.lstContents);
        // Reverse layout for any non-English language; the same flag is given to the adapter so
        // its layout matches.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, !PreferenceStore.getInstance().isEnglishLanguage());
        listContents.setLayoutManager(layoutManager);
        // A list of exactly one element, so the band shows just this content.
        ArrayList contents = new ArrayList();
        contents.add(single.getContent());
        listContents.setAdapter(new ShopContentAdapter(activity, contents, layoutManager.getReverseLayout()));
        ArabicText.applyFontToView(itemView, "IRANSansX-Regular.ttf");
        ArabicText.applyFontToView(txtTitle, "IRANYekanMobileMedium.ttf");
    }
}
