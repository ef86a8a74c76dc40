/*
 * Shows a horizontal row of image banners, one ImageLink per AdvertisementHolder. bindBanner pads
 * the outer items, mirrored when reversed, and shows an animated loading drawable. It then picks a
 * pixel width from the banner count, the screen orientation and the device kind, and lets Glide
 * replace the loader with a GIF or a bitmap stretched to that width. Banners with a URL open it on
 * click and darken while pressed. The width fields are adapter state that each bind rewrites and
 * that the bitmap callback reads later.
 */
package adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.data_access.structure.ImageLink;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.ScreenUtils;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.UrlHelper;
import com.taldedor.player.utils.ui.AspectRatioRoundedImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.ViewIds;

import java.util.ArrayList;

public class BannerAdapter extends RecyclerView.Adapter {

  private final Activity activity;
  private final ArrayList items;
  private final boolean reversed;
  /**
   * bindBanner rewrites screenWidth and imageWidth on every call. The bitmap target reads
   * imageWidth only when its image arrives, so it gets whatever value the latest bind left.
   */
  int screenWidth = 0, imageWidth = 0, slotWidth = 0;

  public class AdvertisementHolder extends RecyclerView.ViewHolder {

    public AspectRatioRoundedImageView adImage;
    public ImageView loadingImage;
    public RelativeLayout relativeLayout;
    public FrameLayout frameLayout;
    public LinearLayout linearLayout;

    /**
     * The row is inflated from the outer adapter's activity with no parent view. Its child views
     * are looked up once and kept for every later bind.
     */
    public AdvertisementHolder() {
      super(LayoutInflater.from(activity).inflate(LayoutRes.row_banner_item, null));
      adImage = itemView.findViewById(ViewIds.imgShopAdvertisement);
      loadingImage = itemView.findViewById(ViewIds.imgLoading1);
      relativeLayout = itemView.findViewById(ViewIds.relative);
      frameLayout = itemView.findViewById(ViewIds.frame);
      linearLayout = itemView.findViewById(ViewIds.linear);

    }
  }

  public BannerAdapter(Activity activity, ArrayList items, boolean reversed) {
    this.activity = activity;
    this.items = items;
    this.reversed = reversed;
  }

  /**
   * Each banner gets its own listener, which captures that banner's URL and hands it with the
   * activity to UrlHelper on click.
   */
  private View.OnClickListener createClickListener(final String url, final Activity activity) {
    return v -> UrlHelper.openUrl(activity, url);
  }

