/*
 * Binds a paged product list in which each ProductBase row shows its cover, rating, formats,
 * price, discount, status and free badges, and opens another screen on click. While allLoaded is
 * false, the adapter reports one extra row past the items, and bindItem turns that row into a tall
 * loading row with an animated image. Product rows and the loading row share one holder type. Each
 * branch therefore resets what the other may have changed on a reused holder.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.ShopContentDetailActivity;
import com.taldedor.player.activity.ShopListGroupActivity;
import com.taldedor.player.data_access.structure.ContentItem;
import com.taldedor.player.data_access.structure.MediaFormat;
import com.taldedor.player.data_access.structure.ProductBase;
import com.taldedor.player.data_access.structure.ProductState;
import com.taldedor.player.data_access.structure.ProductType;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.ReaderCallbacks;
import com.taldedor.player.utils.ScreenUtils;
import com.taldedor.player.utils.StartStopControl;
import com.taldedor.player.utils.UrlHelper;

import app.resources.ColorRes;
import app.resources.LayoutRes;
import app.resources.StringResources;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * All shop items
 */
public class ShopListAdapter extends RecyclerView.Adapter {

	ArrayList items;

	/**
	 * getItemCount reads this flag on every call; setting it to true drops the trailing loading
	 * row from the count.
	 */
	public boolean allLoaded = false;
	private final Activity activity;
	private final boolean isLocalized;

	public ShopListAdapter(Activity activity, ArrayList items, boolean isLocalized) {
		this.activity = activity;
		this.items = items;
		this.isLocalized = isLocalized;
	}

	/**
	 * start shows the holder's loading image and runs its background AnimationDrawable, while stop
	 * only hides it. The background must be an AnimationDrawable, or the cast in start throws.
	 */
	StartStopControl createLoadingAnimator(final ShopListHolder holder) {
		return new StartStopControl() {
			@Override
			public void start() {
				holder.loadingImage.setVisibility(View.VISIBLE);
				((AnimationDrawable)holder.loadingImage.getBackground()).start();
			}

			@Override
			public void stop() {
				holder.loadingImage.setVisibility(View.GONE);
			}
		};
	}

