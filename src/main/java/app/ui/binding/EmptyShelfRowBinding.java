/*
 * Binds the views of the row_empty_shelf layout: a shelf title layout and text, an empty layout
 * with its default text, and top and bottom divider views. Callers either bind an existing view or
 * call inflate, which inflates the layout, optionally attaches it to a non-null parent, and then
 * binds. bind finds six views by id beneath the root and takes the root itself, cast to
 * ConstraintLayout, as the container. It throws on the first id that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public final class EmptyShelfRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final LinearLayout emptyLayout;

  /**
   * Same object as rootView, set by a cast inside bind rather than by an id.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final LinearLayout shelfTitleLayout;

  @NonNull
  public final View topDivider;

  @NonNull
  public final TextView emptyDefaultText;

  @NonNull
  public final TextView shelfTitleText;

  /**
   * Private; instances come only from bind, after all seven views have been checked.
   */
  private EmptyShelfRowBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomDivider,
      @NonNull LinearLayout emptyLayout, @NonNull ConstraintLayout containerLayout,
      @NonNull LinearLayout shelfTitleLayout, @NonNull View topDivider,
      @NonNull TextView emptyDefaultText, @NonNull TextView shelfTitleText) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.emptyLayout = emptyLayout;
    this.containerLayout = containerLayout;
    this.shelfTitleLayout = shelfTitleLayout;
    this.topDivider = topDivider;
    this.emptyDefaultText = emptyDefaultText;
    this.shelfTitleText = shelfTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyShelfRowBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing one is reported by its
    // resource name.
    int id;
    // When a lookup returns null, the break leaves id holding that step's id. For example, if
    // txtEmptyDefaultShelf is absent, the message names that resource even when txtShelfTitle is
    // also absent, because the later lookup never runs.
    missingId: {
      id = ViewIds.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = ViewIds.lytEmpty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      // Runs after two lookups, so a missing bottomDivider or lytEmpty is reported before a wrong
      // root type would throw ClassCastException.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = ViewIds.lytShelfTitle;
      LinearLayout shelfTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (shelfTitleLayout == null) {
        break missingId;
      }

      // The field topDivider is read from ViewIds.topDevider; the id must match the layout's
      // spelling, not the field name.
      id = ViewIds.topDevider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = ViewIds.txtEmptyDefaultShelf;
      TextView emptyDefaultText = ViewBindings.findChildViewById(rootView, id);
      if (emptyDefaultText == null) {
        break missingId;
      }

      id = ViewIds.txtShelfTitle;
      TextView shelfTitleText = ViewBindings.findChildViewById(rootView, id);
      if (shelfTitleText == null) {
        break missingId;
      }

      return new EmptyShelfRowBinding((ConstraintLayout) rootView, bottomDivider, emptyLayout,
          containerLayout, shelfTitleLayout, topDivider, emptyDefaultText, shelfTitleText);
    }
    // Only reached by a break, so id is always the first id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EmptyShelfRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Attach is set to false but parent is still passed, so the inflater can derive the root's
    // layout params from parent. Attaching is done separately below.
    View root = inflater.inflate(LayoutRes.row_empty_shelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root already added by addView stays in parent.
    return bind(root);
  }
}