  /**
   * On ACTION_DOWN the drawable gets a dark tint, and on ACTION_UP or ACTION_CANCEL the tint is
   * cleared. Every path returns false, so the touch is never consumed and the click listener still
   * fires.
   */
  private final View.OnTouchListener touchFeedbackListener = (v, event) -> {

    if (v instanceof ImageView) {
      AspectRatioRoundedImageView v_ = (AspectRatioRoundedImageView) v;
      if (v_.getDrawable() != null) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            v_.getDrawable().setColorFilter(0x22000000, PorterDuff.Mode.SRC_ATOP);
            v_.invalidate();
            return false;
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL:
            v_.getDrawable().clearColorFilter();
            v_.invalidate();
            return false;

        }
      }
    }

    return false;
  };

  public void bindBanner(final AdvertisementHolder holder, final int position) {
    ImageLink item = (ImageLink) items.get(position);
    // Only the first item gets 10dp of leading padding, and only the last gets 10dp of trailing
    // padding; a single item gets both. When reversed, the values swap: the first of three items
    // goes from left 10, right 0 to left 0, right 10, because padding_left equals padding_ before
    // the swap.
    int padding_ = (position == 0) ? 10 : 0;
    int padding_left = padding_, padding_right = 0;
    if (position == items.size() - 1) padding_right = 10;
    if (reversed) {
      int temp = padding_left;
      padding_left = padding_left + padding_right - padding_;
      padding_right = temp;
    }

    holder.itemView.setPadding(ScreenUtils.dpToPx(activity, padding_left), 0, ScreenUtils.dpToPx(activity, padding_right), 0);

    screenWidth = ScreenUtils.getAppScreenWidth();
    // Until Glide delivers, the view shows the animated loader centered at full screen width. Both
    // load paths below then switch to FIT_XY and imageWidth.
    holder.adImage.setBackgroundResource(DrawableIds.shadow_box);
    AnimationDrawable frameAnimation = (AnimationDrawable) androidx.core.content.ContextCompat.getDrawable(this.activity,
        DrawableIds.loading_48);
    holder.adImage.setScaleType(ImageView.ScaleType.CENTER);
    holder.adImage.setImageDrawable(frameAnimation);
    holder.adImage.getLayoutParams().width = screenWidth;
    // ContextCompat.getDrawable may return null, so the animation starts only when a drawable was
    // found.
    if (frameAnimation != null) {
      frameAnimation.start();
    }

    // A single banner gets a container that is MATCH_PARENT wide and centered. Several banners
    // get containers that wrap their content.
    if (items.size() == 1) {
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      lp.gravity = Gravity.CENTER;
      holder.linearLayout.setLayoutParams(lp);
    } else {
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      holder.linearLayout.setLayoutParams(lp);
    }

    // Orientation 2 is landscape. Widths start from the screen width less 20dp. With a 1000px
    // screen and 20dp as 50px, that leaves 950px. Two or fewer banners get 475px. Three get 316px
    // on TV and 427px elsewhere. Four or more get 285px on TV and 427px elsewhere.
    if (activity.getResources().getConfiguration().orientation == 2) {
      if (items.size() <= 2)
        imageWidth = (screenWidth - ScreenUtils.dpToPx(activity, 20)) / 2;
      else if (items.size() == 3)
        imageWidth = PlayerApp.isTelevision(activity) ? (screenWidth - ScreenUtils.dpToPx(activity, 20)) / 3 : (int) ((screenWidth - ScreenUtils.dpToPx(activity, 20)) * .45);
      else
        imageWidth = PlayerApp.isTelevision(activity) ? (int) ((screenWidth - ScreenUtils.dpToPx(activity, 20)) * .3) : (int) ((screenWidth - ScreenUtils.dpToPx(activity, 20)) * .45);
    } else {

      // In portrait, tablets give a single banner two thirds of the 950px example (633px) and two
      // banners half (475px). Three or more banners get 45% (427px).
      if (PlayerApp.isTablet()) {
        if (items.size() == 1) imageWidth = (int) ((screenWidth - ScreenUtils.dpToPx(activity, 20)) / 1.5);
        else if (items.size() == 2) imageWidth = (screenWidth - ScreenUtils.dpToPx(activity, 20)) / 2;
        else if (items.size() == 3)
          imageWidth = (int) ((screenWidth - ScreenUtils.dpToPx(activity, 20)) * .45);
        else imageWidth = (int) ((screenWidth - ScreenUtils.dpToPx(activity, 20)) * .45);
      } else {
        // In portrait on phones, a lone banner takes the full 950px. Several banners take 97% of
        // the raw width less 20dp, which is 970 - 50 = 920px.
        if (items.size() == 1)
          imageWidth = screenWidth - ScreenUtils.dpToPx(activity, 20);
        else imageWidth = (int) (screenWidth * .97) - ScreenUtils.dpToPx(activity, 20);
      }
    }

    // GIFs load straight into the view. Other images load as bitmaps into a custom target that
    // sets the bitmap, the scale and the width together once ready. In both paths a failed load
    // shows the white placeholder drawable.
    if (item.isGif()) {
      Glide.with(activity).load(item.getImage()).asGif().error(DrawableIds.ic_place_holder_white).into(holder.adImage);
      holder.adImage.setScaleType(ImageView.ScaleType.FIT_XY);
      holder.adImage.getLayoutParams().width = imageWidth;
    } else {
      Glide.with(activity).load(item.getImage())
          .asBitmap().error(DrawableIds.ic_place_holder_white).into(
          new ViewTarget<AspectRatioRoundedImageView, Bitmap>(holder.adImage) {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
              AspectRatioRoundedImageView image = holder.adImage;
              image.setImageBitmap(resource);
              image.setScaleType(ImageView.ScaleType.FIT_XY);
              image.getLayoutParams().width = imageWidth;

            }
          }
      );
    }

    // Holders are reused, so both listeners are cleared for a banner without a URL. Otherwise a
    // recycled view could keep a previous banner's click target and press tint.
    if (StringUtils.isNotEmpty(item.getUrl())) {
      holder.adImage.setOnClickListener(createClickListener(item.getUrl(),
          activity));
      holder.adImage.setOnTouchListener(touchFeedbackListener);
    } else {
      holder.adImage.setOnClickListener(null);
      holder.adImage.setOnTouchListener(null);
    }
    // The default font is reapplied across the whole row on every bind.
    ArabicText.applyDefaultFontToView(holder.itemView);
  }

  @Override
  public AdvertisementHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new AdvertisementHolder();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindBanner((AdvertisementHolder) holder, position);
  }
}
