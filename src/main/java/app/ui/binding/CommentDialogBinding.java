/*
 * Holds typed references to the views of a comment dialog whose root is a ConstraintLayout, so
 * callers read fields instead of calling findViewById. The static bind method is the only way to
 * build an instance. It searches the children of the given root by ID, stops at the first required
 * view that is absent and throws a NullPointerException naming that ID, and otherwise passes every
 * view it found to the private constructor. Some views are looked up without a check and may be
 * null on the built object. The root is stored twice, as rootView and as lytContent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedor.player.utils.ui.NestedScrollView;

import app.resources.ViewIds;
import info.androidhive.fontawesome.FontTextView;

/**
 * Every field is final and set once in the constructor, and the class keeps no other state, so an
 * instance stays tied to the one view tree it was bound from.
 */
public final class CommentDialogBinding implements ViewBinding {
  /**
   * Same object as lytContent; getRoot returns it typed as ConstraintLayout, so callers need no
   * cast.
   */
  private final ConstraintLayout rootView;

  /**
   * May be null after bind. It is filled from the view with ID ViewIds.bottomFontTextView, not
   * from an ID named after the field.
   */
  public final LinearLayout bottomFontLayout;

  /**
   * May be null after bind; it is filled from ViewIds.bottomQuotation.
   */
  public final LinearLayout bottomQuotationLayout;

  public final TextView btnConfirm;

  public final TextView btnGoToTextComment;

  public final TextView btnNegative;

  public final TextView btnPrevious;

  public final EditText edtCommentText;

  public final FontTextView imgClose;

  /**
   * May be null, as may lContainer, linearLayout15, linearLayout8, staticText, textView2,
   * topFontTextView, topQuotation and txtWhatTypeReaded, so code using these must check before
   * dereferencing.
   */
  public final ImageView imgDialogLoading;

  public final ImageView imgUserAvatar;

  public final LinearLayout lContainer;

  public final LinearLayout layoutStarComment;

  public final LinearLayout layoutTextComment;

  public final LinearLayout linearLayout15;

  public final LinearLayout linearLayout3;

  public final LinearLayout linearLayout8;

  public final LinearLayout linearLayoutContainer;

  public final LinearLayout linearLayoutMain;

  public final LinearLayout lytButtons;

  /**
   * Not a child lookup: bind sets this to the root view itself, so it is always the same object
   * getRoot returns.
   */
  public final ConstraintLayout lytContent;

  public final LinearLayout lytHeader;

  public final LinearLayout lytWaiting;

  public final NestedScrollView nsv;

  public final ProgressBar progressBar;

  public final RatingBar ratingContent;

  public final TextView staticText;

  public final TextView textView2;

  public final LinearLayout topFontTextView;

  public final LinearLayout topQuotation;

  public final TextView txtContent;

  public final TextView txtTitle;

  public final TextView txtWhatTypeReaded;

  /**
   * Private, so instances come only from bind. The arguments are stored without checks, which
   * means bind alone decides which fields can be null.
   */
  private CommentDialogBinding(ConstraintLayout rootView, LinearLayout bottomFontLayout,
      LinearLayout bottomQuotationLayout, TextView btnConfirm, TextView btnGoToTextComment,
      TextView btnNegative, TextView btnPrevious, EditText edtCommentText, FontTextView imgClose,
      ImageView imgDialogLoading, ImageView imgUserAvatar, LinearLayout lContainer,
      LinearLayout layoutStarComment, LinearLayout layoutTextComment, LinearLayout linearLayout15,
      LinearLayout linearLayout3, LinearLayout linearLayout8, LinearLayout linearLayoutContainer,
      LinearLayout linearLayoutMain, LinearLayout lytButtons, ConstraintLayout lytContent,
      LinearLayout lytHeader, LinearLayout lytWaiting, NestedScrollView nsv,
      ProgressBar progressBar, RatingBar ratingContent, TextView staticText, TextView textView2,
      LinearLayout topFontTextView, LinearLayout topQuotation, TextView txtContent,
      TextView txtTitle, TextView txtWhatTypeReaded) {
    this.rootView = rootView;
    this.bottomFontLayout = bottomFontLayout;
    this.bottomQuotationLayout = bottomQuotationLayout;
    this.btnConfirm = btnConfirm;
    this.btnGoToTextComment = btnGoToTextComment;
    this.btnNegative = btnNegative;
    this.btnPrevious = btnPrevious;
    this.edtCommentText = edtCommentText;
    this.imgClose = imgClose;
    this.imgDialogLoading = imgDialogLoading;
    this.imgUserAvatar = imgUserAvatar;
    this.lContainer = lContainer;
    this.layoutStarComment = layoutStarComment;
    this.layoutTextComment = layoutTextComment;
    this.linearLayout15 = linearLayout15;
    this.linearLayout3 = linearLayout3;
    this.linearLayout8 = linearLayout8;
    this.linearLayoutContainer = linearLayoutContainer;
    this.linearLayoutMain = linearLayoutMain;
    this.lytButtons = lytButtons;
    this.lytContent = lytContent;
    this.lytHeader = lytHeader;
    this.lytWaiting = lytWaiting;
    this.nsv = nsv;
    this.progressBar = progressBar;
    this.ratingContent = ratingContent;
    this.staticText = staticText;
    this.textView2 = textView2;
    this.topFontTextView = topFontTextView;
    this.topQuotation = topQuotation;
    this.txtContent = txtContent;
    this.txtTitle = txtTitle;
    this.txtWhatTypeReaded = txtWhatTypeReaded;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each found view is cast to its field type, so a view with the right ID but another class
   * throws ClassCastException. A root that is not a ConstraintLayout fails the same way at the
   * lytContent cast, once the lookups before it have passed.
   */
  public static CommentDialogBinding bind(View rootView) {
    // Views looked up without a null check are optional and may be null.
    int id;
    // Labeled block: each break skips the return and falls to the error path after the block, with
    // id still naming the missing view; if every lookup succeeds, the method returns from inside
    // the block.
    missingId: {
      LinearLayout bottomFontLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.bottomFontTextView);

      LinearLayout bottomQuotationLayout =
          (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.bottomQuotation);

      // Required lookups run in field order and the first null ends the search, so later views are
      // never looked up. For example, if btnConfirm exists but btnGoToTextComment does not, id
      // holds ViewIds.btnGoToTextComment and the message names that view.
      id = ViewIds.btnConfirm;
      TextView btnConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = ViewIds.btnGoToTextComment;
      TextView btnGoToTextComment = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnGoToTextComment == null) {
        break missingId;
      }

      id = ViewIds.btnNegative;
      TextView btnNegative = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = ViewIds.btnPrevious;
      TextView btnPrevious = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = ViewIds.edtCommentText;
      EditText edtCommentText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (edtCommentText == null) {
        break missingId;
      }

      id = ViewIds.imgClose;
      FontTextView imgClose = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      // Optional lookups pass the ID directly and leave id untouched, because a null here is never
      // reported.
      ImageView imgDialogLoading =
          (ImageView) ViewBindings.findChildViewById(rootView, ViewIds.imgDialogLoading);

      id = ViewIds.imgUserAvatar;
      ImageView imgUserAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgUserAvatar == null) {
        break missingId;
      }

