/*
 * Handles each page of reviews for LocalContentCommentFragment, writing straight into that
 * fragment's paging fields and views. On success it advances reviewPage, re-enables loading,
 * appends the parsed reviews that have text, and switches the screen between the list and the
 * empty state. On error it shows the message and re-enables loading without advancing the page, so
 * the next scroll requests the same page again.
 */
package com.taldedor.player.activity.fragment;

import android.view.View;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.data_access.structure.Comment;
import com.taldedor.player.utils.ArabicText;

import app.resources.StringResources;

import api.ApiCallback;

import parser.ContentParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

class ReviewsLoadCallback implements ApiCallback {
    final LocalContentCommentFragment outer;

    ReviewsLoadCallback(LocalContentCommentFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // The page advances even for an empty array, but noMoreReviews then stops further
        // requests.
        outer.reviewPage++;
        outer.canLoadMore = true;
        try {
            JSONArray reviews = result.getJSONObject("data").getJSONArray("reviews");
            if (reviews.length() == 0) {
                outer.noMoreReviews = true;
            } else {
                ArrayList list = ContentParser.parseComments(reviews);
                for (int k = 0; k < list.size(); k++) {
                    // Reviews with empty text are not added to the list.
                    if (!((Comment) list.get(k)).getText().isEmpty()) {
                        outer.getComments().add((Comment) list.get(k));
                    }
                }
            }

            // The list shows when any review was kept or the own review has text; userComment is
            // non-null whenever hasUserComment is true.
            if (!outer.getComments().isEmpty() || (outer.hasUserComment && !outer.userComment.getText().isEmpty())) {
                outer.getEmptyText().setVisibility(View.GONE);
                outer.getAddCommentButton().setVisibility(View.GONE);
                outer.getToolbar().setVisibility(View.GONE);
                outer.getCommentList().setVisibility(View.VISIBLE);
                outer.setupCommentList();
            } else {
                outer.getEmptyText().setVisibility(View.VISIBLE);
                outer.getAddCommentButton().setVisibility(View.VISIBLE);
                outer.getToolbar().setVisibility(View.VISIBLE);
                outer.getCommentList().setVisibility(View.GONE);
                ArabicText.applyFontToView(outer.getAddCommentButton(),
                        "IRANYekanMobileMedium.ttf");
                outer.getEmptyText().setText(outer.getString(StringResources.first_review));
            }
            // The add button is wired on every successful page, in both branches.
            outer.getAddCommentButton().setOnClickListener((view) -> outer.onAddCommentClick());
        } catch (JSONException je) {
            PlayerApp.logException("CONTENT_COMMENT_FRAGMENT", je.getMessage(),
                    je.fillInStackTrace());
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        PlayerApp.showLongToast(errorMessage);
        outer.canLoadMore = true;
    }
}
