/*
 * Shows one review in a dialog. After onCreate sets the layout, initViews wires the views and
 * requests the review by commentId; on success, bindComment fills in the author, text, avatar,
 * rating and replies, and adds one rating row per product of the book. An animated loader shows
 * until that request returns, and a failed request closes the dialog with a toast. The reply
 * button opens an answer box for logged-in users only, and the confirm button sends the typed text
 * through submitAnswer against the loaded comment.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.activity.LoginActivity;
import com.taldedor.player.activity.fragment.RatingRowBuilder;
import com.taldedor.player.data_access.structure.Comment;
import com.taldedor.player.data_access.structure.ShopContent;
import com.taldedor.player.data_access.structure.Product;
import com.taldedor.player.utils.AnalyticsUtils;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.StartStopControl;
import com.taldedor.player.utils.UserUtils;
import com.taldedor.player.utils.ui.CircleTransform;
import com.bumptech.glide.Glide;

import adapters.SubCommentAdapter;
import api.ApiCallback;
import api.ContentApi;

import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.StyleResources;
import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The Class CommentDialog.
 */
public class CommentDialog extends AppDialog implements View.OnClickListener {

    /**
     * The answers.
     */
    ArrayList answers;

    /**
     * The confirm buttons.
     */
    LinearLayout confirmButtons;

    /**
     * The reply texts.
     */
    private String[] replyTexts;

    /**
     * The reply views.
     */
    RatingRowBuilder[] replyViews;

    /**
     * The answer ids.
     */
    private int[] answerIds;

    /**
     * The confirm button.
     */
    TextView confirmButton, negativeButton, sendAnswerButton;

    /**
     * The comment id.
     */
    private final int commentId;

    /**
     * The comment.
     */
    public Comment comment;

    /**
     * The loading image.
     */
    ImageView
            avatarImage,
            loadingImage;

    /**
     * The list.
     */
    LinearLayout
            productRateContainer,
            contentLayout;

    /**
     * subComments.
     */
    List subComments;

    /**
     * The user name textview.
     */
    TextView userNameText;

    /**
     * The content textview.
     */
    TextView contentText;

    /**
     * The comment textview
     */
    TextView commentText;

    /**
     * The rating bar.
     */
    RatingBar ratingBar;

    /**
     * The rating layout.
     */
    LinearLayout ratingLayout;

    /**
     * The close button.
     */
    FontTextView
            closeButton,
            bottomShowText,
            topShowText;

    /**
     * The answer comment edittext.
     */
    EditText answerInput;

    /**
     * Holds the replies to the review; bindComment attaches an adapter and a vertical layout
     * manager to it only when the comment has a child list.
     */
    RecyclerView subCommentList;
    /**
     * Made visible by bindComment only when the loaded comment's children are non-null.
     */
    LinearLayout subCommentContainer;

    /**
     * The book.
     */
    private ShopContent book;

    /**
     * The activity.
     */
    private final Activity activity;

    /**
     * Instantiates a new show comment dialog.
     *
     * @param context   the context
     * @param commentId the comment id
     * @param book      the book
     */
    public CommentDialog(Activity context, int commentId, ShopContent book) {

        super(context, StyleResources.dialog);

        this.activity = context;
        this.book = book;
        // The book's products are read here, so book must be non-null when the dialog is
        // constructed; bindComment later builds one rating row per entry of this list.
        this.answers = this.book.getProducts();
        // This id is the key initViews sends to listReviews to fetch the review.
        this.commentId = commentId;

    }

