/*
 * Binds a group-list layout item into a shop row with a title header and a horizontal list of
 * content items, hiding the row's content when there are no items. Horizontal lists in rows of the
 * same activity share one recycled view pool from poolFor. A header click parses the request
 * parameters. It opens a dedicated person, tag or subject screen with just the id, or otherwise
 * the general list screen with the title and parameters. In both cases any referrer extra is
 * carried over.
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
import com.taldedor.player.activity.ShopListPersonActivity;
import com.taldedor.player.activity.ShopListSubjectActivity;
import com.taldedor.player.activity.ShopListTagActivity;
import com.taldedor.player.data_access.structure.GroupList;
import com.taldedor.player.data_access.structure.LayoutItem;
import com.taldedor.player.utils.ArabicText;

import adapters.ShopContentAdapter;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import tracking.EventTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopBandPoolHolder extends ShopItemHolder {
    /**
     * Static and process-wide; band rows share a pool per activity instead (see poolFor), so
     * item views stay within the activity that created them.
     */
    public static RecyclerView.RecycledViewPool sharedViewPool = new RecyclerView.RecycledViewPool();
    /**
     * Keys are held weakly, so an activity's entry goes away once the activity is collected. Pools
     * are held weakly too, so a pool that no list still uses can be collected, and poolFor then
     * creates a new one.
     */
    private static final Map<Activity, WeakReference<RecyclerView.RecycledViewPool>> activityPools = new WeakHashMap<>();

    /**
     * The item view pool shared by the horizontal lists of one activity.
     */
    public static RecyclerView.RecycledViewPool poolFor(Activity activity) {
        WeakReference<RecyclerView.RecycledViewPool> ref = activityPools.get(activity);
        RecyclerView.RecycledViewPool pool = ref == null ? null : ref.get();
        if (pool == null) {
            pool = new RecyclerView.RecycledViewPool();
            activityPools.put(activity, new WeakReference<>(pool));
        }
        return pool;
    }
    /**
     * Set by bind and read by bindBand when it creates the adapter, so bind must assign it first.
     */
    ArrayList items;

    public ShopBandPoolHolder(Activity context) {
        super(View.inflate(context, LayoutRes.row_shop_band_list, null), context);
    }

    private View bindBand(String requestParams, String title, View itemView, final Activity contxt) {
        View header = itemView.findViewById(ViewIds.lytHeaderContents);
        header.setTag(ViewIds.list_header_title_tag_key, title);
        header.setTag(ViewIds.list_header_request_params_tag_key, requestParams);
        header.setOnClickListener(createClickListener(contxt));

        TextView txtTitle = itemView.findViewById(ViewIds.txtGridTitle);
        txtTitle.setText(title);

        RecyclerView listContents = itemView.findViewById(ViewIds.lstContents);
        listContents.setTag(requestParams);
        // Reversed for every language except English, and the adapter is given the same flag.
        LinearLayoutManager layoutManager = new LinearLayoutManager(contxt, LinearLayoutManager.HORIZONTAL, !PreferenceStore.getInstance().isEnglishLanguage());
        listContents.setHasFixedSize(false);
        listContents.setLayoutManager(layoutManager);
        // Sharing the activity's pool lets item views that scroll out of one band be reused by
        // another band on the same screen.
        listContents.setRecycledViewPool(poolFor(contxt));
        ShopContentAdapter shopItemAdapter = new ShopContentAdapter(contxt, items, layoutManager.getReverseLayout());
        listContents.setAdapter(shopItemAdapter);
        ArabicText.applyFontToView(itemView, "IRANSansX-Regular.ttf");
        ArabicText.applyFontToView(txtTitle, "IRANYekanMobileMedium.ttf");
        return itemView;
    }

    private View.OnClickListener createClickListener(Activity contxt) {
        final Activity context = contxt;
        return view -> {
            String title = (String) view.getTag(ViewIds.list_header_title_tag_key);
            String requestParams = (String) view.getTag(ViewIds.list_header_request_params_tag_key);
            Intent intent = null, listIntent = null;

            // Open a dedicated list screen when the request names a person, tag or subject id
            Pattern pattern = Pattern.compile("kind=([^&]+).*_ids?=(\\d+)(&|$)");
            // For example, "kind=subject&sort=new&subject_id=42" gives kind subject and id 42. The
            // greedy .* picks the last _id or _ids parameter, and "tag_ids=7,8" fails to match
            // because the digits must end at & or at the end of the string.
            Matcher matcher = pattern.matcher(requestParams);
            if (matcher.find()) {
                String kind = matcher.group(1);
                String id = matcher.group(2);
                if ("person_contents".equals(kind)) listIntent = new Intent(context, ShopListPersonActivity.class);
                else if ("content_tag".equals(kind)) listIntent = new Intent(context, ShopListTagActivity.class);
                else if ("subject".equals(kind)) listIntent = new Intent(context, ShopListSubjectActivity.class);
                // A matched kind other than the three listed leaves listIntent null, so the
                // general list screen is used.
                if (listIntent != null) {
                    listIntent.putExtra("id", id);
                    intent = listIntent;
                }
            }
            if (intent == null) {
                intent = new Intent(context, ShopListActivity.class);
                intent.putExtra("content_list_title", title);
                intent.putExtra("content_list_request_params", requestParams);
            }
            if (context.getIntent().hasExtra("referrer"))
                intent.putExtra("referrer", context.getIntent().getStringExtra("referrer"));
            EventTracker.getInstance().onNavigate();
            context.startActivity(intent);
        };
    }

    @Override
    public void bind(final LayoutItem groupList) {
        items = ((GroupList) groupList).getItems();
        if (items != null && items.size() > 0) {
            itemView.findViewById(ViewIds.lytItemParent).setVisibility(View.VISIBLE);
            // The activity is cast to FragmentActivity, so binding requires one.
            bindBand(((GroupList) groupList).getRequestParams(), groupList.getTitle(), itemView, (FragmentActivity) activity);
        } else {
            itemView.findViewById(ViewIds.lytItemParent).setVisibility(View.GONE);
        }
    }
}
