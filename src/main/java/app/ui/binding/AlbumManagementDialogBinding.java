/*
 * Wraps the inflated album-management dialog layout and hands its required child views to callers
 * as final fields. Callers either use an inflate overload, which inflates the layout and then
 * calls bind, or call bind on a view they have already inflated. bind finds each child by ID and
 * stops at the first null. Otherwise it passes every view to the private constructor, so a built
 * instance never holds a null view. The root LinearLayout is kept twice: as the private root that
 * getRoot returns, and as the public rootLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import info.androidhive.fontawesome.FontTextView;

import app.resources.LayoutRes;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AlbumManagementDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView btnApply;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final FontTextView btnDelete;

  @NonNull
  public final FontTextView btnEditName;

  @NonNull
  public final FontTextView btnMoveDown;

  @NonNull
  public final FontTextView btnMoveUp;

  @NonNull
  public final FontTextView btnSortAlpha;

  @NonNull
  public final FontTextView imgClose;

  @NonNull
  public final LinearLayout linearLayout15;

  /**
   * Same object as root, because bind casts the root view itself instead of searching for a child.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView rvChapters;

  @NonNull
  public final TextView txtTitle;

  /**
   * Arguments are positional and several share the FontTextView or TextView type, so swapping two
   * of them in the call at the end of bind still compiles but binds the wrong views.
   */
  private AlbumManagementDialogBinding(@NonNull LinearLayout root, @NonNull TextView btnApply,
      @NonNull TextView btnCancel, @NonNull FontTextView btnDelete,
      @NonNull FontTextView btnEditName, @NonNull FontTextView btnMoveDown,
      @NonNull FontTextView btnMoveUp, @NonNull FontTextView btnSortAlpha,
      @NonNull FontTextView imgClose, @NonNull LinearLayout linearLayout15,
      @NonNull LinearLayout rootLayout, @NonNull RecyclerView rvChapters,
      @NonNull TextView txtTitle) {
    this.root = root;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnEditName = btnEditName;
    this.btnMoveDown = btnMoveDown;
    this.btnMoveUp = btnMoveUp;
    this.btnSortAlpha = btnSortAlpha;
    this.imgClose = imgClose;
    this.linearLayout15 = linearLayout15;
    this.rootLayout = rootLayout;
    this.rvChapters = rvChapters;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AlbumManagementDialogBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one aborts with its resource name.
    int id;
    // Breaking out of this labeled block skips the return and leaves id set to the lookup that
    // failed, which the lines after the block turn into the exception.
    missingId: {
      id = ViewIds.btnApply;
      // findChildViewById searches the descendants of rootView, not rootView itself. Its generic
      // result is cast to the declared local type, so a view of another class under this ID throws
      // ClassCastException here.
      TextView btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = ViewIds.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = ViewIds.btnDelete;
      FontTextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = ViewIds.btnEditName;
      FontTextView btnEditName = ViewBindings.findChildViewById(rootView, id);
      if (btnEditName == null) {
        break missingId;
      }

      id = ViewIds.btnMoveDown;
      FontTextView btnMoveDown = ViewBindings.findChildViewById(rootView, id);
      if (btnMoveDown == null) {
        break missingId;
      }

      id = ViewIds.btnMoveUp;
      FontTextView btnMoveUp = ViewBindings.findChildViewById(rootView, id);
      if (btnMoveUp == null) {
        break missingId;
      }

      id = ViewIds.btnSortAlpha;
      FontTextView btnSortAlpha = ViewBindings.findChildViewById(rootView, id);
      if (btnSortAlpha == null) {
        break missingId;
      }

      id = ViewIds.imgClose;
      FontTextView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = ViewIds.linearLayout15;
      LinearLayout linearLayout15 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout15 == null) {
        break missingId;
      }

      // This is a cast of the root rather than a lookup, so it throws ClassCastException if the
      // root is not a LinearLayout. That can only happen after the nine lookups above have
      // succeeded.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = ViewIds.rvChapters;
      RecyclerView rvChapters = ViewBindings.findChildViewById(rootView, id);
      if (rvChapters == null) {
        break missingId;
      }

      id = ViewIds.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new AlbumManagementDialogBinding((LinearLayout) rootView, btnApply, btnCancel,
          btnDelete, btnEditName, btnMoveDown, btnMoveUp, btnSortAlpha, imgClose, linearLayout15,
          rootLayout, rvChapters, txtTitle);
    }
    // For example, if btnDelete is absent, id still holds ViewIds.btnDelete and the message ends
    // with that resource's full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AlbumManagementDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumManagementDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the inflater build layout params from
    // parent while still returning the inflated root rather than parent, which is the view bind
    // must receive.
    View root = inflater.inflate(LayoutRes.dlg_album_management, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which therefore requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }
}
