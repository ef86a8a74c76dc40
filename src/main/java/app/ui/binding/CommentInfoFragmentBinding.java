/*
 * Binds the frg_comment_info layout, whose root is a LinearLayout, to typed fields. Two inflate
 * overloads lead to bind. bind looks up eight children by id and reuses the root itself as
 * container. Because container and root are the same object, code may use either name to reach the
 * outer layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

public final class CommentInfoFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same instance as container.
   */
  private final LinearLayout root;

  public final FontTextView ftvBottomCommentInfo;

  public final FontTextView ftvTopCommentInfo;

  public final ImageView imgAvatar;

  /**
   * Not looked up by id: bind fills it by casting the root view, so it always equals root.
   */
  public final LinearLayout container;

  public final RatingBar rateBar;

  public final TextView textView3;

  public final TextView txtComment;

  public final TextView txtDate;

  public final TextView txtName;

  /**
   * Private, so instances come only from bind, after all lookups succeed.
   */
  private CommentInfoFragmentBinding(@NonNull LinearLayout root,
      @NonNull FontTextView ftvBottomCommentInfo, @NonNull FontTextView ftvTopCommentInfo,
      @NonNull ImageView imgAvatar, @NonNull LinearLayout container, @NonNull RatingBar rateBar,
      @NonNull TextView textView3, @NonNull TextView txtComment, @NonNull TextView txtDate,
      @NonNull TextView txtName) {
    this.root = root;
    this.ftvBottomCommentInfo = ftvBottomCommentInfo;
    this.ftvTopCommentInfo = ftvTopCommentInfo;
    this.imgAvatar = imgAvatar;
    this.container = container;
    this.rateBar = rateBar;
    this.textView3 = textView3;
    this.txtComment = txtComment;
    this.txtDate = txtDate;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommentInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the inflater gets no layout params from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps inflation from attaching. Only the addView below attaches, and only when
    // asked to.
    View root = inflater.inflate(LayoutRes.frg_comment_info, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or NullPointerException is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentInfoFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // On a failed lookup, the break leaves id holding the missing id. For example, if the first
    // three children resolve but rateBar does not, the message names the rateBar resource.
    missingId: {
      id = ViewIds.ftvBottomCommentInfo;
      // The generic return is cast at this assignment, so a found view of the wrong class throws
      // ClassCastException instead of breaking out.
      FontTextView ftvBottomCommentInfo = ViewBindings.findChildViewById(rootView, id);
      if (ftvBottomCommentInfo == null) {
        break missingId;
      }

      id = ViewIds.ftvTopCommentInfo;
      FontTextView ftvTopCommentInfo = ViewBindings.findChildViewById(rootView, id);
      if (ftvTopCommentInfo == null) {
        break missingId;
      }

      id = ViewIds.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      // This cast runs between lookups without touching id. A root that is not a LinearLayout
      // therefore fails here with ClassCastException before rateBar and the later children are
      // checked.
      LinearLayout container = (LinearLayout) rootView;

      id = ViewIds.rateBar;
      RatingBar rateBar = ViewBindings.findChildViewById(rootView, id);
      if (rateBar == null) {
        break missingId;
      }

      id = ViewIds.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = ViewIds.txtComment;
      TextView txtComment = ViewBindings.findChildViewById(rootView, id);
      if (txtComment == null) {
        break missingId;
      }

      id = ViewIds.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = ViewIds.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // The root is cast a second time for the root field; both casts yield the same object.
      return new CommentInfoFragmentBinding((LinearLayout) rootView, ftvBottomCommentInfo,
          ftvTopCommentInfo, imgAvatar, container, rateBar, textView3, txtComment, txtDate, txtName);
    }
    // Runs only after a break, so id is the first child id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
