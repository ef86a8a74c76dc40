/*
 * Binds a single banner image across the width of the screen and opens the banner's URL when it is
 * tapped. Every holder that has been bound at least once is kept in a shared static list of weak
 * references. refreshTask walks that list and binds each holder again to its current item, so the
 * width is worked out again from the current screen size.
 */
package com.taldedor.player.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taldedor.player.data_access.structure.BannerItem;
import com.taldedor.player.data_access.structure.LayoutItem;
import com.taldedor.player.utils.ScreenUtils;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.UrlHelper;
import com.taldedor.player.utils.ui.AspectRatioRoundedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.ViewIds;

/**
 * Row showing one banner image across the screen width; a tap opens the banner's link. The width
 * depends on the screen, so refreshTask binds the shown banners again, e.g. after a rotation.
 */
public class ImageBannerHolder extends ShopItemHolder {
    /**
     * Shared by all instances. Weak references let holders that RecyclerView drops be collected,
     * and refreshTask removes the empty entries.
     */
    private static final ArrayList<WeakReference<ImageBannerHolder>> boundHolders = new ArrayList<>();

    /**
     * Touches views, so it must run on the main thread. The iterator's remove is used so the list
     * can shrink during the walk without a concurrent modification error.
     */
    public static final Runnable refreshTask = () -> {
        Iterator<WeakReference<ImageBannerHolder>> it = boundHolders.iterator();
        while (it.hasNext()) {
            ImageBannerHolder holder = it.next().get();
            if (holder == null || holder.item == null)
                it.remove();
            else
                holder.bind(holder.item);
        }
    };

    private final AspectRatioRoundedImageView adImage;
    private final ImageView loadingImage;
    private BannerItem item;

    public ImageBannerHolder(Activity activity) {
        super(LayoutInflater.from(activity).inflate(LayoutRes.row_banner_item, null), activity);
        adImage = itemView.findViewById(ViewIds.imgShopAdvertisement);
        loadingImage = itemView.findViewById(ViewIds.imgLoading1);
    }

    @Override
    public void bind(LayoutItem layoutItem) {
        // item is null only before the first bind, so each holder is registered once however often
        // it is bound.
        if (item == null)
            boundHolders.add(new WeakReference<>(this));
        item = (BannerItem) layoutItem;

        // Screen width less 20 dp. Example: 1080 px wide with 20 dp equal to 60 px gives 1020.
        int width = ScreenUtils.getAppScreenWidth() - ScreenUtils.dpToPx(activity, 20);
        adImage.getLayoutParams().width = width;
        // FIT_XY stretches the image to the set width, ignoring its own proportions.
        adImage.setScaleType(ImageView.ScaleType.FIT_XY);
        if (loadingImage != null)
            loadingImage.setVisibility(View.GONE);
        Glide.with(activity).load(item.getImage()).error(DrawableIds.ic_place_holder_white).into(adImage);

        // Holders are reused, so the listener is cleared when there is no URL; otherwise a tap
        // would open the previous banner's link.
        if (StringUtils.isNotEmpty(item.getUrl())) {
            final String url = item.getUrl();
            adImage.setOnClickListener(v -> UrlHelper.openUrl(activity, url));
        } else {
            adImage.setOnClickListener(null);
        }
    }
}
