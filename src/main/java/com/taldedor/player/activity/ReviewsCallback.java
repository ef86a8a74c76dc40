/*
 * Turns a reviews response into the activity's horizontal comment strip. It parses the reviews,
 * drops those with empty text, puts the user's own review first when it has text, and sets the
 * header title, the add/edit button label and the "more" link. It then rebuilds the card layout
 * and the activity's commentViews together. Both are reached through the static accessors on
 * ShopContentDetailActivity, and the activity's tap handler depends on the two staying in step.
 */
package com.taldedor.player.activity;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.activity.fragment.CommentRowView;
import com.taldedor.player.data_access.structure.Comment;
import com.taldedor.player.utils.ScreenUtils;
import com.taldedor.player.utils.StringUtils;

import app.resources.StringResources;

import api.ApiCallback;

import parser.ContentParser;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReviewsCallback implements ApiCallback {
    final ShopContentDetailActivity activity;
    ReviewsCallback(ShopContentDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onError(int errorCode, String errorDesc) {
        PlayerApp.showLongToast(errorDesc);
    }
    @Override
    public void onSuccess(JSONObject jsonResponse) {
        try {
            JSONObject data = jsonResponse.getJSONObject("data");
            JSONArray jsonArray = data.getJSONArray("reviews");
            ArrayList<Comment> comments = ContentParser.parseComments(jsonArray);
            // The iterator's remove is used so that entries can be dropped while the list is being
            // walked.
            for (Iterator<Comment> it = comments.iterator(); it.hasNext(); ) {
                if (it.next().getText().isEmpty())
                    it.remove();
            }
            // These three lines set the state for "no reviews": the first-review title, a hidden
            // "more" link and the add-review label. The checks below override them.
            ShopContentDetailActivity.getBinding(activity).txtCommentTitle.setText(activity.getString(StringResources.first_review));
            ShopContentDetailActivity.getBinding(activity).lytMoreComment.setVisibility(View.GONE);
            ShopContentDetailActivity.getBinding(activity).btnAddOrEditComment.setText(StringResources.your_review);
            // The user's own review is shown only when it has text. It goes to list index 0 and
            // switches the button to edit mode.
            if (activity.userComment != null && (StringUtils.isNotEmpty(activity.userComment.getText()))) {
                comments.add(0, activity.userComment);
                ShopContentDetailActivity.getBinding(activity).lytMoreComment.setVisibility(View.VISIBLE);
                ShopContentDetailActivity.getBinding(activity).btnAddOrEditComment.setText(StringResources.edit_comment);
            }
            // Any remaining review, including the user's own, switches the title to the
            // others-reviews label and shows the "more" link.
            if (!comments.isEmpty()) {
                ShopContentDetailActivity.getBinding(activity).lytMoreComment.setVisibility(View.VISIBLE);
                ShopContentDetailActivity.getBinding(activity).txtCommentTitle.setText(activity.getString(StringResources.product_lbl_others_review));
            }
            // The layout and commentViews are cleared together, so list position and card position
            // keep matching after a reload.
            ShopContentDetailActivity.getBinding(activity).lytCommentInfo.removeAllViews();
            activity.commentViews.clear();
            for (Comment cmt : comments) {
                CommentRowView row = new CommentRowView(activity, cmt);
                if (cmt.getText().isEmpty())
                    continue;
                activity.commentViews.add(row);
                // Each card is inserted at layout index 0, so the visual order is the reverse of
                // the list. For example, with the user's review at list index 0, it ends up as the
                // last child.
                ShopContentDetailActivity.getBinding(activity).lytCommentInfo.addView(row.getRootView(), 0);
                ShopContentDetailActivity.getBinding(activity).lytCommentScroll.setSize(comments.size());
                ViewGroup.LayoutParams lp = row.getRootView().getLayoutParams();
                // The card is the full app screen width in portrait and half of it in landscape;
                // for example, 1080 px becomes 540 px per card.
                lp.width = ScreenUtils.getAppScreenWidth() / (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
                if (ShopContentDetailActivity.getSettings(activity).isRtlLanguage()) {
                    FrameLayout.LayoutParams lpe = (FrameLayout.LayoutParams) ShopContentDetailActivity.getBinding(activity).lytCommentInfo.getLayoutParams();
                    lpe.gravity = Gravity.RIGHT;
                    ShopContentDetailActivity.getBinding(activity).lytCommentScroll.post(() -> ShopContentDetailActivity.getBinding(activity).lytCommentScroll.fullScroll(View.FOCUS_RIGHT));
                }
            }
        } catch (JSONException e) {
            // A malformed response is only logged, so the header and cards keep whatever they
            // showed before.
            PlayerApp.logException("CONTENT_COMMENT_FRAGMENT", e.getMessage(), e.fillInStackTrace());
        }
    }
}
