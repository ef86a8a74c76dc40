/*
 * Builds a comments screen as one list: position 0 is a header of score summaries and the user's
 * own review, and each later position shows one comment from the list. getItemViewType and
 * onCreateViewHolder pair type 0 with ScoresViewHolder and type 1 with CommentViewHolder, and
 * onBindViewHolder fills whichever holder it gets. The header's collapsible rating panels keep
 * their heights, widths and expanded flags in adapter fields. onBindViewHolder resets those
 * fields, and the click listeners it installs then read and update them. Taps go out through four
 * listener interfaces, so the hosting screen handles adding, editing, replying to and opening
 * comments.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.ViewIds;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.activity.ResizeAnimation;
import com.taldedor.player.activity.fragment.RatingRowBuilder;
import com.taldedor.player.data_access.structure.Comment;
import com.taldedor.player.data_access.structure.Product;
import com.taldedor.player.data_access.structure.ShopContent;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.AnalyticsUtils;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.ui.CircleTransform;
import com.taldedor.player.utils.ui.RoundedImageView;
import com.bumptech.glide.Glide;

import info.androidhive.fontawesome.FontTextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The raw adapter type means holders must be cast in onBindViewHolder. The `comments` list is read
 * as Comment objects offset by one, because position 0 is taken by the header.
 */
public class CommentsAdapter extends RecyclerView.Adapter {
    List comments;
    private Activity activity;
    private final CommentItemListener itemListener;
    public ShopContent content;
    public ArrayList<Product> ratings = new ArrayList<>();

    private final AddCommentListener addListener;
    private final CommentEditListener editListener;
    private final CommentReplyListener replyListener;

    /**
     * Replaces the empty default `ratings` list with `s.getProducts()`, so `s` must be non-null.
     * The header builds one rating row per product from that list. Listeners are stored as given
     * and called from click handlers.
     */
    public CommentsAdapter(Activity activity, List comments, ShopContent s, CommentItemListener listener, AddCommentListener addListener, CommentEditListener editListener, CommentReplyListener replyListener) {
        super();
        this.activity = activity;
        this.comments = comments;
        this.content = s;
        this.ratings = s.getProducts();
        itemListener = listener;
        this.addListener = addListener;
        this.editListener = editListener;
        this.replyListener = replyListener;


    }