    /**
     * Initial view data.
     */
    private void initViews() {

        // Runs from onCreate after setContentView, so each lookup below searches the layout
        // inflated there.
        userNameText = findViewById(ViewIds.txtUserName1);
        contentText = findViewById(ViewIds.txtContent1);
        sendAnswerButton = findViewById(ViewIds.txtSendAnswer1);
        answerInput = findViewById(ViewIds.edtAnswerComment);
        confirmButton = findViewById(ViewIds.btnConfirm);

        contentLayout = findViewById(ViewIds.linearLayout);

        negativeButton = findViewById(ViewIds.btnNegative);
        commentText = findViewById(ViewIds.txtTextComment1);
        ratingBar = findViewById(ViewIds.rateContent1);
        ratingLayout = findViewById(ViewIds.lytRateContent1);
        closeButton = findViewById(ViewIds.imgCloseDialog1);
        avatarImage = findViewById(ViewIds.imgUserAvatar1);
        subCommentList = findViewById(ViewIds.recycler_sub_comment1);
        subCommentContainer = findViewById(ViewIds.lyt_recycler);
        confirmButtons = findViewById(ViewIds.lytConfirmAndNegativeButtons);
        bottomShowText = findViewById(ViewIds.ftvBottomShowDialog);
        topShowText = findViewById(ViewIds.ftvTopShowDialog);
        productRateContainer = findViewById(ViewIds.lContainerProductRate);
        loadingImage = findViewById(ViewIds.imgDialogLoading);

        // For left-to-right languages the two show icons are mirrored horizontally (scaleX -1) and
        // shifted by one pixel, while scaleY stays 1 so they are not flipped vertically.
        if (!PreferenceStore.getInstance().isRtlLanguage()) {
            topShowText.setScaleX(-1);
            topShowText.setScaleY(1);
            topShowText.setTranslationX(1f);

            bottomShowText.setScaleX(-1);
            bottomShowText.setScaleY(1);
            bottomShowText.setTranslationX(1f);
        }

        ((AnimationDrawable) loadingImage.getBackground()).start();

        // One listener serves all four buttons; onClick tells them apart by comparing the clicked
        // view with each field.
        negativeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        sendAnswerButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Fetches the single review by id while the loader keeps animating; both outcomes are
        // handled in the callbacks below.
        ContentApi.listReviews(null, commentId, true, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject obj) {
                try {
                    // A missing "data" object or a parse failure is caught and only logged, and
                    // the lines after the catch still reveal the content, just without a bound
                    // comment.
                    JSONObject dataObject = obj.getJSONObject("data");
                    comment = Comment.fromJson(dataObject);
                    bindComment();
                } catch (Exception e) {
                    PlayerApp.log("e :", e.getMessage());
                }
                // Runs whether or not binding succeeded, swapping the loader out for the content.
                contentLayout.setVisibility(View.VISIBLE);
                loadingImage.setVisibility(View.GONE);
            }

            @Override
            public void onError(int resId, String message) {
                // A failed fetch closes the dialog rather than leaving it on the loader, and shows
                // the returned message.
                dismiss();
                PlayerApp.showShortToast(message);
            }
        });
    }

    /**
     * Creates a loader that shows no progress.
     */
    private StartStopControl createLoader() {
        // Passed to fetchShopThenBasket in submitAnswer, which takes a StartStopControl; both
        // overrides are empty.
        return new StartStopControl() {
            @Override
            public void stop() {
            }

            @Override
            public void start() {
            }
        };
    }

    /**
     * Bind comment.
     */
    private void bindComment() {

        // Does nothing if fromJson produced no comment, leaving the content area unfilled.
        if (comment != null) {

            // subComments may be null; it is handed to the adapter as is, but the adapter is
            // attached only when children exist.
            subComments = comment.getChildren();
            userNameText.setText(ArabicText.localizeDigits(comment.getUser()));

            commentText.setText(comment.getText());

            // One vector drawable serves as both the placeholder while loading and the fallback on
            // a failed load, so the avatar slot always shows the unknown-avatar icon until a real
            // image arrives.
            VectorDrawableCompat errorDrawable =
                    VectorDrawableCompat.create(activity.getResources(), DrawableIds.ic_avatar_unknown, activity.getTheme());

            // The avatar URL goes through toWebpPath, is decoded as a bitmap and cropped by
            // CircleTransform before landing in avatarImage.
            Glide.with(activity).load(AnalyticsUtils.toWebpPath(comment.getAvatarUrl()))
                    .asBitmap()
                    .transform(new CircleTransform(activity))
                    .placeholder(errorDrawable)
                    .error(errorDrawable)
                    .into(avatarImage);

            // getRate can be null for a review without a score; then the bar keeps its default
            // rating and its layout is dimmed to half opacity instead.
            if (comment.getRate() != null) {
                ratingBar.setRating(comment.getRate());
            } else {
                ratingLayout.setAlpha(0.5f);
            }

            SubCommentAdapter subCommentAdapter = new SubCommentAdapter(activity, subComments);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            // The adapter and manager are always created above, but they are wired in only when
            // the comment has a child list.
            if (comment.getChildren() != null) {
                subCommentContainer.setVisibility(View.VISIBLE);
                subCommentList.setLayoutManager(linearLayoutManager);
                subCommentList.setAdapter(subCommentAdapter);
            }
            // The three arrays are parallel and indexed like answers: for a book with 3 products
            // each has length 3, and index 1 holds the second product's name, id and row builder.
            replyTexts = new String[answers.size()];
            answerIds = new int[answers.size()];
            replyViews = new RatingRowBuilder[answers.size()];

            for (int i = 0; i < answers.size(); i++) {

                // answers is a raw list, so every entry must be a Product or this cast throws.
                Product answer = (Product) answers.get(i);

                replyTexts[i] = answer.getName();
                // The product id is narrowed to int by the cast.
                answerIds[i] = (int) answer.getId();

                RatingRowBuilder row = new RatingRowBuilder(activity);
                replyViews[i] = row;

                row.setText(replyTexts[i]);
                row.setItem(answer);
                // Each row gets its product as the item and the whole book as rating information.
                row.setRateInfo(book);

                // Rows are appended rather than replaced, so they accumulate in
                // productRateContainer in product order.
                productRateContainer.addView(row.createRateSummaryRow(getLayoutInflater(), productRateContainer, null));
            }
        }
    }

    /**
     * Submit answer
     */
    private void submitAnswer() {

        // The answer is read exactly as typed; only a zero length is rejected, with a toast and no
        // request.
        String textComment = answerInput.getText().toString();

        if (textComment.length() == 0) {
            PlayerApp.showLongToast(StringResources.product_lbl_fill_review_required);
            return;
        }

        // If the book or the comment is missing, for example after a failed parse, nothing is sent
        // and no message appears.
        if (book != null && comment != null) {
            // Sends the book's contentId, the answer text and the parent comment's id; success
            // closes the dialog with a confirmation toast, while failure keeps it open with the
            // typed text so the user can try again.
            ContentApi.fetchShopThenBasket(createLoader(), book.contentId, textComment, comment.getId(), new ApiCallback() {
                @Override
                public void onSuccess(JSONObject obj) {
                    dismiss();
                    PlayerApp.showLongToast(activity.getString(StringResources.product_msg_rating_sent));
                }

                @Override
                public void onError(int resId, String message) {
                    PlayerApp.showLongToast(message);
                }
            });
        }
    }

    /**
     * On click.
     *
     * @param v the clicked view
     */
    @Override
    public void onClick(View v) {
        // Focus moves to the answer box on every click, before the clicked view is checked.
        answerInput.requestFocus();
        // Only the negative branch uses this manager, to hide the keyboard.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (v.equals(sendAnswerButton)) {
            // Logged-out users are sent to LoginActivity and the answer box stays closed.
            if (UserUtils.isLoggedOut()) {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            } else {
                // Reveals the answer box and its confirm and cancel buttons and hides the reply
                // button; the negative branch reverses these three steps.
                answerInput.setVisibility(View.VISIBLE);
                confirmButtons.setVisibility(View.VISIBLE);
                sendAnswerButton.setVisibility(View.GONE);
                // A synthetic down then up touch at (0,0) reaches the input the same way a user
                // tap does, which normally brings up the soft keyboard.
                answerInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                answerInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            }
        } else if (v.equals(confirmButton)) {
            submitAnswer();
        } else if (v.equals(negativeButton)) {
            // The keyboard is hidden with the input's window token before the box itself is
            // hidden.
            imm.hideSoftInputFromWindow(answerInput.getWindowToken(), 0);
            answerInput.setVisibility(View.GONE);
            confirmButtons.setVisibility(View.GONE);
            sendAnswerButton.setVisibility(View.VISIBLE);
        } else if (v.equals(closeButton)) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(DrawableIds.bg_dialog);

        setContentView(LayoutRes.dlg_show_comment_new);
        // initViews must follow setContentView because it looks up views in this layout.
        initViews();
    }

    @Override
    public void show() {
        // The first call to super.show creates the dialog and runs onCreate, so the views styled
        // below exist only after this line.
        super.show();
        ArabicText.applyDefaultFontToDialog(this);
        ArabicText.applyFontToView(userNameText, "IRANSansX-Medium.ttf");
        ArabicText.applyFontToView(commentText, "IRANSansX-Regular.ttf");
        ArabicText.applyFontToView(contentText, "IRANSansX-Medium.ttf");
        ArabicText.applyFontToView(sendAnswerButton, "IRANSansX-Regular.ttf");
        ArabicText.applyFontToView(confirmButton, "IRANSansX-Regular.ttf");
        ArabicText.applyFontToView(negativeButton, "IRANSansX-Regular.ttf");
        ArabicText.applyFontToView(answerInput, "IRANSansX-Regular.ttf");
        ArabicText.applyFontToView(productRateContainer, "IRANSansX-Medium.ttf");

        // The size is in scaled pixels, the default unit of setTextSize, and is set after the
        // fonts are applied.
        contentText.setTextSize(12);
    }

}