      LinearLayout lContainer =
          (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.lContainer);

      id = ViewIds.layout_star_comment;
      LinearLayout layoutStarComment = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutStarComment == null) {
        break missingId;
      }

      id = ViewIds.layout_text_comment;
      LinearLayout layoutTextComment = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTextComment == null) {
        break missingId;
      }

      LinearLayout linearLayout15 =
          (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.linearLayout15);

      id = ViewIds.linearLayout3;
      LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      LinearLayout linearLayout8 =
          (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.linearLayout8);

      id = ViewIds.linearLayoutContainer;
      LinearLayout linearLayoutContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutContainer == null) {
        break missingId;
      }

      id = ViewIds.linearLayoutMain;
      LinearLayout linearLayoutMain = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMain == null) {
        break missingId;
      }

      id = ViewIds.lytButtons;
      LinearLayout lytButtons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lytButtons == null) {
        break missingId;
      }

      // The root is used as is rather than searched for among its own children.
      ConstraintLayout lytContent = (ConstraintLayout) rootView;

      id = ViewIds.lytHeader;
      LinearLayout lytHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lytHeader == null) {
        break missingId;
      }

      id = ViewIds.lytWaiting;
      LinearLayout lytWaiting = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lytWaiting == null) {
        break missingId;
      }

      id = ViewIds.nsv;
      NestedScrollView nsv = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nsv == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.ratingContent;
      RatingBar ratingContent = (RatingBar) ViewBindings.findChildViewById(rootView, id);
      if (ratingContent == null) {
        break missingId;
      }

      TextView staticText =
          (TextView) ViewBindings.findChildViewById(rootView, ViewIds.staticText);

      TextView textView2 =
          (TextView) ViewBindings.findChildViewById(rootView, ViewIds.textView2);

      LinearLayout topFontTextView =
          (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.topFontTextView);

      LinearLayout topQuotation =
          (LinearLayout) ViewBindings.findChildViewById(rootView, ViewIds.topQuotation);

      id = ViewIds.txtContent;
      TextView txtContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = ViewIds.txtTitle;
      TextView txtTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      TextView txtWhatTypeReaded =
          (TextView) ViewBindings.findChildViewById(rootView, ViewIds.txtWhatTypeReaded);

      // The root is cast again for the rootView field; both casts give the same object, so
      // rootView and lytContent are identical.
      return new CommentDialogBinding((ConstraintLayout) rootView, bottomFontLayout,
          bottomQuotationLayout, btnConfirm, btnGoToTextComment, btnNegative, btnPrevious,
          edtCommentText, imgClose, imgDialogLoading, imgUserAvatar, lContainer, layoutStarComment,
          layoutTextComment, linearLayout15, linearLayout3, linearLayout8, linearLayoutContainer,
          linearLayoutMain, lytButtons, lytContent, lytHeader, lytWaiting, nsv, progressBar,
          ratingContent, staticText, textView2, topFontTextView, topQuotation, txtContent, txtTitle,
          txtWhatTypeReaded);
    }
    // getResourceName turns the numeric ID into its resource name for the message; it throws
    // Resources.NotFoundException if the ID has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException that carries the view's
    // resource name, not as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
