/*
 * Holds typed references to the views of the row_desk_item layout, so callers can reach them
 * without searching by ID themselves. Either inflate method creates the row, may add it to a
 * parent, and passes it to bind. bind finds each of eleven required children by ID and builds the
 * object only if every lookup succeeds; otherwise it throws a NullPointerException naming the
 * first missing ID. All fields are final and set once in the private constructor, so a binding
 * always refers to a single view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import com.taldedor.player.utils.ui.DashLineView;
import com.taldedor.player.utils.ui.ShadowAspectRatioImageView;

import info.androidhive.fontawesome.FontTextView;

public final class DeskItemBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns; it is the same object as deskItemLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not filled by a child lookup: bind casts the root into it, so it always refers to the same
   * LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout deskItemLayout;

  @NonNull
  public final DashLineView dashLineView;

  @NonNull
  public final ImageView iconFaratar;

  @NonNull
  public final FontTextView iconGift;

  @NonNull
  public final ShadowAspectRatioImageView imgBookCoverDesk;

  @NonNull
  public final FontTextView imgSign;

  @NonNull
  public final LinearLayout lytAllWidgets;

  @NonNull
  public final LinearLayout lytIcons;

  @NonNull
  public final LinearLayout lytImageSign;

  @NonNull
  public final RelativeLayout lytLabels;

  @NonNull
  public final ConstraintLayout lytProgress;

  @NonNull
  public final ProgressBar readProgress;

  private DeskItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout deskItemLayout,
      @NonNull DashLineView dashLineView, @NonNull ImageView iconFaratar,
      @NonNull FontTextView iconGift, @NonNull ShadowAspectRatioImageView imgBookCoverDesk,
      @NonNull FontTextView imgSign, @NonNull LinearLayout lytAllWidgets,
      @NonNull LinearLayout lytIcons, @NonNull LinearLayout lytImageSign,
      @NonNull RelativeLayout lytLabels, @NonNull ConstraintLayout lytProgress,
      @NonNull ProgressBar readProgress) {
    // Only stores the references. bind is the sole caller of this private constructor and has
    // already null-checked every child argument.
    this.rootView = rootView;
    this.deskItemLayout = deskItemLayout;
    this.dashLineView = dashLineView;
    this.iconFaratar = iconFaratar;
    this.iconGift = iconGift;
    this.imgBookCoverDesk = imgBookCoverDesk;
    this.imgSign = imgSign;
    this.lytAllWidgets = lytAllWidgets;
    this.lytIcons = lytIcons;
    this.lytImageSign = lytImageSign;
    this.lytLabels = lytLabels;
    this.lytProgress = lytProgress;
    this.readProgress = readProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeskItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches, so the root element gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true. The parent is passed only so the
    // inflater can build matching layout params, and it makes inflate return the row itself rather
    // than the parent.
    View root = inflater.inflate(LayoutRes.row_desk_item, parent, false);
    // When this flag is true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeskItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the error.
    int id;
    missingId: {
      // The root is cast before any lookup, because findChildViewById searches only the views
      // below rootView and never returns the root itself. A root that is not a LinearLayout fails
      // here with a ClassCastException, not with the missing-view error.
      LinearLayout deskItemLayout = (LinearLayout) rootView;

      // Lookups run in a fixed order and stop at the first null. If both dashLineView and
      // readProgress were absent, only the dashLineView ID would appear in the message.
      id = ViewIds.dashLineView;
      DashLineView dashLineView = ViewBindings.findChildViewById(rootView, id);
      if (dashLineView == null) {
        break missingId;
      }

      id = ViewIds.iconFaratar;
      ImageView iconFaratar = ViewBindings.findChildViewById(rootView, id);
      if (iconFaratar == null) {
        break missingId;
      }

      id = ViewIds.iconGift;
      FontTextView iconGift = ViewBindings.findChildViewById(rootView, id);
      if (iconGift == null) {
        break missingId;
      }

      id = ViewIds.imgBookCoverDesk;
      ShadowAspectRatioImageView imgBookCoverDesk = ViewBindings.findChildViewById(rootView, id);
      if (imgBookCoverDesk == null) {
        break missingId;
      }

      id = ViewIds.imgSign;
      FontTextView imgSign = ViewBindings.findChildViewById(rootView, id);
      if (imgSign == null) {
        break missingId;
      }

      id = ViewIds.lytAllWidgets;
      LinearLayout lytAllWidgets = ViewBindings.findChildViewById(rootView, id);
      if (lytAllWidgets == null) {
        break missingId;
      }

      id = ViewIds.lytIcons;
      LinearLayout lytIcons = ViewBindings.findChildViewById(rootView, id);
      if (lytIcons == null) {
        break missingId;
      }

      id = ViewIds.lytImageSign;
      LinearLayout lytImageSign = ViewBindings.findChildViewById(rootView, id);
      if (lytImageSign == null) {
        break missingId;
      }

      id = ViewIds.lytLabels;
      RelativeLayout lytLabels = ViewBindings.findChildViewById(rootView, id);
      if (lytLabels == null) {
        break missingId;
      }

      id = ViewIds.lytProgress;
      ConstraintLayout lytProgress = ViewBindings.findChildViewById(rootView, id);
      if (lytProgress == null) {
        break missingId;
      }

      id = ViewIds.readProgress;
      ProgressBar readProgress = ViewBindings.findChildViewById(rootView, id);
      if (readProgress == null) {
        break missingId;
      }

      return new DeskItemBinding((LinearLayout) rootView, deskItemLayout, dashLineView, iconFaratar,
          iconGift, imgBookCoverDesk, imgSign, lytAllWidgets, lytIcons, lytImageSign, lytLabels,
          lytProgress, readProgress);
    }
    // Reached only through a break, while id still holds the failing lookup's ID. getResourceName
    // turns it into the full package:type/entry name used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
