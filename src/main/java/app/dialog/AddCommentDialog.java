/*
 * Shows a two-step dialog where the user rates a shop content item and each of its products, and
 * can also write a text review, then sends them through ContentApi. onCreate inflates the layout
 * and shows a waiting panel. It then either fills the views at once from a supplied ShopContent or
 * fetches that content with ContentApi.openReviewDialog and fills them in the success callback.
 * populateViews builds one RatingRowBuilder per product and wires the buttons to onClick, which
 * moves between the star layout and the text layout and, on confirm, routes to submitRatings alone
 * or to submitReview. The RatingSubmitListener from setCallback is invoked after a successful
 * send, so it needs to be set before the dialog is shown.
 */
package app.dialog;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.resources.AnimRes;
import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.StyleResources;
import app.resources.ViewIds;

import app.ui.binding.CommentDialogBinding;

import api.ApiCallback;
import api.ContentApi;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.activity.fragment.RatingRowBuilder;
import com.taldedor.player.data_access.structure.Comment;
import com.taldedor.player.data_access.structure.ContentPermissions;
import com.taldedor.player.data_access.structure.ShopContent;
import com.taldedor.player.data_access.structure.Product;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.StartStopControl;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.UrlHelper;
import com.taldedor.player.utils.UserUtils;
import com.taldedor.player.utils.ui.CircleTransform;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import androidx.core.view.animation.PathInterpolatorCompat;

import java.util.ArrayList;

import org.json.JSONObject;

public class AddCommentDialog extends AppDialog implements View.OnClickListener {

    /**
     * Bound in onCreate right after setContentView; every view access goes through it, so
     * populateViews and onClick can only run after onCreate.
     */
    private CommentDialogBinding binding;

    private final Activity activity;

    private RatingSubmitListener callback;

    private ContentPermissions book;
    private int productId;
    private ShopContent product;
    /**
     * Raw list taken from product.getProducts(); populateViews casts each element to Product and
     * indexes the name, id and row arrays in step with it.
     */
    ArrayList ratings;
    private String title;

    /**
     * The user's existing review, replaced from product.review in populateViews. When non-null,
     * the text and overall stars are prefilled and confirm always goes through submitReview.
     */
    public Comment comment;
    /**
     * Set to -1 by the first constructor and left at 0 by the second; nothing else in the class
     * assigns it, and submitReview passes it to fetchShopThenBasket as is.
     */
    private int rating;
    /**
     * One builder per product, in the same order as ratings; null until populateViews runs, and
     * submitRatings sends nothing while it is null.
     */
    RatingRowBuilder[] ratingRows;
    /**
     * Set on confirm. When true, the success of submitRatings dismisses the dialog and notifies
     * the callback; when false, that success does nothing and submitReview's request closes the
     * dialog instead.
     */
    boolean ratingOnly = false;

    /**
     * Takes content that is already loaded, so onCreate skips the network fetch and calls
     * populateViews directly. The title is shown only when it is non-empty.
     */
    public AddCommentDialog(Activity context, ShopContent product, Comment currentComment, String title) {
        super(context, StyleResources.dialog);
        this.activity = context;
        this.product = product;
        this.ratings = product.getProducts();
        this.rating = -1;
        this.comment = currentComment;
        this.title = title;
    }

    /**
     * Leaves product null, so onCreate loads the content for productId through
     * ContentApi.openReviewDialog. With no book and a productId of zero or less, the dialog stays
     * on its waiting panel.
     */
    public AddCommentDialog(Activity context, int productId, String title) {
        super(context, StyleResources.dialog);
        this.activity = context;
        this.productId = productId;
        this.title = title;
    }

    public void setCallback(RatingSubmitListener callback) {
        this.callback = callback;
    }

