/*
 * Builds one comment row view from a Comment. The constructor inflates the binding and fills it
 * straight away, so the view is ready once getRootView is called. bindComment sets the name, text
 * and reformatted date, a rating bar, and a circular avatar loaded through Glide. It then applies
 * fonts and, for left-to-right languages, mirrors two decorative views horizontally.
 */
package com.taldedor.player.activity.fragment;

import android.app.Activity;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.taldedor.player.PreferenceStore;
import com.taldedor.player.activity.AvaaActivity;
import com.taldedor.player.data_access.structure.Comment;
import com.taldedor.player.utils.AnalyticsUtils;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.ui.CircleTransform;
import com.bumptech.glide.Glide;

import app.resources.DrawableIds;

import app.ui.binding.CommentInfoFragmentBinding;

public class CommentRowView {
    public Comment comment;
    public CommentInfoFragmentBinding binding;
    private AvaaActivity activity;

    public CommentRowView(AvaaActivity mActivity, Comment mComment) {
        // With a null activity the constructor returns early and binding stays null, so a later
        // getRootView call would throw a NullPointerException.
        if (mActivity == null) return;
        this.activity = mActivity;
        this.comment = mComment;
        inflateBinding();
        bindComment();
    }

    private void inflateBinding() {
        binding = CommentInfoFragmentBinding.inflate(getActivity().getLayoutInflater());
    }

    private void bindComment() {
        binding.txtName.setText(comment.getUser());
        binding.txtComment.setText(comment.getText());
        binding.txtDate.setText(ArabicText.reformatDateString(comment.getDate()));
        // The rating bar appears only for a positive rate; a null or zero rate hides it with GONE,
        // so it takes no space in the row.
        if (comment.getRate() != null && comment.getRate() > 0f) {
            binding.rateBar.setVisibility(View.VISIBLE);
            binding.rateBar.setRating(comment.getRate());
        } else {
            binding.rateBar.setVisibility(View.GONE);
        }
        // One vector drawable serves both as the placeholder while the avatar loads and as the
        // fallback when loading fails.
        VectorDrawableCompat avatarPlaceholder = VectorDrawableCompat.create(activity.getResources(), DrawableIds.ic_avatar_unknown, activity.getTheme());
        Glide.with(activity).load(AnalyticsUtils.toWebpPath(comment.getAvatarUrl())).asBitmap()
                .transform(new CircleTransform(activity))
                .placeholder(avatarPlaceholder)
                .error(avatarPlaceholder)
                .into(binding.imgAvatar);
        ArabicText.applyDefaultFontToView(binding.getRoot());
        binding.txtName.setTypeface(ArabicText.loadTypeface("IRANSansX-Medium.ttf"));
        binding.txtComment.setTypeface(ArabicText.loadTypeface("IRANYekanMobileMedium.ttf"));
        // Outside RTL languages, a scale of -1 on X flips both views horizontally; a Y scale of 1
        // and a one-pixel X shift are set along with it.
        if (!PreferenceStore.getInstance().isRtlLanguage()) {
            binding.ftvTopCommentInfo.setScaleX(-1);
            binding.ftvTopCommentInfo.setScaleY(1);
            binding.ftvTopCommentInfo.setTranslationX(1);

            binding.ftvBottomCommentInfo.setScaleX(-1);
            binding.ftvBottomCommentInfo.setScaleY(1);
            binding.ftvBottomCommentInfo.setTranslationX(1);
        }
    }

    protected Activity getActivity() {
        return activity;
    }

    public View getRootView() {
        return binding.getRoot();
    }
}
