/*
 * Binds the views of the row_empty_desk layout. These are a title layout with left and right line
 * and fade text views, two empty-state layouts, a card layout, a personal-library button and text,
 * a desk text, a nested ConstraintLayout and a plain separator view. Callers either hand an
 * existing view to bind, or call inflate, which inflates the layout, optionally adds it to the
 * parent and then binds it. bind fills fourteen fields: thirteen come from id lookups beneath the
 * root, and one is the root itself cast to ConstraintLayout. The first id that cannot be found
 * aborts the whole bind with an exception.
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

public final class EmptyDeskRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnPersonalLibrary;

  @NonNull
  public final LinearLayout cardLayout;

  /**
   * The same object as rootView, obtained by casting it; no id lookup backs this field.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView fadeLeft;

  @NonNull
  public final TextView fadeRight;

  @NonNull
  public final TextView lineLeft;

  @NonNull
  public final TextView lineRight;

  @NonNull
  public final LinearLayout deskTitleLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LinearLayout emptyDeskLayout;

  /**
   * Found by the outerContainer id, so it is a different lookup from containerLayout, which is the
   * cast root.
   */
  @NonNull
  public final ConstraintLayout outerContainer;

  @NonNull
  public final TextView deskText;

  @NonNull
  public final TextView personalLibraryText;

  /**
   * Declared as plain View, so callers get only View methods here unless they cast.
   */
  @NonNull
  public final View separatorView;

  /**
   * Private; the constructor is reached only from bind after all fourteen views were found
   * non-null.
   */
  private EmptyDeskRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnPersonalLibrary, @NonNull LinearLayout cardLayout,
      @NonNull ConstraintLayout containerLayout, @NonNull TextView fadeLeft,
      @NonNull TextView fadeRight, @NonNull TextView lineLeft, @NonNull TextView lineRight,
      @NonNull LinearLayout deskTitleLayout, @NonNull LinearLayout emptyLayout,
      @NonNull LinearLayout emptyDeskLayout, @NonNull ConstraintLayout outerContainer,
      @NonNull TextView deskText, @NonNull TextView personalLibraryText,
      @NonNull View separatorView) {
    this.rootView = rootView;
    this.btnPersonalLibrary = btnPersonalLibrary;
    this.cardLayout = cardLayout;
    this.containerLayout = containerLayout;
    this.fadeLeft = fadeLeft;
    this.fadeRight = fadeRight;
    this.lineLeft = lineLeft;
    this.lineRight = lineRight;
    this.deskTitleLayout = deskTitleLayout;
    this.emptyLayout = emptyLayout;
    this.emptyDeskLayout = emptyDeskLayout;
    this.outerContainer = outerContainer;
    this.deskText = deskText;
    this.personalLibraryText = personalLibraryText;
    this.separatorView = separatorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyDeskRowBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing one is reported by its
    // resource name.
    int id;
    // Each null result breaks out with id still set to the id just tried. For example, if the
    // first five views exist but lineRight does not, id equals ViewIds.lineRight at the break and
    // the exception names that resource.
    missingId: {
      id = ViewIds.btnPersonalLibrary;
      LinearLayout btnPersonalLibrary = ViewBindings.findChildViewById(rootView, id);
      if (btnPersonalLibrary == null) {
        break missingId;
      }

      id = ViewIds.card2View;
      LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      // The cast comes after two lookups. If btnPersonalLibrary or card2View is missing, that is
      // reported before a non-ConstraintLayout root would raise ClassCastException.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = ViewIds.fadeLeft;
      TextView fadeLeft = ViewBindings.findChildViewById(rootView, id);
      if (fadeLeft == null) {
        break missingId;
      }

      id = ViewIds.fadeRight;
      TextView fadeRight = ViewBindings.findChildViewById(rootView, id);
      if (fadeRight == null) {
        break missingId;
      }

      id = ViewIds.lineLeft;
      TextView lineLeft = ViewBindings.findChildViewById(rootView, id);
      if (lineLeft == null) {
        break missingId;
      }

      id = ViewIds.lineRight;
      TextView lineRight = ViewBindings.findChildViewById(rootView, id);
      if (lineRight == null) {
        break missingId;
      }

      id = ViewIds.lytDeskTitle;
      LinearLayout deskTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (deskTitleLayout == null) {
        break missingId;
      }

      id = ViewIds.lytEmpty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = ViewIds.lytEmptyDesk;
      LinearLayout emptyDeskLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyDeskLayout == null) {
        break missingId;
      }

      id = ViewIds.outerContainer;
      // The lookup is generic, so the cast to ConstraintLayout happens at this assignment. A view
      // of another type under this id throws ClassCastException here, not a missing-view error.
      ConstraintLayout outerContainer = ViewBindings.findChildViewById(rootView, id);
      if (outerContainer == null) {
        break missingId;
      }

      id = ViewIds.txtDesk;
      TextView deskText = ViewBindings.findChildViewById(rootView, id);
      if (deskText == null) {
        break missingId;
      }

      id = ViewIds.txtPersonalLibrary;
      TextView personalLibraryText = ViewBindings.findChildViewById(rootView, id);
      if (personalLibraryText == null) {
        break missingId;
      }

      id = ViewIds.view2;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      return new EmptyDeskRowBinding((ConstraintLayout) rootView, btnPersonalLibrary, cardLayout,
          containerLayout, fadeLeft, fadeRight, lineLeft, lineRight, deskTitleLayout, emptyLayout,
          emptyDeskLayout, outerContainer, deskText, personalLibraryText, separatorView);
    }
    // Only the breaks above lead here; a successful bind returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EmptyDeskRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false while still passing parent. The inflater can then build
    // the root's layout params from the parent, and the attach decision is left to the lines
    // below.
    View root = inflater.inflate(LayoutRes.row_empty_desk, parent, false);
    if (attachToParent) {
      // addView appends the row as the parent's last child.
      parent.addView(root);
    }
    // bind runs after addView. If a required view is missing, the row stays attached to parent
    // when the exception propagates.
    return bind(root);
  }
}