    /**
     * Needs product to be non-null. It overwrites comment and ratings with the values from
     * product, so whatever the constructor stored is replaced by the loaded content.
     */
    private void populateViews() {
        comment = product.review;
        ratings = product.getProducts();

        // The layout is right-to-left by default. For left-to-right languages both quotation
        // images are mirrored with scaleX -1, and the star bar, title and container get new
        // margins and padding so they sit on the opposite side.
        if (!PreferenceStore.getInstance().isRtlLanguage()) {
            binding.topQuotation.setScaleX(-1);
            binding.topQuotation.setScaleY(1);
            binding.topQuotation.setTranslationX(1);

            LinearLayout.LayoutParams starLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            starLayoutParams.setMargins(0, 6, 12, 0);
            binding.ratingContent.setLayoutParams(starLayoutParams);

            LinearLayout.LayoutParams titleDialogLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleDialogLayoutParams.setMargins(18, 0, 0, 0);
            titleDialogLayoutParams.weight = 1;
            binding.txtContent.setLayoutParams(titleDialogLayoutParams);

            binding.linearLayoutContainer.setPadding(-40, 4, 20, 0);

            binding.bottomQuotationLayout.setScaleX(-1);
            binding.bottomQuotationLayout.setScaleY(1);
            binding.bottomQuotationLayout.setTranslationX(1);
        }

        Resources res = getContext().getResources();
        VectorDrawableCompat defaultAvatar = VectorDrawableCompat.create(res, DrawableIds.ic_avatar_unknown, getContext().getTheme());
        // Loads the user's logo link as a circular bitmap, showing the default avatar vector both
        // while loading and when loading fails.
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(PlayerApp.getAppContext())
                .load(UserUtils.getLogoLink())
                .asBitmap()
                .placeholder(defaultAvatar)
                .error(defaultAvatar)
                .transform(new CircleTransform(getContext()));
        // The avatar update date becomes the Glide cache signature, so a changed date forces a
        // fresh download. With no date, the cache key depends on the URL alone.
        if (StringUtils.isNotEmpty(UserUtils.getAvatarUpdateDate())) {
            request.signature(new StringSignature(UserUtils.getAvatarUpdateDate()));
        }
        request.into(binding.imgUserAvatar);

        // The arrays are indexed in step with ratings. Every element must be a Product, or the
        // casts throw ClassCastException.
        String[] productNameArray = new String[ratings.size()];
        int[] ratingsArray = new int[ratings.size()];
        RatingRowBuilder row;
        ratingRows = new RatingRowBuilder[ratings.size()];
        for (int i = 0; i < ratings.size(); i++) {
            productNameArray[i] = ((Product) ratings.get(i)).getName();
            ratingsArray[i] = (int) ((Product) ratings.get(i)).getId();
            Product item = (Product) ratings.get(i);
            // The comment block does not depend on i, so it sets the same values for each product.
            // A stored rate of 0 or below shows 3 stars (rate 0 gives 3, rate 4 gives 4).
            if (comment != null) {
                binding.edtCommentText.setText(comment.getText());
                binding.ratingContent.setEnabled(true);
                binding.ratingContent.setIsIndicator(false);
                binding.ratingContent.setRating(comment.getRate()>0? comment.getRate() : 3);
            }
            row = new RatingRowBuilder(activity);
            ratingRows[i] = row;
            row.setText(productNameArray[i]);
            row.setItem(item);
            row.setRateInfo(product);
            // Each row starts at the user's earlier rate for that product, or at 3 when that rate
            // is 0 or less.
            row.setRating((product.getProducts().get(i).getMyRate() > 0 ? product.getProducts().get(i).getMyRate() : 3f));
            // True only when the product already has a rate above 0; it is passed to
            // createRateAddView as its third argument.
            boolean distributorShip = product.getProducts().get(i).getMyRate() > 0 ? true : false;

            binding.linearLayoutContainer.addView(row.createRateAddView(getLayoutInflater(), binding.linearLayoutContainer, distributorShip, null));
        }

        // The waiting panel is swapped for the content only after all rows have been added.
        binding.lytWaiting.setVisibility(View.GONE);
        binding.linearLayoutMain.setVisibility(View.VISIBLE);

        // Listeners are attached only here, so apart from btnNegative in the offline and error
        // branches, the buttons do nothing until content is available.
        binding.btnConfirm.setOnClickListener(this);
        binding.btnNegative.setOnClickListener(this);
        binding.imgClose.setOnClickListener(this);
        binding.btnPrevious.setOnClickListener(this);
        binding.btnGoToTextComment.setOnClickListener(this);
    }

