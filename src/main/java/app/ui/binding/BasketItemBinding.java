/*
 * Holds typed references to the views of one basket row, a LinearLayout root with eleven required
 * child views. inflate builds the row from its layout resource and passes the new root to bind.
 * bind looks up each child by id in a fixed order and constructs the holder only when all are
 * found. The first absent id stops the lookups and is named in a NullPointerException, so a caller
 * gets either a complete binding or none.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public final class BasketItemBinding implements ViewBinding {
  /**
   * The row root that getRoot returns; bind supplies it by casting its argument to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addIconTextView;

  @NonNull
  public final LinearLayout lytCount;

  @NonNull
  public final ImageView removeAllIconTextView;

  @NonNull
  public final ImageView removeIconTextView;

  @NonNull
  public final View sepratorLine;

  @NonNull
  public final TextView txtBasketProductError;

  @NonNull
  public final TextView txtCount;

  @NonNull
  public final TextView txtDiscount;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtType;

  private BasketItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView addIconTextView,
      @NonNull LinearLayout lytCount, @NonNull ImageView removeAllIconTextView,
      @NonNull ImageView removeIconTextView, @NonNull View sepratorLine,
      @NonNull TextView txtBasketProductError, @NonNull TextView txtCount,
      @NonNull TextView txtDiscount, @NonNull TextView txtPrice, @NonNull TextView txtTitle,
      @NonNull TextView txtType) {
    this.rootView = rootView;
    this.addIconTextView = addIconTextView;
    this.lytCount = lytCount;
    this.removeAllIconTextView = removeAllIconTextView;
    this.removeIconTextView = removeIconTextView;
    this.sepratorLine = sepratorLine;
    this.txtBasketProductError = txtBasketProductError;
    this.txtCount = txtCount;
    this.txtDiscount = txtDiscount;
    this.txtPrice = txtPrice;
    this.txtTitle = txtTitle;
    this.txtType = txtType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root, which bind needs; a given
    // parent only lets the inflater build layout params for that root.
    View root = inflater.inflate(LayoutRes.row_basket_item, parent, false);
    // A true flag requires a non-null parent. The add runs before bind, so if bind throws, parent
    // still holds the new view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasketItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // The block either returns or breaks, and id is set before every break, so id is definitely
    // assigned at the code after the block.
    missingId: {
      id = ViewIds.addIconTextView;
      // findChildViewById searches the root's children, never the root itself, so each id here
      // must belong to a descendant.
      ImageView addIconTextView = ViewBindings.findChildViewById(rootView, id);
      if (addIconTextView == null) {
        break missingId;
      }

      id = ViewIds.lytCount;
      LinearLayout lytCount = ViewBindings.findChildViewById(rootView, id);
      if (lytCount == null) {
        break missingId;
      }

      id = ViewIds.removeAllIconTextView;
      ImageView removeAllIconTextView = ViewBindings.findChildViewById(rootView, id);
      if (removeAllIconTextView == null) {
        break missingId;
      }

      id = ViewIds.removeIconTextView;
      ImageView removeIconTextView = ViewBindings.findChildViewById(rootView, id);
      if (removeIconTextView == null) {
        break missingId;
      }

      id = ViewIds.sepratorLine;
      View sepratorLine = ViewBindings.findChildViewById(rootView, id);
      if (sepratorLine == null) {
        break missingId;
      }

      id = ViewIds.txtBasketProductError;
      TextView txtBasketProductError = ViewBindings.findChildViewById(rootView, id);
      if (txtBasketProductError == null) {
        break missingId;
      }

      id = ViewIds.txtCount;
      TextView txtCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      id = ViewIds.txtDiscount;
      TextView txtDiscount = ViewBindings.findChildViewById(rootView, id);
      if (txtDiscount == null) {
        break missingId;
      }

      id = ViewIds.txtPrice;
      TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = ViewIds.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = ViewIds.txtType;
      TextView txtType = ViewBindings.findChildViewById(rootView, id);
      if (txtType == null) {
        break missingId;
      }

      // The cast runs only after all eleven lookups succeed; a root of another type throws
      // ClassCastException, not the missing-view message.
      return new BasketItemBinding((LinearLayout) rootView, addIconTextView, lytCount,
          removeAllIconTextView, removeIconTextView, sepratorLine, txtBasketProductError, txtCount,
          txtDiscount, txtPrice, txtTitle, txtType);
    }
    // Only a break reaches here. For example, with txtPrice and txtTitle both absent, the message
    // names txtPrice, the earlier lookup, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