	public void bindItem(final ShopListHolder holder, int position) {
		ReaderCallbacks loadingAnimator = createLoadingAnimator(holder);
		// Stopping first hides a loading image left on a holder that last showed the loading row.
		loadingAnimator.stop();
		// This only matches the extra row. With 20 items and allLoaded false, getItemCount is 21,
		// and position 20 lands here as a half-screen-tall row with its click view hidden.
		if (position == items.size()) {
			holder.itemClickView.setVisibility(View.GONE);
			holder.itemClickView.setOnClickListener(null);
			holder.itemView.getLayoutParams().height = ScreenUtils.getAppScreenHeight()/2;
			loadingAnimator.start();
		}
		else if (items.size() > 0) {
			// Restores the wrap-content height that a loading row may have set on this holder.
			holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			final ProductBase item = (ProductBase) items.get(position);
			ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, ScreenUtils.dpToPx(activity, 5), 0, 0);
			holder.coverContainer.setLayoutParams(lp);
			int padding = 0;
			// Only the first product gets 50dp of top padding; the others reset it to zero.
			if (position == 0) padding = 50;
			holder.itemView.setPadding(0, ScreenUtils.dpToPx(activity, padding), 0, 0);
			holder.priceLabelView.setText(activity.getString(StringResources.shop_lbl_price2));


			String format = item.getProductFormatIds();
			if (format == null)
				holder.availableView.setVisibility(View.GONE);
			// A null format string yields no codes, so all four flags stay false. Otherwise the
			// codes are comma-separated integers: "3,7" becomes {3, 7}. An entry parseInt cannot
			// read, such as " 7", throws NumberFormatException.
			String[] formats = format == null ? new String[0] : format.split(",");

			int[] codes = new int[formats.length];

			for (int x = 0; x < formats.length; x++)
				codes[x] = Integer.parseInt(formats[x]);

			boolean hasText = false,
					hasAudio = false,
					hasVideo = false,
					hasPrinted = false;

			// Each code is mapped through MediaFormat.fromCode into the printed, audio, video or
			// text group. Codes outside those groups set no flag, and several codes can set
			// several flags.
			for (int intentFormat : codes) {
				if (MediaFormat.fromCode(intentFormat) == MediaFormat.TEXT_PRINTED)
					hasPrinted = true;
				else if (MediaFormat.fromCode(intentFormat) == MediaFormat.TEXT_AUDIO_FARAKETAB ||
						MediaFormat.fromCode(intentFormat) == MediaFormat.AUDIO_FARAKETAB ||
						MediaFormat.fromCode(intentFormat) == MediaFormat.AUDIO_FARAKETAB2 ||
						MediaFormat.fromCode(intentFormat) == MediaFormat.AUDIO_MP3 ||
						MediaFormat.fromCode(intentFormat) == MediaFormat.AUDIO_MP4 ||
						MediaFormat.fromCode(intentFormat) == MediaFormat.TEXT_AUDIO_PICTURE_FARAKETAB)
					hasAudio = true;
				else if (MediaFormat.fromCode(intentFormat) == MediaFormat.VIDEO_FARAKETAB ||
						MediaFormat.fromCode(intentFormat) == MediaFormat.VIDEO_MKV ||
						MediaFormat.fromCode(intentFormat) == MediaFormat.VIDEO_MP4)
					hasVideo = true;
				else if (MediaFormat.fromCode(intentFormat) == MediaFormat.TEXT_EPUB ||
						MediaFormat.fromCode(intentFormat) == MediaFormat.TEXT_PDF ||
						MediaFormat.fromCode(intentFormat) == MediaFormat.TEXT_FARAKETAB ||
						MediaFormat.fromCode(intentFormat) == MediaFormat.TEXT_PDF_FARAKETAB ||
						MediaFormat.fromCode(intentFormat) == MediaFormat.TEXT_EPUB_FARAKETAB)
					hasText = true;
			}

			ProductState productState = ProductState.fromCode(item.getProductStates());
			// Coming soon, stopped production and unavailable all count as unavailable. Such a
			// product's cover is drawn at half opacity, and the unavailable view replaces the
			// available one.
			boolean available = productState != ProductState.COMING_SOON && productState != ProductState.STOP_PRODUCTION && productState != ProductState.UNAVAILABLE;
			holder.unavailableView.setVisibility(available ? View.GONE : View.VISIBLE);
			holder.availableView.setVisibility(available ? View.VISIBLE : View.GONE);
			holder.coverImageView.setAlpha(available ? 1 : 0.5f);

			// Formats that are present use the active gray, and absent ones use the content_on_bg
			// color. Video has no inactive color and is hidden instead.
			holder.textFormatView.setTextColor(androidx.core.content.ContextCompat.getColor(activity, hasText ? ColorRes.book_active_format_gray : ColorRes.content_on_bg));
			holder.audioFormatView.setTextColor(androidx.core.content.ContextCompat.getColor(activity, hasAudio ? ColorRes.book_active_format_gray : ColorRes.content_on_bg));
			holder.printedFormatView.setTextColor(androidx.core.content.ContextCompat.getColor(activity, hasPrinted ? ColorRes.book_active_format_gray : ColorRes.content_on_bg));
			holder.videoFormatView.setVisibility(hasVideo ? View.VISIBLE : View.GONE);


			// INVISIBLE rather than GONE keeps the badge's space in the layout.
			holder.subscriptionBadgeView.setVisibility(item.isSubscriptable() ? View.VISIBLE : View.INVISIBLE);
			// "#.#" keeps at most one decimal and drops a trailing zero, so 3.67 shows as "3.7"
			// and 4.0 as "4".
			DecimalFormat f = new DecimalFormat("#.#");
			String avgRate = f.format(item.getAvgRate());
			holder.ratingView.setText(avgRate);

			// The large cover is preferred; the regular cover link is used only when the large one
			// is null.
			ContentItem.loadImage(item.getId(), item.getLargeCoverLink() != null ? item.getLargeCoverLink() : item.getCoverLink(), holder.coverImageView);


			holder.itemClickView.setVisibility(View.VISIBLE);
			// Live products open through UrlHelper with a fresh loading animator for this holder.
			// Content products open the detail screen by id and carry over the current activity's
			// referrer extra when it has one. Other products open the group list with their name
			// and their id as a string.
			holder.itemClickView.setOnClickListener((View v) -> {
				if (item.getTypeId() == ProductType.Live.ordinal()) {
					UrlHelper.openProductById(activity, item.getId(), createLoadingAnimator(holder));
				} else {
					if (item.isContent()) {
						Intent intent = new Intent(activity, ShopContentDetailActivity.class);
						if (activity.getIntent().hasExtra("referrer"))
							intent.putExtra("referrer", activity.getIntent().getStringExtra("referrer"));
						intent.putExtra("contentId", item.getId());
						activity.startActivity(intent);
					} else {
						Intent intent = new Intent(activity, ShopListGroupActivity.class);
						intent.putExtra("content_list_title", item.getName());
						intent.putExtra("id", String.valueOf(item.getId()));
						activity.startActivity(intent);
					}
				}
			});

			// If one call throws, the fields after it stay empty.
			holder.titleView.setText("");
			holder.originalPriceView.setText("");
			holder.descriptionView.setText("");
			// A JSONException is only logged, so binding goes on to the discount, status and free
			// sections.
			try {
				holder.titleView.setText(item.getName());
				holder.originalPriceView.setText(item.formatPrice(isLocalized));
				holder.descriptionView.setText(item.getDisplayLines());
			} catch (JSONException je) {
				PlayerApp.logException("SHOP_CONTENT_ITEM_ADAPTER", je.getMessage(), je.fillInStackTrace());
			}

			// The discount views are switched on and off as a group. Strike-through is added with
			// OR and removed with AND NOT, because a reused view keeps its paint flags. The
			// original price is red while struck through and green otherwise.
			if (item.hasDiscount()) {
				holder.discountContainer.setVisibility(View.VISIBLE);
				holder.discountIconView.setVisibility(View.VISIBLE);
				holder.discountedPriceView.setVisibility(View.VISIBLE);
				holder.discountPercentView.setVisibility(View.VISIBLE);
				holder.discountLabelView.setVisibility(View.VISIBLE);
				holder.discountPercentView.setText(item.getDiscountMaxPercent() + " %");
				holder.discountedPriceView.setTextColor(activity.getResources().getColor(ColorRes.green));
				holder.originalPriceView.setTextColor(activity.getResources().getColor(ColorRes.red));
				holder.discountedPriceView.setText(item.formatPriceRange());
				holder.originalPriceView.setPaintFlags(holder.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				holder.discountContainer.setVisibility(View.GONE);
				holder.discountIconView.setVisibility(View.GONE);
				holder.discountedPriceView.setVisibility(View.GONE);
				holder.discountPercentView.setVisibility(View.GONE);
				holder.discountLabelView.setVisibility(View.GONE);
				holder.originalPriceView.setPaintFlags(holder.originalPriceView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
				holder.originalPriceView.setTextColor(activity.getResources().getColor(ColorRes.green));
			}

			// Uses the same three states as the availability check, with the label text and color
			// taken from the state itself.
			if (productState == ProductState.COMING_SOON || productState == ProductState.STOP_PRODUCTION || productState == ProductState.UNAVAILABLE) {
				holder.statusView.setVisibility(View.VISIBLE);
				holder.statusView.setText(productState.getLabel());
				holder.statusView.setTextColor(productState.getColor());
			} else {
				holder.statusView.setVisibility(View.GONE);
			}

			if (item.isFree()) {
				holder.freeLabelView.setVisibility(View.VISIBLE);
				holder.freeBadgeView.setVisibility(View.VISIBLE);
			} else {
				holder.freeLabelView.setVisibility(View.GONE);
				holder.freeBadgeView.setVisibility(View.GONE);
			}
		}
		// These fonts are applied on the loading row too, to the holder's product views.
		ArabicText.applyFontToView(holder.titleView, "IRANYekanMobileMedium.ttf");
		ArabicText.applyFontToView(holder.discountPercentView, "IRANYekanMobileLight.ttf");
		holder.discountPercentView.setTypeface(holder.discountPercentView.getTypeface(), Typeface.BOLD);
	}

	@Override
	public ShopListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The row is inflated against parent without attaching. Its default font is set once here,
		// before the per-bind fonts in bindItem.
		View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.row_shop_list, parent, false);
		ShopListHolder  shopList = new ShopListHolder(view);

		ArabicText.applyFontToView(view, "IRANSansX-Regular.ttf");
		return shopList;
	}

	@Override
	public int getItemCount() {
		// Adds one loading row while allLoaded is false. An empty list then has exactly one row,
		// the loading row.
		return items.size() + (allLoaded ? 0 : 1);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((ShopListHolder) holder, position);
	}

}
