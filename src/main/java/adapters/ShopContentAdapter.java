/*
 * Shows a list of products as RecyclerView rows, where each ContentHolder inflates and looks up
 * its row views once and bindContent refills them for a position. A bound row gets format icons,
 * an availability state, a rating, edge padding and a cover image, plus a click that opens a
 * product link, a detail screen or a grouped list. The Activity is used to inflate rows, resolve
 * colors, convert dp to pixels and start screens. The shared list is read by index, and its size
 * drives both getItemCount and which rows get the wider outer padding. Items must be ProductBase,
 * or the cast in bindContent fails.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.taldedor.player.utils.ScreenUtils;
import com.taldedor.player.utils.UrlHelper;
import com.taldedor.player.utils.ui.ShadowAspectRatioImageView;

import androidx.core.content.ContextCompat;

import app.resources.ColorRes;
import app.resources.LayoutRes;
import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShopContentAdapter extends RecyclerView.Adapter {
    /**
     * When true, the wider padding of the first and last rows moves to the opposite side.
     */
    private final boolean reversePadding;
    private final Activity activity;
    /**
     * Held by reference rather than copied, so changes the caller makes show up on the next bind.
     */
    private final ArrayList contents;
    private boolean highlighted = false;

    public ShopContentAdapter(Activity activity, ArrayList contents, boolean reversePadding) {
        this.activity = activity;
        this.contents = contents;
        this.reversePadding = reversePadding;
    }

    /**
     * Sets visibility and colors in both branches, so a recycled holder never keeps the previous
     * row's icons or dimming.
     */
    public void bindContent(final ContentHolder contentHolder, int position) {
        final ProductBase content;

        content = (ProductBase) contents.get(position);

        // Only subscriptable products show this icon.
        if (content.isSubscriptable()) {
            contentHolder.faratarIcon.setVisibility(View.VISIBLE);
        } else
            contentHolder.faratarIcon.setVisibility(View.GONE);

        PlayerApp.setDescription(contentHolder.baseContainer, content.getName());
        // Expects comma-separated integer codes such as "3,7"; any entry that isn't an integer
        // makes parseInt throw. A missing list (null) gives no codes.
        String str = content.getProductFormatIds();
        String[] ids = str == null ? new String[0] : str.split(",");
        int[] arr = new int[ids.length];

        for (int i = 0; i < ids.length; i++) {
            arr[i] = Integer.parseInt(ids[i]);
        }

        boolean hasPdf = false;
        boolean hasAudio = false;
        boolean hasPrint = false;
        boolean hasVideo = false;

        // Codes are checked in order: print, audio, video, then text. One code sets at most one
        // flag, but several codes can set several flags. Codes outside the listed formats set
        // nothing.
        for (int id : arr) {
            if (MediaFormat.fromCode(id) == MediaFormat.TEXT_PRINTED)
                hasPrint = true;
            else if (MediaFormat.fromCode(id) == MediaFormat.TEXT_AUDIO_FARAKETAB ||
                    MediaFormat.fromCode(id) == MediaFormat.AUDIO_FARAKETAB ||
                    MediaFormat.fromCode(id) == MediaFormat.AUDIO_FARAKETAB2 ||
                    MediaFormat.fromCode(id) == MediaFormat.AUDIO_MP3 ||
                    MediaFormat.fromCode(id) == MediaFormat.AUDIO_MP4 ||
                    MediaFormat.fromCode(id) == MediaFormat.TEXT_AUDIO_PICTURE_FARAKETAB) {
                hasAudio = true;
            } else if (MediaFormat.fromCode(id) == MediaFormat.VIDEO_FARAKETAB ||
                    MediaFormat.fromCode(id) == MediaFormat.VIDEO_MKV ||
                    MediaFormat.fromCode(id) == MediaFormat.VIDEO_MP4)
                hasVideo = true;
            else if (MediaFormat.fromCode(id) == MediaFormat.TEXT_EPUB ||
                    MediaFormat.fromCode(id) == MediaFormat.TEXT_PDF ||
                    MediaFormat.fromCode(id) == MediaFormat.TEXT_FARAKETAB ||
                    MediaFormat.fromCode(id) == MediaFormat.TEXT_PDF_FARAKETAB ||
                    MediaFormat.fromCode(id) == MediaFormat.TEXT_EPUB_FARAKETAB
            ) {
                hasPdf = true;
            }
        }

        // A product counts as unavailable only when it is coming soon, stopped or unavailable;
        // every other state counts as available.
        ProductState state = ProductState.fromCode(content.getProductStates());

        boolean available = !(state == ProductState.COMING_SOON || state == ProductState.STOP_PRODUCTION || state == ProductState.UNAVAILABLE);

        // An unavailable row shows its label, hides the format icons and dims the cover to half
        // opacity.
        contentHolder.unavailableText.setVisibility(available ? View.GONE : View.VISIBLE);

        contentHolder.iconLayout.setVisibility(available ? View.VISIBLE : View.GONE);

        contentHolder.bookCover.setAlpha(available ? 1f : 0.5f);

        // The pdf, audio and print icons always stay visible and only switch between the active
        // and default color, while the video icon is hidden entirely when there is no video
        // format.
        contentHolder.pdfTypeIcon.setTextColor(ContextCompat.getColor(activity, hasPdf ? ColorRes.book_active_format_gray : ColorRes.content_on_bg));
        contentHolder.audioTypeIcon.setTextColor(ContextCompat.getColor(activity, hasAudio ? ColorRes.book_active_format_gray : ColorRes.content_on_bg));
        contentHolder.printTypeIcon.setTextColor(ContextCompat.getColor(activity, hasPrint ? ColorRes.book_active_format_gray : ColorRes.content_on_bg));

        contentHolder.videoTypeIcon.setVisibility(hasVideo ? View.VISIBLE : View.GONE);

        // The pattern keeps at most one decimal and drops a trailing zero, so 4.0 shows "4" and
        // 3.26 shows "3.3".
        DecimalFormat df = new DecimalFormat("#.#");
        String rate = df.format(content.getAvgRate());
        contentHolder.rateText.setText(rate);

        // The outer edge gets 16dp and inner gaps get 8dp. With 3 items, position 0 gets 16/8,
        // position 1 gets 8/8 and position 2 gets 8/16, while a single item gets 16 on both sides.
        int marginStart = position == 0 ? 16 : 8;
        int marginEnd = position == contents.size() - 1 ? 16 : 8;
        // swap the outer paddings for lists laid out in the opposite direction
        if (reversePadding) {
            int tmp = marginStart;
            marginStart = marginEnd;
            marginEnd = tmp;
        }
        // setPadding takes left and right, not start and end, which is why the swap above is
        // needed for a reversed direction.
        contentHolder.itemView.setPadding(ScreenUtils.dpToPx(activity, marginStart), 0, ScreenUtils.dpToPx(activity, marginEnd), 0);

        // The listener captures this row's product, and rebinding the holder replaces it with the
        // new product's listener.
        contentHolder.bookCover.setOnClickListener(view -> {
            if (content.isContent()) {
                // Live products are opened through UrlHelper by id and skip the detail screen.
                if (content.getTypeId() == ProductType.Live.ordinal()) {
                    UrlHelper.openProductById(activity, content.getId(), null);
                    return;
                }

                Intent intent = new Intent(activity, ShopContentDetailActivity.class);

                // Forwards the current screen's referrer extra so the detail screen receives it as
                // well.
                if (activity.getIntent().hasExtra("referrer"))
                    intent.putExtra("referrer", activity.getIntent().getStringExtra("referrer"));

                intent.putExtra("contentId", content.getId());
                activity.startActivity(intent);
            } else {
                // Non-content items open a list screen, with the item's name as its title and its
                // id passed as a string.
                Intent intent = new Intent(activity, ShopListGroupActivity.class);
                intent.putExtra("content_list_title", content.getName());
                intent.putExtra("id", String.valueOf(content.getId()));
                activity.startActivity(intent);
            }
        });

        // Prefers the large cover and falls back to the regular one when it is null.
        String imageUri = content.getLargeCoverLink() != null ? content.getLargeCoverLink() : content.getCoverLink();

        ContentItem.loadImage(content.getId(), imageUri, contentHolder.bookCover);

        ArabicText.applyDefaultFontToView(contentHolder.itemView);

        // These run after the default font is applied, so they override it on these two views.
        ArabicText.applyFontToView(contentHolder.unavailableText, "IRANSansX-Bold.ttf");
        ArabicText.applyFontToView(contentHolder.discountText, "IRANYekanMobileLight.ttf");
    }

    /**
     * viewType is ignored, and every row uses the same holder and layout.
     */
    @Override
    public ContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentHolder();
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContent((ContentHolder) holder, position);
    }

    /**
     * Non-static because the constructor uses the adapter's activity to inflate.
     */
    public class ContentHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout discountLayout;
        public ConstraintLayout baseContainer;
        public TextView unavailableText;
        public LinearLayout iconLayout;
        public TextView discountText;
        public TextView nameText;
        public ImageView cover;
        public ImageView offLabel;
        public ImageView freeLabel;
        public ImageView audioLabel;
        public ImageView loadingImage;
        public ShadowAspectRatioImageView bookCover;
        public FontTextView audioTypeIcon;
        public FontTextView printTypeIcon;
        public FontTextView pdfTypeIcon;
        public FontTextView videoTypeIcon;
        public FontTextView rateStar;
        public TextView rateText;
        public ImageView faratarIcon;


        public ContentHolder() {
            // Inflating with a null parent means the layout params on the XML root are not applied
            // to itemView.
            super(LayoutInflater.from(activity).inflate(LayoutRes.row_shop_item, null));

            discountLayout = itemView.findViewById(ViewIds.lytDiscount);
            baseContainer = itemView.findViewById(ViewIds.baseContainer);
            unavailableText = itemView.findViewById(ViewIds.txtUnAvailable);
            iconLayout = itemView.findViewById(ViewIds.lytIcon);
            discountText = itemView.findViewById(ViewIds.txtDiscountProduct);
            nameText = itemView.findViewById(ViewIds.txtName);
            cover = itemView.findViewById(ViewIds.imgCover);
            offLabel = itemView.findViewById(ViewIds.imgOffLabel);
            freeLabel = itemView.findViewById(ViewIds.imgFreeLabel);
            audioLabel = itemView.findViewById(ViewIds.imgAudioLabel);
            loadingImage = itemView.findViewById(ViewIds.imgLoading);
            bookCover = itemView.findViewById(ViewIds.imgBookCover);

            audioTypeIcon = itemView.findViewById(ViewIds.iconAudioType);
            printTypeIcon = itemView.findViewById(ViewIds.iconPrintType);
            pdfTypeIcon = itemView.findViewById(ViewIds.iconPdfType);
            videoTypeIcon = itemView.findViewById(ViewIds.iconVideoType);
            rateStar = itemView.findViewById(ViewIds.rateStar);
            rateText = itemView.findViewById(ViewIds.txtRate);

            faratarIcon = itemView.findViewById(ViewIds.iconFaratar);
        }
    }
}
