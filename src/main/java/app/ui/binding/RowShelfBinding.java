/*
 * Binds the row_shelf layout, whose root is a ConstraintLayout, to typed fields. inflate inflates
 * LayoutRes.row_shelf and calls bind. bind looks up five children by id and reuses the root as
 * container. root and container therefore refer to the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import com.taldedor.player.utils.ui.ShelfRecyclerView;

public final class RowShelfBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as container.
   */
  private final ConstraintLayout root;

  public final View bottomDivider;

  /**
   * Set from the root view itself in bind, not from an id lookup.
   */
  public final ConstraintLayout container;

  public final LinearLayout lytShelfTitle;

  public final ShelfRecyclerView rvDefaultShelf;

  public final View topDivider;

  public final TextView txtShelfTitle;

  /**
   * Private, so bind is the only source of instances, and it calls this only after every lookup
   * succeeded.
   */
  private RowShelfBinding(@NonNull ConstraintLayout root, @NonNull View bottomDivider,
      @NonNull ConstraintLayout container, @NonNull LinearLayout lytShelfTitle,
      @NonNull ShelfRecyclerView rvDefaultShelf, @NonNull View topDivider,
      @NonNull TextView txtShelfTitle) {
    this.root = root;
    this.bottomDivider = bottomDivider;
    this.container = container;
    this.lytShelfTitle = lytShelfTitle;
    this.rvDefaultShelf = rvDefaultShelf;
    this.topDivider = topDivider;
    this.txtShelfTitle = txtShelfTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RowShelfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false prevents attaching during inflation. parent only supplies layout params.
    View root = inflater.inflate(LayoutRes.row_shelf, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowShelfBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A break keeps id at the missing child's id. If bottomDivider and lytShelfTitle resolve but
    // rvDefaultShelf does not, the message names the rvDefaultShelf resource.
    missingId: {
      id = ViewIds.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // This cast happens between lookups without changing id. A root of another type throws
      // ClassCastException here before the remaining children are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ViewIds.lytShelfTitle;
      LinearLayout lytShelfTitle = ViewBindings.findChildViewById(rootView, id);
      if (lytShelfTitle == null) {
        break missingId;
      }

      id = ViewIds.rvDefaultShelf;
      // The generic result is cast at this assignment, so a view with this id that is not a
      // ShelfRecyclerView throws ClassCastException.
      ShelfRecyclerView rvDefaultShelf = ViewBindings.findChildViewById(rootView, id);
      if (rvDefaultShelf == null) {
        break missingId;
      }

      // The id constant is topDevider, while the field it fills is topDivider, so a search for one
      // name will not find the other.
      id = ViewIds.topDevider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = ViewIds.txtShelfTitle;
      TextView txtShelfTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtShelfTitle == null) {
        break missingId;
      }

      return new RowShelfBinding((ConstraintLayout) rootView, bottomDivider, container,
          lytShelfTitle, rvDefaultShelf, topDivider, txtShelfTitle);
    }
    // Runs only after a break, reporting the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