    /**
     * Raises any value below 1 to 1 and leaves others unchanged, e.g. 0 becomes 1, 0.5 becomes 1
     * and 2.5 stays 2.5.
     */
    private float clampRating(float rating) {
        return rating < 1 ? 1 : rating;
    }

    /**
     * Read from the text field on confirm and again inside submitReview.
     */
    private String reviewText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final AddCommentDialog dialog = this;

        // The no-title feature has to be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(DrawableIds.bg_dialog);
        setContentView(LayoutRes.dlg_add_comment_new);

        binding = CommentDialogBinding.bind(this.findViewById(ViewIds.lytContainer));

        if (StringUtils.isNotEmpty(title)) {
            binding.txtTitle.setText(title);
        }

        // Starts on the waiting panel; populateViews swaps it back once rows exist.
        binding.lytWaiting.setVisibility(View.VISIBLE);
        binding.linearLayoutMain.setVisibility(View.GONE);

        // Offline: the content panel is shown without any product rows, the text step is disabled,
        // and only the cancel button gets a listener before returning.
        if (!UrlHelper.isNetworkAvailable()) {
            binding.lytWaiting.setVisibility(View.GONE);
            binding.linearLayoutMain.setVisibility(View.VISIBLE);
            PlayerApp.showLongToast(activity.getString(StringResources.err_connection));

            binding.btnGoToTextComment.setEnabled(false);
            binding.btnNegative.setOnClickListener(dialog);
            return;
        }

        // Content passed to the constructor is used directly, and the method returns before the
        // font setup at the end.
        if (product != null) {
            populateViews();
            return;
        }
        // Nothing to load, so the dialog stays on the waiting panel with no listeners attached.
        if (book == null && productId <= 0) {
            return;
        }
        // The result is cast to ShopContent and stored in product before populateViews runs.
        ContentApi.openReviewDialog(activity, book, productId, null, new ContentApi.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                showProduct((ShopContent) result);
            }

            @Override
            public void onError(String errorMessage) {
                // On failure only a toast appears and the cancel button is wired; the waiting and
                // content panels keep their visibility.
                PlayerApp.showLongToast(errorMessage);

                binding.btnGoToTextComment.setEnabled(false);
                binding.btnNegative.setOnClickListener(dialog);
            }

