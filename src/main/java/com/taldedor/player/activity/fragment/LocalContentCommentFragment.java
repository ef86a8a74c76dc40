/*
 * Shows the reviews of one content item. onCreate takes the content id, and onCreateView binds the
 * views and calls loadContent. loadContent fetches the content and, for a logged-in user, that
 * user's own review, then reloadReviews starts paging from page 0. Each page request goes through
 * ContentApi.fetchReviews to ReviewsLoadCallback, which appends to the shared comments list and
 * calls setupCommentList. canLoadMore, noMoreReviews and reviewPage are shared with that callback
 * and gate the scroll-triggered paging, and adding or editing a review reloads everything through
 * loadContent.
 */
package com.taldedor.player.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiCallback;
import api.ContentApi;

import app.dialog.AddCommentDialog;
import app.dialog.CommentDialog;
import app.resources.LayoutRes;
import app.resources.ViewIds;

import adapters.CommentsAdapter;

import parser.ContentParser;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.activity.LocalContentDetailActivity;
import com.taldedor.player.activity.LoginActivity;
import com.taldedor.player.data_access.structure.Comment;
import com.taldedor.player.data_access.structure.ShopContent;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.StartStopControl;
import com.taldedor.player.utils.StringUtils;
import com.taldedor.player.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalContentCommentFragment extends AvaaFragment implements View.OnClickListener {

    /**
     * Cleared while a page request is in flight and set again by ReviewsLoadCallback on success or
     * error, so scrolling starts at most one request at a time.
     */
    protected boolean canLoadMore = true;
    public ArrayList reviews;
    CommentsAdapter adapter;
    /**
     * The user's own review, taken from content.review after listMyContent succeeds; it is not
     * updated when logged out or when that call fails, and it is handed to AddCommentDialog for
     * editing.
     */
    Comment userComment;
    /**
     * Zero-based index of the next page to request; loadReviews(true) resets it to 0 and
     * ReviewsLoadCallback increments it after each successful response.
     */
    protected int reviewPage;
    private int contentId;
    private Activity activity;
    private RecyclerView commentList;
    private TextView emptyText;
    private TextView addCommentButton;
    private ImageView loadingImage;
    private ImageView backButton;
    private TextView pageTitle;
    private LinearLayout toolbar;
    /**
     * True only when the own review has a rating above zero or non-empty text; loadContent sets it
     * to false before checking again.
     */
    public boolean hasUserComment = false;
    private ShopContent content;
    /**
     * Holds the reviews gathered across pages and is passed to CommentsAdapter;
     * ReviewsLoadCallback appends each page here and clearComments empties it on reset.
     */
    private List comments = new ArrayList<>();
    /**
     * Set once a page comes back empty; it stops scroll-triggered fetches until loadReviews(true)
     * clears it.
     */
    protected boolean noMoreReviews = false;

    //get properties

    List getComments() {
        return comments;
    }

    TextView getEmptyText() {
        return emptyText;
    }

    TextView getAddCommentButton() {
        return addCommentButton;
    }

    LinearLayout getToolbar() {
        return toolbar;
    }

    RecyclerView getCommentList() {
        return commentList;
    }

    /**
     * Stores the id under "content_id", which onCreate reads back; arguments are restored by the
     * framework, so the id survives the fragment being recreated.
     */
    public static LocalContentCommentFragment newInstance(int contentId) {
        LocalContentCommentFragment fragment = new LocalContentCommentFragment();
        Bundle args = new Bundle();
        args.putInt("content_id", contentId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chains two requests: fetch the content by id, then, for a logged-in user, fetch the user's
     * own copy to pick up their review; the success paths end in reloadReviews so the list is
     * rebuilt from page 0.
     */
    private void loadContent() {
        ContentApi.fetchContentById(createLoadingIndicator(), contentId, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    JSONObject data = result.getJSONObject("data");
                    content = ContentParser.parseShopContent(data);
                    reviews = content.getProducts();
                    // Reset before the lookup so that a flag left over from an earlier load does
                    // not persist.
                    hasUserComment = false;
                    // Logged-out users skip the second request and go straight to the review list.
                    if (!UserUtils.isLoggedOut())
                        ContentApi.listMyContent(createLoadingIndicator(), content.contentId, new ApiCallback() {
                            @Override
                            public void onError(final int response, final String message) {
                                // A failed lookup still shows the public reviews, with
                                // hasUserComment left false.
                                reloadReviews();
                            }

                            @Override
                            public void onSuccess(JSONObject jsonResult) {
                                try {
                                    // The data field is read as text and parsed again before being
                                    // passed to content.parseJson.
                                    JSONObject jsonData = new JSONObject(jsonResult.getString("data"));
                                    content.parseJson(jsonData);
                                } catch (JSONException je) {
                                    // Parse failures are only logged and the flow continues, so
                                    // the list still reloads using whatever review the content
                                    // already held.
                                    PlayerApp.logException("CONTENT_COMMENT_FRAGMENT", je.getMessage(), je.fillInStackTrace());
                                } catch (NullPointerException ne) {
                                    PlayerApp.logException("CONTENT_COMMENT_FRAGMENT", ne.getMessage(), ne.fillInStackTrace());
                                }
                                userComment = content.review;
                                // Counts the review only with a positive rating or non-empty text;
                                // for example, rate 0.0 with empty text leaves hasUserComment
                                // false.
                                if (userComment != null && (userComment.getRate() > 0.0f || StringUtils.isNotEmpty(userComment.getText())))
                                    hasUserComment = true;
                                reloadReviews();
                            }
                        });
                    else
                        reloadReviews();
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Each request gets its own control, which shows loadingImage and starts its background
     * animation; this requires that background to be an AnimationDrawable.
     */
    private StartStopControl createLoadingIndicator() {
        return new StartStopControl() {
            @Override
            public void start() {
                loadingImage.setVisibility(View.VISIBLE);
                ((AnimationDrawable) loadingImage.getBackground()).start();
            }

            @Override
            public void stop() {
                loadingImage.setVisibility(View.GONE);
            }
        };
    }

    public void clearComments() {
        comments.clear();
    }

    /**
     * Requires content to be loaded already; re-reads its products and restarts paging from page
     * 0.
     */
    private void reloadReviews() {
        reviews = content.getProducts();
        loadReviews(true);
    }

    public void openLogin() {
        startActivity(new Intent(activity, LoginActivity.class));
    }


    // overridden methods

    @Override
    public void onClick(View v) {

    }

    /**
     * Logged-out users are sent to LoginActivity. Otherwise the dialog receives userComment, which
     * may be null, and its callback closes the dialog and reloads everything through loadContent.
     */
    public void onAddCommentClick() {
        if (UserUtils.isLoggedOut()) {
            openLogin();
        } else {
            final AddCommentDialog dialog = new AddCommentDialog(activity, content, userComment, "");
            dialog.setCallback((result) -> {
                dialog.dismiss();
                loadContent();
            });
            dialog.show();
        }
    }

    // protected methods

    protected void setupCommentList() {
        // The empty state shows only when there are no listed reviews and no own review; zero
        // listed reviews with a rated own review still builds the adapter.
        if ((comments == null || comments.size() <= 0) && !hasUserComment) {
            emptyText.setVisibility(View.VISIBLE);
            addCommentButton.setVisibility(View.VISIBLE);
        } else {
            // The adapter is built once after each reset, because loadReviews(true) nulls it;
            // later pages only notify the existing adapter.
            if (adapter == null) {
                emptyText.setVisibility(View.GONE);
                addCommentButton.setVisibility(View.GONE);

                final LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
                // The four callbacks open a review's CommentDialog by id, start adding a review,
                // open AddCommentDialog for the given review only while hasUserComment is true,
                // and open a CommentDialog for content.review.
                adapter = new CommentsAdapter(activity, comments, content,
                        (comment) -> new CommentDialog(activity, comment.getId(), content).show(),
                        (this::onAddCommentClick),
                        (comment) -> {
                            if (hasUserComment) {
                                AddCommentDialog dialog = new AddCommentDialog(activity, content, comment, "");
                                dialog.setCallback((result) -> {
                                    dialog.dismiss();
                                    loadContent();
                                    adapter.notifyDataSetChanged();
                                });
                                dialog.show();
                            }
                        },
                        (comment) -> new CommentDialog(activity, content.review.getId(), content).show());
                commentList.setLayoutManager(layoutManager);
                commentList.setAdapter(adapter);

                // Removes listeners left from an earlier build so one scroll does not fire several
                // page loads.
                commentList.clearOnScrollListeners();
                commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView,
                                           int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int totalItemCount = layoutManager.getItemCount();
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        // Loads the next page when the last item is visible. With 20 items the
                        // pre-decrement gives 19, which matches last visible position 19.
                        // canLoadMore blocks overlapping requests and noMoreReviews stops paging
                        // after an empty page.
                        if (canLoadMore && --totalItemCount == lastVisibleItem && (!noMoreReviews)) {
                            loadReviews(false);
                        }
                    }
                });
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * With reset, the paging state, adapter and list are cleared first; then canLoadMore stays
     * false until ReviewsLoadCallback answers. Pages are requested 20 at a time, starting at
     * reviewPage.
     */
    protected void loadReviews(boolean reset) {
        if (reset) {
            noMoreReviews = false;
            reviewPage = 0;
            // Dropping the adapter makes setupCommentList build a new one, with a fresh scroll
            // listener, for the cleared list.
            adapter = null;
            clearComments();
        }
        canLoadMore = false;
        ContentApi.fetchReviews(createLoadingIndicator(), contentId, reviewPage, 20, true, true, new ReviewsLoadCallback(this));


    }

    // override super class methods


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the dialogs, the adapter and the login intent; onAttach runs before
        // onCreateView, so it is set before any of these are used.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the id comes from the detail activity's current product, so that
        // product must already be set.
        if (getArguments() != null)
            contentId = getArguments().getInt("content_id");
        else
            contentId = LocalContentDetailActivity.getCurrentProduct().getContentId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view is created and nothing is loaded when there is no container or the id is below
        // 1.
        if (container == null || contentId < 1)
            return null;

        View view = inflater.inflate(LayoutRes.frg_local_content_comment, container, false);

        emptyText = view.findViewById(ViewIds.txtEmpty2);
        commentList = view.findViewById(ViewIds.lstComments);
        addCommentButton = view.findViewById(ViewIds.btnAddYourComment3);
        loadingImage = view.findViewById(ViewIds.imgLoading);
        toolbar = view.findViewById(ViewIds.hideToolbar);
        backButton = view.findViewById(ViewIds.btnBackComment);
        pageTitle = view.findViewById(ViewIds.txtPageTitleComment);

        backButton.setOnClickListener((v) -> getActivity().finish());
        PreferenceStore prefs = PreferenceStore.getInstance();
        // In non-RTL languages the back button's rotation is reset to 0 and the loading image is
        // turned 180 degrees.
        if (!prefs.isRtlLanguage()) {
            backButton.setRotation(0);
            loadingImage.setRotation(180);
        }

        // The default font is applied to the whole tree first, so the title and empty-text fonts
        // set afterwards take precedence.
        ArabicText.applyDefaultFontToView(view);
        ArabicText.applyFontToView(pageTitle, "IRANSansX-Medium.ttf");
        ArabicText.applyFontToView(emptyText, "IRANYekanMobileMedium.ttf");

        // Loading starts only after every view is bound, since the callbacks use loadingImage and
        // the list views.
        loadContent();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
