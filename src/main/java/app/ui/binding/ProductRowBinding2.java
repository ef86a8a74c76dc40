/*
 * Binds the row_products layout to typed fields for its buttons, icons, labels and spacer views.
 * inflate inflates LayoutRes.row_products and hands the root to bind. bind resolves twenty-eight
 * required children one after another, stopping at the first one it cannot find. Only when all are
 * present does it pass them, with the root, to the private constructor. Each field is final and
 * set once, so a binding is tied to the one row view it was built from.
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

import info.androidhive.fontawesome.FontTextView;

public final class ProductRowBinding2 implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to LinearLayout, so a layout with another root
   * type throws ClassCastException.
   */
  private final LinearLayout root;

  public final LinearLayout btnBuy;

  public final LinearLayout btnGift;

  public final LinearLayout btnNotify;

  public final LinearLayout btnPreview;

  public final LinearLayout btnRead;

  public final FontTextView iconActive;

  public final FontTextView iconGift;

  public final ImageView imgFaratar;

  public final LinearLayout lytActivatedIcon;

  public final LinearLayout lytDetail;

  public final LinearLayout lytGiftIcon;

  public final LinearLayout lytSubscriptedIcon;

  /**
   * spaceView, spaceView2 and viewDivider are typed as plain View, so their lookups accept a view
   * of any class with the matching id.
   */
  public final View spaceView;

  public final View spaceView2;

  public final TextView txtAdmin;

  public final TextView txtAlarm;

  public final TextView txtBuy;

  public final FontTextView txtBuyIcon;

  public final TextView txtDetail;

  public final TextView txtDiscount;

  public final TextView txtGift;

  public final FontTextView txtGiftIcon;

  public final TextView txtPrice;

  public final TextView txtPriceFrom;

  public final TextView txtRead;

  public final FontTextView txtReadIcon;

  /**
   * Filled from the id constant txtpreview. The field name differs from the id in letter case.
   */
  public final TextView txtPreview;

  public final View viewDivider;

  /**
   * Private, so instances come only from bind. The twenty-nine parameters are positional and many
   * share a type, so an argument order that differs from the parameter order still compiles but
   * fills the wrong fields.
   */
  private ProductRowBinding2(@NonNull LinearLayout root, @NonNull LinearLayout btnBuy,
      @NonNull LinearLayout btnGift, @NonNull LinearLayout btnNotify,
      @NonNull LinearLayout btnPreview, @NonNull LinearLayout btnRead,
      @NonNull FontTextView iconActive, @NonNull FontTextView iconGift,
      @NonNull ImageView imgFaratar, @NonNull LinearLayout lytActivatedIcon,
      @NonNull LinearLayout lytDetail, @NonNull LinearLayout lytGiftIcon,
      @NonNull LinearLayout lytSubscriptedIcon, @NonNull View spaceView,
      @NonNull View spaceView2, @NonNull TextView txtAdmin, @NonNull TextView txtAlarm,
      @NonNull TextView txtBuy, @NonNull FontTextView txtBuyIcon, @NonNull TextView txtDetail,
      @NonNull TextView txtDiscount, @NonNull TextView txtGift, @NonNull FontTextView txtGiftIcon,
      @NonNull TextView txtPrice, @NonNull TextView txtPriceFrom, @NonNull TextView txtRead,
      @NonNull FontTextView txtReadIcon, @NonNull TextView txtPreview, @NonNull View viewDivider) {
    this.root = root;
    this.btnBuy = btnBuy;
    this.btnGift = btnGift;
    this.btnNotify = btnNotify;
    this.btnPreview = btnPreview;
    this.btnRead = btnRead;
    this.iconActive = iconActive;
    this.iconGift = iconGift;
    this.imgFaratar = imgFaratar;
    this.lytActivatedIcon = lytActivatedIcon;
    this.lytDetail = lytDetail;
    this.lytGiftIcon = lytGiftIcon;
    this.lytSubscriptedIcon = lytSubscriptedIcon;
    this.spaceView = spaceView;
    this.spaceView2 = spaceView2;
    this.txtAdmin = txtAdmin;
    this.txtAlarm = txtAlarm;
    this.txtBuy = txtBuy;
    this.txtBuyIcon = txtBuyIcon;
    this.txtDetail = txtDetail;
    this.txtDiscount = txtDiscount;
    this.txtGift = txtGift;
    this.txtGiftIcon = txtGiftIcon;
    this.txtPrice = txtPrice;
    this.txtPriceFrom = txtPriceFrom;
    this.txtRead = txtRead;
    this.txtReadIcon = txtReadIcon;
    this.txtPreview = txtPreview;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProductRowBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag takes layout params from parent without attaching. Attaching happens only
    // through addView below, so the root returned is the same in both cases.
    View root = inflater.inflate(LayoutRes.row_products, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or NullPointerException is thrown
      // despite the @Nullable annotation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductRowBinding2 bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each lookup sets id first, so a break leaves id naming the missing child. If the first five
    // buttons resolve but icon_active does not, the exception names the icon_active resource, and
    // no later child is looked up.
    missingId: {
      id = ViewIds.btnBuy;
      // The generic result of findChildViewById is cast at this assignment, so a child that has
      // the id but is not a LinearLayout throws ClassCastException instead of breaking out.
      LinearLayout btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = ViewIds.btnGift;
      LinearLayout btnGift = ViewBindings.findChildViewById(rootView, id);
      if (btnGift == null) {
        break missingId;
      }

      id = ViewIds.btnNotify;
      LinearLayout btnNotify = ViewBindings.findChildViewById(rootView, id);
      if (btnNotify == null) {
        break missingId;
      }

      id = ViewIds.btnPreview;
      LinearLayout btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = ViewIds.btnRead;
      LinearLayout btnRead = ViewBindings.findChildViewById(rootView, id);
      if (btnRead == null) {
        break missingId;
      }

      // The id constant is icon_active, while its field is iconActive; callers use the field name.
      id = ViewIds.icon_active;
      FontTextView iconActive = ViewBindings.findChildViewById(rootView, id);
      if (iconActive == null) {
        break missingId;
      }

      id = ViewIds.iconGift;
      FontTextView iconGift = ViewBindings.findChildViewById(rootView, id);
      if (iconGift == null) {
        break missingId;
      }

      id = ViewIds.imgFaratar;
      ImageView imgFaratar = ViewBindings.findChildViewById(rootView, id);
      if (imgFaratar == null) {
        break missingId;
      }

      // The id constant is lyt_activated_icon, which fills the field lytActivatedIcon.
      id = ViewIds.lyt_activated_icon;
      LinearLayout lytActivatedIcon = ViewBindings.findChildViewById(rootView, id);
      if (lytActivatedIcon == null) {
        break missingId;
      }

      id = ViewIds.lytDetail;
      LinearLayout lytDetail = ViewBindings.findChildViewById(rootView, id);
      if (lytDetail == null) {
        break missingId;
      }

      id = ViewIds.lytGiftIcon;
      LinearLayout lytGiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (lytGiftIcon == null) {
        break missingId;
      }

      id = ViewIds.lytSubscriptedIcon;
      LinearLayout lytSubscriptedIcon = ViewBindings.findChildViewById(rootView, id);
      if (lytSubscriptedIcon == null) {
        break missingId;
      }

      id = ViewIds.spaceView;
      // A plain View type means this step can fail only when the id is absent, never on class.
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = ViewIds.spaceView2;
      View spaceView2 = ViewBindings.findChildViewById(rootView, id);
      if (spaceView2 == null) {
        break missingId;
      }

      id = ViewIds.txtAdmin;
      TextView txtAdmin = ViewBindings.findChildViewById(rootView, id);
      if (txtAdmin == null) {
        break missingId;
      }

      id = ViewIds.txtAlarm;
      TextView txtAlarm = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarm == null) {
        break missingId;
      }

      id = ViewIds.txtBuy;
      TextView txtBuy = ViewBindings.findChildViewById(rootView, id);
      if (txtBuy == null) {
        break missingId;
      }

      id = ViewIds.txtBuyIcon;
      FontTextView txtBuyIcon = ViewBindings.findChildViewById(rootView, id);
      if (txtBuyIcon == null) {
        break missingId;
      }

      id = ViewIds.txtDetail;
      TextView txtDetail = ViewBindings.findChildViewById(rootView, id);
      if (txtDetail == null) {
        break missingId;
      }

      id = ViewIds.txtDiscount;
      TextView txtDiscount = ViewBindings.findChildViewById(rootView, id);
      if (txtDiscount == null) {
        break missingId;
      }

      id = ViewIds.txtGift;
      TextView txtGift = ViewBindings.findChildViewById(rootView, id);
      if (txtGift == null) {
        break missingId;
      }

      id = ViewIds.txtGiftIcon;
      FontTextView txtGiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (txtGiftIcon == null) {
        break missingId;
      }

      id = ViewIds.txtPrice;
      TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = ViewIds.txtPriceFrom;
      TextView txtPriceFrom = ViewBindings.findChildViewById(rootView, id);
      if (txtPriceFrom == null) {
        break missingId;
      }

      id = ViewIds.txtRead;
      TextView txtRead = ViewBindings.findChildViewById(rootView, id);
      if (txtRead == null) {
        break missingId;
      }

      id = ViewIds.txtReadIcon;
      FontTextView txtReadIcon = ViewBindings.findChildViewById(rootView, id);
      if (txtReadIcon == null) {
        break missingId;
      }

      // The id constant is txtpreview, which fills the field txtPreview.
      id = ViewIds.txtpreview;
      TextView txtPreview = ViewBindings.findChildViewById(rootView, id);
      if (txtPreview == null) {
        break missingId;
      }

      id = ViewIds.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root is cast only after all twenty-eight lookups succeed, so missing children are
      // reported before a wrong root type.
      return new ProductRowBinding2((LinearLayout) rootView, btnBuy, btnGift, btnNotify, btnPreview,
          btnRead, iconActive, iconGift, imgFaratar, lytActivatedIcon, lytDetail, lytGiftIcon,
          lytSubscriptedIcon, spaceView, spaceView2, txtAdmin, txtAlarm, txtBuy, txtBuyIcon,
          txtDetail, txtDiscount, txtGift, txtGiftIcon, txtPrice, txtPriceFrom, txtRead, txtReadIcon,
          txtPreview, viewDivider);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