            public void showProduct(ShopContent rating) {
                product = rating;
                populateViews();
            }
        });

        // Reached only on the fetch path. The fonts are applied right after the request starts,
        // and the content text is set to 12 sp.
        ArabicText.applyFontToView(binding.txtWhatTypeReaded, "IRANSansX-Regular.ttf");
        ArabicText.applyFontToView(binding.txtTitle, "IRANSansX-Medium.ttf");
        ArabicText.applyFontToView(binding.txtContent, "IRANSansX-Medium.ttf");
        binding.txtContent.setTextSize(12);
        ArabicText.applyFontToView(binding.linearLayoutContainer, "IRANSansX-Medium.ttf");
    }

    public interface RatingSubmitListener {
        /**
         * Both success paths in this class pass true.
         */
        void onSubmitted(boolean resetFields);
    }

    /**
     * A progress control whose start and stop do nothing, so submitReview's request shows no
     * progress indicator.
     */
    private StartStopControl emptyTicker() {
        return new StartStopControl() {

            @Override
            public void stop() {
            }

            @Override
            public void start() {
            }
        };
    }

    private void submitReview() {
        reviewText = binding.edtCommentText.getText().toString();
        // Rejects only when the text is empty and the overall stars are 0. Because confirm clamps
        // the stars to at least 1 first, this check passes when called from onClick.
        if (reviewText.length() == 0 && binding.ratingContent.getRating() == 0) {
            PlayerApp.showToast(StringResources.product_lbl_fill_review_required);
            return;
        }
        // With no product, nothing is sent and the dialog stays open.
        if (product != null) {
            // When the overall star bar is visible and above 0, the rate is stored on product and
            // the ratings go out first. On this path ratingOnly is false, so their success is
            // silent and the review request below decides when the dialog closes.
            if (binding.ratingContent.getVisibility() == View.VISIBLE && binding.ratingContent.getRating() > 0) {
                product.setRate(binding.ratingContent.getRating());
                submitRatings();
            }

            // Posts the review text and rating for product.contentId. Both outcomes dismiss the
            // dialog, and only success notifies the callback with true.
            ContentApi.fetchShopThenBasket(emptyTicker(), product.contentId, reviewText, rating, new ApiCallback() {

                @Override
                public void onSuccess(JSONObject result) {
                    dismiss();
                    PlayerApp.showLongToast(activity.getString(StringResources.product_msg_rating_sent));
                    callback.onSubmitted(true);
                }

                @Override
                public void onError(int ecode, String emsg) {
                    dismiss();
                    PlayerApp.showShortToast(emsg);
                }
            });
        }
    }

    private void submitRatings() {
        if (ratingRows != null) {
            ArrayList data = null;
            for (RatingRowBuilder ratingRowBuilder : ratingRows) {
                // A checked box sends 0 for that product; otherwise the row's stars are clamped to
                // at least 1, e.g. 0 becomes 1.
                if (ratingRowBuilder.checkBox.isChecked()) {
                    ratingRowBuilder.setRating(0f);
                } else {
                    ratingRowBuilder.setRating(clampRating(ratingRowBuilder.ratingBar.getRating()));
                }
                // The list is created on the first row, so with an empty ratingRows array it stays
                // null and null is sent.
                if (data == null) {
                    data = new ArrayList();
                }
                // Pairs the product id with the value read from the row's ratingBar, cast to int,
                // so 3.5 becomes 3.
                data.add(new Pair(ratingRowBuilder.item.getId(), (int) ratingRowBuilder.ratingBar.getRating()));
            }
            // The overall stars are also truncated to int. Errors always dismiss the dialog with a
            // toast, while success acts only when ratingOnly is set.
            ContentApi.submitRates(null, product.contentId, (int) binding.ratingContent.getRating(), data, new ApiCallback() {
                @Override
                public void onError(int ecode, String emsg) {
                    dismiss();
                    PlayerApp.showShortToast(emsg);
                }

                @Override
                public void onSuccess(JSONObject result) {
                    if (ratingOnly) {
                        PlayerApp.showLongToast(activity.getString(StringResources.product_msg_rating_sent));
                        dismiss();
                        callback.onSubmitted(true);
                    }
                }
            });
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    @Override
    public void onClick(View v) {
        // Every click focuses the text field, so the keyboard callback below has a focused target.
        binding.edtCommentText.requestFocus();
        final AddCommentDialog dialog = this;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A cubic Bezier easing curve shared by all of the YoYo slide transitions below.
        Interpolator interpolator = PathInterpolatorCompat.create(0.19f, 0.91f, 0.2f, 1);
        // Runs when the text layout finishes sliding in and shows the keyboard for the comment
        // field.
        YoYo.AnimatorCallback callback = new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                imm.showSoftInput(dialog.binding.edtCommentText, InputMethodManager.SHOW_IMPLICIT);
            }
        };
        Animation animSlideInLeft = AnimationUtils.loadAnimation(getContext(), AnimRes.slide_in_left);
        Animation animSlideInRight = AnimationUtils.loadAnimation(getContext(), AnimRes.slide_in_right);
        Animation animFadeIn = AnimationUtils.loadAnimation(getContext(), AnimRes.fade_in);
        Animation animFadeOut = AnimationUtils.loadAnimation(getContext(), AnimRes.fade_out);
        Animation animSlideOutRight = AnimationUtils.loadAnimation(getContext(), AnimRes.slide_out_right);
        AnimationSet animOutToRightSet = new AnimationSet(true);
        Animation.AnimationListener animOutToRightListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        animOutToRightSet.addAnimation(animSlideOutRight);
        animOutToRightSet.addAnimation(animFadeOut);
        animOutToRightSet.setDuration(500);
        animOutToRightSet.setAnimationListener(animOutToRightListener);
        AnimationSet animFromLeftSet = new AnimationSet(true);
        animFromLeftSet.addAnimation(animFadeIn);
        animFromLeftSet.addAnimation(animSlideInLeft);
        animFromLeftSet.setDuration(500);
        Animation animSlideOutLeft = AnimationUtils.loadAnimation(getContext(), AnimRes.slide_out_left);
        AnimationSet animOutToLeftSet = new AnimationSet(true);
        animOutToLeftSet.addAnimation(animFadeOut);
        animOutToLeftSet.addAnimation(animSlideOutLeft);
        animOutToLeftSet.setDuration(500);
        AnimationSet animFromRightSet = new AnimationSet(true);
        animFromRightSet.addAnimation(animFadeIn);
        animFromRightSet.addAnimation(animSlideInRight);
        animFromRightSet.setDuration(500);
        if (v.equals(binding.btnNegative)) {
            dismiss();
        } else if (v.equals(binding.btnConfirm)) {
            // Before either route, the overall stars are clamped to at least 1, e.g. 0 becomes 1.
            reviewText = binding.edtCommentText.getText().toString();
            binding.ratingContent.setRating(clampRating(binding.ratingContent.getRating()));
            // For a new comment with empty text, only the ratings are sent, and ratingOnly lets
            // their success close the dialog. An existing comment always goes through
            // submitReview.
            if (comment == null) {
                if (reviewText.isEmpty()) {
                    ratingOnly = true;
                    submitRatings();
                    return;
                }
                ratingOnly = false;
            }
            submitReview();
        } else if (v.equals(binding.btnGoToTextComment)) {
            // Moves to the text step by swapping the button set, sliding the star layout out and
            // the text layout in over 800 ms, and hiding the star layout at once. The post brings
            // the text layout to front on a later message-loop pass.
            binding.btnGoToTextComment.setVisibility(View.GONE);
            binding.btnConfirm.setVisibility(View.VISIBLE);
            binding.btnNegative.setVisibility(View.GONE);
            binding.btnPrevious.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.SlideOutRight)
                    .duration(800)
                    .interpolate(interpolator)
                    .playOn(binding.layoutStarComment);
            YoYo.with(Techniques.SlideInLeft)
                    .duration(800)
                    .interpolate(interpolator)
                    .onEnd(callback)
                    .playOn(binding.layoutTextComment);
            binding.layoutStarComment.setVisibility(View.GONE);
            binding.layoutStarComment.post(() -> {
                dialog.binding.layoutTextComment.bringToFront();
            });
            binding.layoutTextComment.setVisibility(View.VISIBLE);
        } else if (v.equals(binding.btnPrevious)) {
            binding.btnGoToTextComment.setVisibility(View.VISIBLE);
            binding.btnConfirm.setVisibility(View.GONE);
            binding.btnNegative.setVisibility(View.VISIBLE);
            binding.btnPrevious.setVisibility(View.GONE);
            YoYo.with(Techniques.SlideOutLeft)
                    .duration(800)
                    .interpolate(interpolator)
                    .playOn(binding.layoutTextComment);
            YoYo.with(Techniques.SlideInRight)
                    .duration(800)
                    .interpolate(interpolator)
                    .playOn(binding.layoutStarComment);
            imm.hideSoftInputFromWindow(binding.edtCommentText.getWindowToken(), 0);
            binding.layoutTextComment.setVisibility(View.GONE);
            binding.layoutTextComment.post(() -> {
                dialog.binding.layoutStarComment.bringToFront();
            });
            binding.layoutStarComment.setVisibility(View.VISIBLE);
        } else if(v.equals(binding.imgClose)){
            dismiss();
        }
    }

    /**
     * Defers to AppDialog.show, which applies the default font once the dialog is showing.
     */
    @Override
    public void show() {
        super.show();
    }
}
