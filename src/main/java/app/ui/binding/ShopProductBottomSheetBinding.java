/*
 * Wraps the inflated shop-product bottom-sheet layout and exposes its required child views as
 * final fields. The single inflate method inflates the layout and passes it to bind. bind casts
 * the root, resolves each child by ID and, when all are present, calls the private constructor.
 * The first missing child ends bind with a NullPointerException naming its resource. The root
 * LinearLayout is held twice: as the private root behind getRoot, and as the public rootContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldedor.player.utils.ui.MyCheckBox;

import info.androidhive.fontawesome.FontTextView;

import app.resources.LayoutRes;
import app.resources.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShopProductBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * The same object as root, obtained in bind by casting rather than by lookup.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final FontTextView btnBack;

  /**
   * The layout must declare MyCheckBox or a subclass under ViewIds.chbAsk, or bind throws
   * ClassCastException when assigning the lookup result.
   */
  @NonNull
  public final MyCheckBox chbAsk;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final FontTextView imgDismiss;

  @NonNull
  public final LinearLayout linearLayout21;

  @NonNull
  public final ConstraintLayout lytNeverShow;

  @NonNull
  public final LinearLayout lytWaiting;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtDialogTitle;

  @NonNull
  public final TextView txtNeverShow;

  /**
   * Parameters are positional, so swapping same-typed arguments such as btnBack and imgDismiss in
   * bind's constructor call compiles but binds the wrong views.
   */
  private ShopProductBottomSheetBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout rootContainer, @NonNull FontTextView btnBack,
      @NonNull MyCheckBox chbAsk, @NonNull FrameLayout frameContainer,
      @NonNull FontTextView imgDismiss, @NonNull LinearLayout linearLayout21,
      @NonNull ConstraintLayout lytNeverShow, @NonNull LinearLayout lytWaiting,
      @NonNull ProgressBar progressBar, @NonNull TextView txtDialogTitle,
      @NonNull TextView txtNeverShow) {
    this.root = root;
    this.rootContainer = rootContainer;
    this.btnBack = btnBack;
    this.chbAsk = chbAsk;
    this.frameContainer = frameContainer;
    this.imgDismiss = imgDismiss;
    this.linearLayout21 = linearLayout21;
    this.lytNeverShow = lytNeverShow;
    this.lytWaiting = lytWaiting;
    this.progressBar = progressBar;
    this.txtDialogTitle = txtDialogTitle;
    this.txtNeverShow = txtNeverShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShopProductBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one aborts with its resource name.
    int id;
    // A break from this block leaves id at the failed lookup's ID, and the code after the block
    // turns it into the exception.
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when every child exists. id is first assigned on the next lookup
      // and no break comes before it, so the message code always sees an assigned id.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = ViewIds.btnBack;
      FontTextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = ViewIds.chbAsk;
      MyCheckBox chbAsk = ViewBindings.findChildViewById(rootView, id);
      if (chbAsk == null) {
        break missingId;
      }

      id = ViewIds.frameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = ViewIds.imgDismiss;
      FontTextView imgDismiss = ViewBindings.findChildViewById(rootView, id);
      if (imgDismiss == null) {
        break missingId;
      }

      id = ViewIds.linearLayout21;
      LinearLayout linearLayout21 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout21 == null) {
        break missingId;
      }

      // The IDs lyt_never_show and txt_never_show use underscores, while their fields are
      // lytNeverShow and txtNeverShow.
      id = ViewIds.lyt_never_show;
      ConstraintLayout lytNeverShow = ViewBindings.findChildViewById(rootView, id);
      if (lytNeverShow == null) {
        break missingId;
      }

      id = ViewIds.lytWaiting;
      LinearLayout lytWaiting = ViewBindings.findChildViewById(rootView, id);
      if (lytWaiting == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.txtDialogTitle;
      TextView txtDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogTitle == null) {
        break missingId;
      }

      id = ViewIds.txt_never_show;
      TextView txtNeverShow = ViewBindings.findChildViewById(rootView, id);
      if (txtNeverShow == null) {
        break missingId;
      }

      return new ShopProductBottomSheetBinding((LinearLayout) rootView, rootContainer, btnBack,
          chbAsk, frameContainer, imgDismiss, linearLayout21, lytNeverShow, lytWaiting, progressBar,
          txtDialogTitle, txtNeverShow);
    }
    // For example, with progressBar absent, id holds ViewIds.progressBar and the message ends with
    // that resource's full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * With a null parent, attachToParent must be false, because addView is otherwise called on
   * parent.
   */
  @NonNull
  public static ShopProductBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the sheet's own root for bind, while a non-null
    // parent still supplies layout params.
    View root = inflater.inflate(LayoutRes.shop_product_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