    @Override
    public int getItemCount() {
        // The extra item is the header. An empty comment list still yields one item, e.g. 0
        // comments gives a count of 1 and 4 comments gives 5.
        return comments.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Only position 0 is type 0. Every other position is type 1, matching the two branches of
        // onCreateViewHolder.
        if (position == 0) {
            viewType = 0;
        } else {
            viewType = 1;
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ScoresViewHolder){
            ((ScoresViewHolder) holder).contentRating.setRating(content.getScore());
            // The star value is set before this check and again inside it. When the score is zero
            // or below, only the container alpha changes: the whole block is dimmed to half
            // opacity to signal that no score exists yet.
            if (content.getScore() > 0.0f) {
                ((ScoresViewHolder) holder).contentRating.setRating(content.getScore());
                ((ScoresViewHolder) holder).contentRateContainer.setAlpha(1.0f);
            } else {
                ((ScoresViewHolder) holder).contentRateContainer.setAlpha(0.5f);
            }

            // In right-to-left languages the back arrow is turned 180 degrees so it points the
            // reading-direction way. The click then closes the hosting activity.
            if (PreferenceStore.getInstance().isRtlLanguage()){
                ((ScoresViewHolder)holder).backImage.setRotation(180.0f);
            }
            ((ScoresViewHolder)holder).backImage.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    activity.finish();
                }
            });
            // Casting NumberFormat.getInstance(Locale.US) to DecimalFormat and applying "0.0"
            // gives one decimal with a dot separator whatever the device locale. For example, 3.67
            // becomes "3.7" and 0 becomes "0.0".
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            decimalFormat.applyPattern("0.0");
            String result = String.format(Locale.US,decimalFormat.format(content.getScore()));
            ((ScoresViewHolder)holder).rateCountText.setText(result);
            ((ScoresViewHolder)holder).contentRating.setEnabled(true);
            ((ScoresViewHolder)holder).contentRating.setIsIndicator(true);
            ((ScoresViewHolder)holder).contentRateContainer.setEnabled(false);
            ((ScoresViewHolder)holder).ratingContainer.removeAllViews();

            // Converts dp to pixels with the screen density, rounding by adding 0.5. At density
            // 2.0, the 1 dp starting height becomes (int)(2.0 + 0.5) = 2 px.
            final float scale = PlayerApp.getAppContext().getResources().getDisplayMetrics().density;
            // Both panels start at that 1 dp base on every header bind. Without this reset, the
            // heights would keep growing each time the header is rebound.
            commentsHeight = ratingsHeight = (int) (1.0f * scale + 0.5f);
            // Rebinding always shows both panels collapsed. The arrows are turned back to 0
            // degrees to match.
            ratingsExpanded = commentsExpanded = false;
            ((ScoresViewHolder) holder).moreImage.setRotation(0);
            ((ScoresViewHolder) holder).moreMyCommentImage.setRotation(0);
            itemSpacing = (int) (22.0f * scale + 0.5f); //spacing of 22dp in pixels
            // The width comes from the layout params and is reused unchanged as both the start and
            // end width of the resize animation.
            ratingsWidth = ((ScoresViewHolder)holder).ratingContainer.getLayoutParams().width;
            // The same count drives the average-rating panel and the user's own-rating panel, so
            // both list one row per product.
            ratingCount = ratings.size();

            // Only the first three rows add to the collapsed height. At density 2.0, spacing is 44
            // px and each row adds 42, so three or more products give 2 + 3 × 42 = 128 px. Two
            // products give 86 px. The "more" layout stays visible only when a fourth product
            // exists.
            for (int i = 0; i < ratingCount; i++) {
                if (i < 3) { //display only first 3 ratings
                    ratingsHeight += itemSpacing - 2;
                    ((ScoresViewHolder) holder).moreLayout.setVisibility(View.GONE);
                    ((ScoresViewHolder) holder).ratingContainer.getLayoutParams().height = ratingsHeight;
                } else { //show more button if ratings are more than 3
                    ((ScoresViewHolder) holder).ratingContainer.getLayoutParams().height = ratingsHeight;
                    ((ScoresViewHolder) holder).moreLayout.setVisibility(View.VISIBLE);
                }
                ((ScoresViewHolder) holder).moreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ratingsExpanded is adapter-wide and is reset to collapsed on each bind.
                        // Expanding animates over 300 ms from the collapsed height to ratingCount
                        // * itemSpacing, e.g. 5 ratings at 44 px is 220 px.
                        if (!ratingsExpanded) { //over than 3 rates, rateContainer expanded
                            ResizeAnimation resizeAnimation = new ResizeAnimation(((ScoresViewHolder)holder).ratingContainer, ratingsWidth, ratingsHeight, ratingsWidth, ratingCount * itemSpacing, 300);
                            ((ScoresViewHolder)holder).ratingContainer.startAnimation(resizeAnimation);
                            ((ScoresViewHolder)holder).moreImage.animate().rotation(180).setDuration(300);
                            ratingsExpanded = true;
                        } else { //ratingContainer shrinked
                            ResizeAnimation resizeAnimation = new ResizeAnimation(((ScoresViewHolder)holder).ratingContainer, ratingsWidth, ratingCount * itemSpacing, ratingsWidth, ratingsHeight, 300);
                            ((ScoresViewHolder)holder).ratingContainer.startAnimation(resizeAnimation);
                            ratingsExpanded = false;
                            ((ScoresViewHolder)holder).moreImage.animate().rotation(0).setDuration(300);
                        }
                    }
                });
                // Each row shows the product name and its average rate. It is built against the
                // rating container and appended, so rows beyond the collapsed height stay clipped
                // until the panel is expanded.
                Product rate = ratings.get(i);
                RatingRowBuilder builder = new RatingRowBuilder(activity);
                builder.setText(ratings.get(i).getName());
                builder.setItem(rate);
                builder.setRateInfo(content);
                builder.setRating(rate.getAvgRate());
                View view = builder.createRateViewRow(activity.getLayoutInflater(), ((ScoresViewHolder) holder).ratingContainer, null);
                ((ScoresViewHolder) holder).ratingContainer.addView(view);
            }
            ((ScoresViewHolder)holder).avgRateText.setText(String.format(Locale.US,decimalFormat.format(content.getScore())));
            ArabicText.applyDefaultFontToView(((ScoresViewHolder)holder).avgRateText);
            ((ScoresViewHolder)holder).votersCountText.setText(String.valueOf(content.getRateCount()));
            ArabicText.applyDefaultFontToView(((ScoresViewHolder)holder).votersCountText);
            ((ScoresViewHolder)holder).titleText.setTextSize(12);
            // `content.review` is the current user's own comment. It decides whether the header
            // shows the "add comment" layout or the user's review with edit and reply actions.
            final Comment comment = content.review;
            // A missing comment, or one whose text StringUtils.isNotEmpty rejects, counts as no
            // review. Only the add button's listener is set in that case.
            if (comment == null || !StringUtils.isNotEmpty(comment.getText())) {
                ((ScoresViewHolder)holder).hasCommentLayout.setVisibility(View.GONE);
                ((ScoresViewHolder)holder).hasNotCommentLayout.setVisibility(View.VISIBLE);
                ((ScoresViewHolder)holder).addCommentButton.setOnClickListener(view -> addListener.onAddComment());
            } else {
                ((ScoresViewHolder)holder).rateOfYouLayout.removeAllViews();
                ((ScoresViewHolder)holder).myRateTitleText.setTextSize(12);
                // The user's own star rating shows only when it is non-null and above zero.
                // Otherwise the block is dimmed to half opacity and the bar keeps whatever rating
                // it had.
                if (comment.getRate() != null && comment.getRate() > 0.0f) {
                    ((ScoresViewHolder)holder).myContentRating.setRating(comment.getRate());
                    ((ScoresViewHolder)holder).contentRateLayout.setAlpha(1.0f);
                } else {
                    ((ScoresViewHolder)holder).contentRateLayout.setAlpha(0.5f);
                }
                ((ScoresViewHolder)holder).myContentRating.setEnabled(true);
                ((ScoresViewHolder)holder).myContentRating.setIsIndicator(true);
                ((ScoresViewHolder)holder).contentRateLayout.setEnabled(false);
                // The own-rating panel uses the same three-row collapse rule as the average panel.
                // Its separate height starts at the 1 dp base set above, and its width is kept
                // fixed during animation.
                commentsWidth = ((ScoresViewHolder)holder).rateOfYouLayout.getLayoutParams().width;
                // Same loop as the average panel, except each row shows the product's getMyRate
                // instead of getAvgRate. The "more" layout for this panel appears only from a
                // fourth product on.
                for (int i = 0; i < ratingCount; i++) {
                    if (i < 3) { //display only first 3 ratings
                        commentsHeight += itemSpacing - 2;
                        ((ScoresViewHolder)holder).moreMyCommentLayout.setVisibility(View.GONE);
                        ((ScoresViewHolder)holder).rateOfYouLayout.getLayoutParams().height = commentsHeight;
                    } else { //show more button if ratings are more than 3
                        ((ScoresViewHolder)holder).rateOfYouLayout.getLayoutParams().height = commentsHeight;
                        ((ScoresViewHolder)holder).moreMyCommentLayout.setVisibility(View.VISIBLE);
                    }
                    ((ScoresViewHolder)holder).moreMyCommentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // commentsExpanded is adapter-wide, independent of ratingsExpanded, and
                            // is reset to collapsed on each bind.
                            if (!commentsExpanded) { //over than 3 rates, rateContainer expanded
                                // Expands from the collapsed height to one full spacing per
                                // product. With 4 products at 44 px, that is from 128 px to 176
                                // px.
                                ResizeAnimation resizeAnimation = new ResizeAnimation(((ScoresViewHolder)holder).rateOfYouLayout, commentsWidth, commentsHeight, commentsWidth, ratingCount * itemSpacing, 300);
                                ((ScoresViewHolder)holder).rateOfYouLayout.startAnimation(resizeAnimation);
                                ((ScoresViewHolder)holder).moreMyCommentImage.animate().rotation(180).setDuration(300);
                                commentsExpanded = true;
                            } else if (commentsExpanded){ //ratingContainer shrinked
                                // The reverse animation runs from the expanded size back to the
                                // stored collapsed height over 300 ms.
                                ResizeAnimation resizeAnimation = new ResizeAnimation(((ScoresViewHolder)holder).rateOfYouLayout, commentsWidth, ratingCount * itemSpacing, commentsWidth, commentsHeight, 300);
                                ((ScoresViewHolder)holder).rateOfYouLayout.startAnimation(resizeAnimation);
                                commentsExpanded = false;
                                ((ScoresViewHolder)holder).moreMyCommentImage.animate().rotation(0).setDuration(300);
                            }
                        }
                    });
                    Product rate = ratings.get(i);
                    RatingRowBuilder builder = new RatingRowBuilder(activity);
                    builder.setText(ratings.get(i).getName());
                    builder.setItem(rate);
                    builder.setRateInfo(content);
                    builder.setRating(rate.getMyRate());
                    View view = builder.createRateViewRow(activity.getLayoutInflater(), ((ScoresViewHolder) holder).rateOfYouLayout, null);
                    ((ScoresViewHolder) holder).rateOfYouLayout.addView(view);
                }

                ((ScoresViewHolder)holder).hasCommentLayout.setVisibility(View.VISIBLE);
                ((ScoresViewHolder)holder).hasNotCommentLayout.setVisibility(View.GONE);
                ((ScoresViewHolder)holder).yourCommentText.setText(comment.getText());
                ((ScoresViewHolder)holder).commentDateText.setText(ArabicText.reformatDateString(comment.getDate()));
                ((ScoresViewHolder)holder).yourCommentText.setTextSize(13.8f);
                ((ScoresViewHolder)holder).commentDateText.setTextSize(11.5f);
                // The same vector placeholder serves both while loading and on failure. A comment
                // with no reachable avatar therefore still shows the unknown-user icon.
                VectorDrawableCompat avatarPlaceholder = VectorDrawableCompat.create(activity.getResources(), DrawableIds.ic_avatar_unknown,activity.getTheme());
                    // The avatar URL goes through AnalyticsUtils.toWebpPath, is loaded as a bitmap
                    // and is cropped to a circle by CircleTransform before being set on the image
                    // view.
                    Glide.with(activity).load(AnalyticsUtils.toWebpPath(comment.getAvatarUrl())).asBitmap().transform(new CircleTransform(activity))
                        .placeholder(avatarPlaceholder).error(avatarPlaceholder).into(((ScoresViewHolder)holder).userAvatar);
                ((ScoresViewHolder)holder).editButton.setOnClickListener(view -> editListener.onCommentEdit(comment));
                ((ScoresViewHolder)holder).myRateContainer.setOnClickListener(view -> replyListener.onCommentReply(comment));
                ((ScoresViewHolder)holder).hasCommentLayout.setOnClickListener(view -> replyListener.onCommentReply(comment));
            }
            // Fonts are applied after the text is set. The header's text views get explicit medium
            // or regular faces, and the icon view gets the icon font.
            ArabicText.applyFontToView(((ScoresViewHolder)holder).titleText, "IRANSansX-Medium.ttf");
            ArabicText.applyFontToView(((ScoresViewHolder)holder).pageTitleText, "IRANSansX-Medium.ttf");
            ArabicText.applyFontToView(((ScoresViewHolder)holder).fontCountText, "fa-regular-400.ttf");
            ArabicText.applyFontToView(((ScoresViewHolder)holder).rateCountText, "IRANSansX-Regular.ttf");
            ArabicText.applyFontToView(((ScoresViewHolder)holder).avgRateText, "IRANSansX-Regular.ttf");
            ArabicText.applyFontToView(((ScoresViewHolder)holder).votersCountText, "IRANSansX-Regular.ttf");
            ArabicText.applyFontToView(((ScoresViewHolder)holder).hasNotCommentLayout, "IRANSansX-Medium.ttf");
            ArabicText.applyFontToView(((ScoresViewHolder)holder).yourCommentText, "IRANSansX-Regular.ttf");
            ArabicText.applyFontToView(((ScoresViewHolder)holder).commentDateText, "IRANSansX-Regular.ttf");
            ArabicText.applyFontToView(((ScoresViewHolder)holder).myRateTitleText, "IRANSansX-Medium.ttf");
            ArabicText.applyFontToView(((ScoresViewHolder)holder).userOpinionText, "IRANSansX-Regular.ttf");
            ArabicText.applyFontToView(((ScoresViewHolder)holder).editButton, "IRANSansX-Regular.ttf");
            ArabicText.applyFontToView(((ScoresViewHolder)holder).addCommentButton, "IRANSansX-Regular.ttf");
            ((ScoresViewHolder) holder).userOpinionText.setTextSize(16);
            ((ScoresViewHolder) holder).addCommentButton.setTextSize(15);
        }
        if (holder instanceof CommentViewHolder) {
            // In left-to-right languages both info icons are mirrored horizontally with a scale of
            // -1. In right-to-left languages they are left as drawn.
            if (!PreferenceStore.getInstance().isRtlLanguage()) {
                ((CommentViewHolder) holder).topInfoText.setScaleX(-1);
                ((CommentViewHolder) holder).topInfoText.setScaleY(1);
                ((CommentViewHolder) holder).topInfoText.setTranslationX(1);
                ((CommentViewHolder) holder).bottomInfoText.setScaleX(-1);
                ((CommentViewHolder) holder).bottomInfoText.setScaleY(1);
                ((CommentViewHolder) holder).bottomInfoText.setTranslationX(1);
            }
            // Position 1 maps to index 0 of the comment list. An empty user name is replaced by a
            // fixed fallback name.
            final String userName = ((Comment)comments.get(position - 1)).getUser().equals("") ? "مهمان" : ((Comment)comments.get(position - 1)).getUser();
            ((CommentViewHolder) holder).nameText.setText(userName);
            ((CommentViewHolder) holder).dateText.setText(ArabicText.reformatDateString(((Comment) comments.get(position - 1)).getDate())
                    .replace(" ", " - "));
            ((CommentViewHolder) holder).commentText.setText(((Comment) comments.get(position - 1)).getText());
            // Unlike the header, these fonts are applied on every bind, in addition to the default
            // font set when the holder is created.
            ArabicText.applyFontToView(((CommentViewHolder) holder).nameText, "IRANSansX-Medium.ttf");
            ArabicText.applyFontToView(((CommentViewHolder) holder).dateText, "IRANSansX-Regular.ttf");
            ArabicText.applyFontToView(((CommentViewHolder) holder).commentText, "IRANSansX-Regular.ttf");
            ((CommentViewHolder) holder).commentText.setTextSize(13.8f);
            ((CommentViewHolder) holder).dateText.setTextSize(11.5f);
            // The rate bar is hidden for comments without a rate. Because holders are recycled, it
            // must also be made visible again for comments that have one.
            if (((Comment)comments.get(position - 1)).getRate() != null) {
                ((CommentViewHolder) holder).rateBar.setVisibility(View.VISIBLE);
                ((CommentViewHolder) holder).rateBar.setRating(((Comment)comments.get(position - 1)).getRate());
            } else {
                ((CommentViewHolder) holder).rateBar.setVisibility(View.GONE);
            }

            // The same vector is used as the placeholder and the error image, so each recycled row
            // shows the unknown-user icon until its own avatar has loaded.
            VectorDrawableCompat placeholder = VectorDrawableCompat.create(activity.getResources(), DrawableIds.ic_avatar_unknown, activity.getTheme());

            Glide.with(activity)
                    .load(AnalyticsUtils.toWebpPath(((Comment)comments.get(position - 1)).getAvatarUrl()))
                    .asBitmap()
                    .transform(new CircleTransform(activity))
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(((CommentViewHolder) holder).avatar);

            ((CommentViewHolder) holder).commentContainer.setVisibility(View.VISIBLE);
            ((CommentViewHolder) holder).commentContainer.setPadding(22, 0, 22, 0);
            // Forces wrap-content height on each bind so a recycled row sizes to its own comment
            // text.
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // `position` is captured when the row is bound. The click passes the comment at
            // position - 1 to the item listener.
            holder.itemView.setOnClickListener(view -> itemListener.onCommentClick((Comment) comments.get(position - 1)));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Only types 0 and 1 are produced by getItemViewType. Type 0 inflates the scores layout
        // and type 1 the comment row layout, each with attachToRoot false so RecyclerView adds the
        // view itself.
        RecyclerView.ViewHolder holder = null;
        if (i == 0) {
            View v = LayoutInflater.from(activity).inflate(LayoutRes.lyt_all_scores, parent, false);
            holder = new ScoresViewHolder(v);
        }
        if (i == 1) {
            View v = LayoutInflater.from(activity).inflate(LayoutRes.frg_comment_info, parent, false);
            holder = new CommentViewHolder(v);
        }
        return holder;
    }

    /**
     * Called when a comment row (not the header) is tapped, with that row's Comment.
     */
    public interface CommentItemListener {
        void onCommentClick (Comment c);
    }
    /**
     * Called from the header's add button when the user has no review yet.
     */
    public interface AddCommentListener {
        void onAddComment ();
    }
    /**
     * Called with the user's own review when its edit button is tapped.
     */
    public interface CommentEditListener {
        void onCommentEdit (Comment comment);
    }
    /**
     * Called with the user's own review when the review layout or its rate container is tapped.
     */
    public interface CommentReplyListener {
        void onCommentReply (Comment comment);
    }

    /**
     * Holds the views of one comment row, looked up once by id. The default font is applied to the
     * whole row when the holder is created.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView commentText;
        TextView dateText;
        RatingBar rateBar;
        LinearLayout commentContainer;
        FontTextView topInfoText, bottomInfoText;

        public CommentViewHolder(View v){
            super(v);
            avatar = v.findViewById(ViewIds.imgAvatar);
            nameText = v.findViewById(ViewIds.txtName);
            commentText = v.findViewById(ViewIds.txtComment);
            dateText = v.findViewById(ViewIds.txtDate);
            rateBar = v.findViewById(ViewIds.rateBar);
            commentContainer = v.findViewById(ViewIds.lytCommentContainer);
            topInfoText = v.findViewById(ViewIds.ftvTopCommentInfo);
            bottomInfoText = v.findViewById(ViewIds.ftvBottomCommentInfo);
            ArabicText.applyDefaultFontToView(v);
        }
    }

    /**
     * Shared by the header bind and its click listeners. They hold the dp-converted spacing, each
     * panel's collapsed height and fixed width, and the product count used for expanded heights.
     */
    int itemSpacing, ratingsHeight, ratingsWidth, ratingCount, commentsHeight, commentsWidth;
    /**
     * The expanded flags for the average-rating panel and the user's own-rating panel. Each click
     * listener toggles its own flag between the two animation directions.
     */
    private boolean ratingsExpanded = false, commentsExpanded = false;
    /**
     * Holds every header view: the score summary, the average-rating panel with its "more" toggle,
     * and the two alternative layouts for having or not having an own review.
     */
    public class ScoresViewHolder extends RecyclerView.ViewHolder{
        LinearLayout contentRateContainer, ratingContainer, contentTextContainer, contentRateLayout, rateOfYouLayout;
        ImageView backImage, moreImage, moreMyCommentImage;
        TextView pageTitleText, titleText, rateCountText, avgRateText, votersCountText, editButton, addCommentButton, userOpinionText,
        yourCommentText, commentDateText, myRateTitleText;
        FontTextView fontCountText;
        RatingBar contentRating, myContentRating;
        LinearLayout mainContainer, myRateContainer, myCommentLayout;
        RoundedImageView userAvatar;
        ConstraintLayout moreLayout, hasCommentLayout, hasNotCommentLayout, moreMyCommentLayout;

        public ScoresViewHolder(View v){
            super(v);
            ratingContainer = v.findViewById(ViewIds.lContainerRating);
            contentTextContainer = v.findViewById(ViewIds.linearTextComment);
            moreLayout = v.findViewById(ViewIds.lMore);
            contentRateContainer = v.findViewById(ViewIds.lContainerContentRate);
            mainContainer = v.findViewById(ViewIds.lMainContainer);
            avgRateText = v.findViewById(ViewIds.txtAvgRate);
            votersCountText = v.findViewById(ViewIds.txtVotersCount);
            titleText = v.findViewById(ViewIds.txtTitleContentRateMain);
            contentRating = v.findViewById(ViewIds.contentRating);
            rateCountText = v.findViewById(ViewIds.txtNumberOfContentRate);
            moreImage = v.findViewById(ViewIds.imgMore);
            backImage = v.findViewById(ViewIds.btnBackComment);
            fontCountText = v.findViewById(ViewIds.fontTextCount);
            pageTitleText = v.findViewById(ViewIds.txtPageTitleComment);
            editButton = v.findViewById(ViewIds.btnEdit);
            addCommentButton = v.findViewById(ViewIds.btnAddYourComment);
            userOpinionText = v.findViewById(ViewIds.txtCUserOpinion);
            hasCommentLayout = v.findViewById(ViewIds.lytHasComment);
            myRateContainer = v.findViewById(ViewIds.linearLayout6);
            myCommentLayout = v.findViewById(ViewIds.lMyComment);
            hasNotCommentLayout = v.findViewById(ViewIds.lytHasNotComment);
            yourCommentText = v.findViewById(ViewIds.txtYourComment);
            commentDateText = v.findViewById(ViewIds.txtDateTimeYouAddComment);
            myRateTitleText = v.findViewById(ViewIds.txtTitleMyContentRate);
            moreMyCommentLayout = v.findViewById(ViewIds.lMoreMyComment);
            moreMyCommentImage = v.findViewById(ViewIds.imgMoreMyComment);
            userAvatar = v.findViewById(ViewIds.imgUserAvatar);
            myContentRating = v.findViewById(ViewIds.contentRatingMyComment);
            contentRateLayout = v.findViewById(ViewIds.lContentRate);
            rateOfYouLayout = v.findViewById(ViewIds.lytRateOfYou);
            ArabicText.applyDefaultFontToView(v);
        }
    }
}
