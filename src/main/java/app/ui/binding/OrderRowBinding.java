/*
 * Holds typed, non-null references to the views of one order row so that callers can fill a row
 * without repeated view lookups. The path is inflate, which builds the view tree from
 * LayoutRes.row_order, then bind, which searches that tree for each child id in a fixed order and
 * either builds a binding or throws. All fields are final and are set once by the private
 * constructor, which only bind calls. The root LinearLayout is reachable both through getRoot and
 * through the public lytRoot field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import com.taldedor.player.utils.ui.MyCheckBox;

import info.androidhive.fontawesome.FontTextView;

/** ViewBinding implementation for layout row_order */
public final class OrderRowBinding implements ViewBinding {
  /**
   * The view that getRoot returns. bind fills it with the same cast object it stores in lytRoot,
   * so the two always refer to one view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is filled by a successful descendant lookup in bind, so none of them
   * is null once a binding exists.
   */
  public final TextView addressTextView;
  public final TextView adminDescriptionTextView;
  public final FontTextView btnCopy;
  public final LinearLayout btnGiftCodeCopy;
  public final LinearLayout btnGiftLinkShare;
  public final TextView btnTracking;
  /**
   * Typed as the app's own checkbox class, so the view bind finds under ViewIds.chbGiftIsReceived
   * must be an instance of that class.
   */
  public final MyCheckBox chbGiftIsReceived;
  public final TextView cityTextView;
  public final TextView dateTextView;
  public final TextView discountTextView;
  public final TextView factorNumberTextView;
  public final TextView finalPriceTextView;
  public final LinearLayout lytAddress;
  public final LinearLayout lytAdminDescription;
  public final LinearLayout lytGift;
  public final LinearLayout lytGiftCodeCopy;
  public final LinearLayout lytGiftDetail;
  public final LinearLayout lytGiftLinkCopy;
  public final LinearLayout lytGiftRecipients;
  public final LinearLayout lytGiftState;
  /**
   * Not looked up by id: bind casts the root view itself into this field.
   */
  public final LinearLayout lytRoot;
  public final LinearLayout lytItems;
  public final LinearLayout lytShipmentCost;
  public final LinearLayout lytState;
  public final LinearLayout lytTrackingCode;
  public final TextView phoneTextView;
  public final TextView postalCodeTextView;
  public final TextView priceTextView;
  public final TextView provinceTextView;
  public final TextView recipientTextView;
  /**
   * Only the RecyclerView is held here; its adapter and layout manager are not set anywhere in
   * this class.
   */
  public final RecyclerView rvGiftRecipient;
  public final TextView shipmentCostTextView;
  public final TextView stateTextView;
  public final TextView textView19;
  /**
   * Filled from the view with id ViewIds.title, not from an id named after this field.
   */
  public final LinearLayout lytTitle;
  public final TextView trackingCodeTextView;
  public final TextView txtGift;
  public final TextView txtGiftCode;
  public final TextView txtGiftLink;
  public final TextView txtPriceTitle;

  /**
   * Stores each argument in the field of the same name and nothing else. bind has already checked
   * every view for null, so the constructor does no checks of its own.
   */
  private OrderRowBinding(@NonNull LinearLayout rootView, @NonNull TextView addressTextView,
      @NonNull TextView adminDescriptionTextView, @NonNull FontTextView btnCopy,
      @NonNull LinearLayout btnGiftCodeCopy, @NonNull LinearLayout btnGiftLinkShare,
      @NonNull TextView btnTracking, @NonNull MyCheckBox chbGiftIsReceived,
      @NonNull TextView cityTextView, @NonNull TextView dateTextView,
      @NonNull TextView discountTextView, @NonNull TextView factorNumberTextView,
      @NonNull TextView finalPriceTextView, @NonNull LinearLayout lytAddress,
      @NonNull LinearLayout lytAdminDescription, @NonNull LinearLayout lytGift,
      @NonNull LinearLayout lytGiftCodeCopy, @NonNull LinearLayout lytGiftDetail,
      @NonNull LinearLayout lytGiftLinkCopy, @NonNull LinearLayout lytGiftRecipients,
      @NonNull LinearLayout lytGiftState, @NonNull LinearLayout lytRoot,
      @NonNull LinearLayout lytItems, @NonNull LinearLayout lytShipmentCost,
      @NonNull LinearLayout lytState, @NonNull LinearLayout lytTrackingCode,
      @NonNull TextView phoneTextView, @NonNull TextView postalCodeTextView,
      @NonNull TextView priceTextView, @NonNull TextView provinceTextView,
      @NonNull TextView recipientTextView, @NonNull RecyclerView rvGiftRecipient,
      @NonNull TextView shipmentCostTextView, @NonNull TextView stateTextView,
      @NonNull TextView textView19, @NonNull LinearLayout lytTitle,
      @NonNull TextView trackingCodeTextView, @NonNull TextView txtGift,
      @NonNull TextView txtGiftCode, @NonNull TextView txtGiftLink, @NonNull TextView txtPriceTitle) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.adminDescriptionTextView = adminDescriptionTextView;
    this.btnCopy = btnCopy;
    this.btnGiftCodeCopy = btnGiftCodeCopy;
    this.btnGiftLinkShare = btnGiftLinkShare;
    this.btnTracking = btnTracking;
    this.chbGiftIsReceived = chbGiftIsReceived;
    this.cityTextView = cityTextView;
    this.dateTextView = dateTextView;
    this.discountTextView = discountTextView;
    this.factorNumberTextView = factorNumberTextView;
    this.finalPriceTextView = finalPriceTextView;
    this.lytAddress = lytAddress;
    this.lytAdminDescription = lytAdminDescription;
    this.lytGift = lytGift;
    this.lytGiftCodeCopy = lytGiftCodeCopy;
    this.lytGiftDetail = lytGiftDetail;
    this.lytGiftLinkCopy = lytGiftLinkCopy;
    this.lytGiftRecipients = lytGiftRecipients;
    this.lytGiftState = lytGiftState;
    this.lytRoot = lytRoot;
    this.lytItems = lytItems;
    this.lytShipmentCost = lytShipmentCost;
    this.lytState = lytState;
    this.lytTrackingCode = lytTrackingCode;
    this.phoneTextView = phoneTextView;
    this.postalCodeTextView = postalCodeTextView;
    this.priceTextView = priceTextView;
    this.provinceTextView = provinceTextView;
    this.recipientTextView = recipientTextView;
    this.rvGiftRecipient = rvGiftRecipient;
    this.shipmentCostTextView = shipmentCostTextView;
    this.stateTextView = stateTextView;
    this.textView19 = textView19;
    this.lytTitle = lytTitle;
    this.trackingCodeTextView = trackingCodeTextView;
    this.txtGift = txtGift;
    this.txtGiftCode = txtGiftCode;
    this.txtGiftLink = txtGiftLink;
    this.txtPriceTitle = txtPriceTitle;
  }

  /**
   * Returns the LinearLayout that bind received, whether or not it is attached to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new row and binds it in one call. When attachToParent is true, parent must be
   * non-null, because the code then calls parent.addView on it directly.
   */
  @NonNull
  public static OrderRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent set to false even when the caller asked to attach. Passing
    // parent still lets the root's layout params be built for that parent type, and the attach
    // step is done separately below.
    View root = inflater.inflate(LayoutRes.row_order, parent, false);
    // Attaching before bind leaves the lookups unaffected, because bind searches only within root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Fails with a NullPointerException naming the first child view that is missing from the
    // inflated tree.
    return bind(root);
  }

  /**
   * Takes an existing row view, such as a recycled one, and resolves every child. rootView must
   * itself be a LinearLayout, or the casts to LinearLayout throw ClassCastException. Each lookup
   * assigns its result to a typed local variable, so a view with the right id but the wrong class
   * also fails with ClassCastException rather than being reported as missing.
   */
  @NonNull
  public static OrderRowBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one not found is reported by its resource name.
    int id;
    // A break out of this labeled block skips the return and falls through to the error path. At
    // that point id still holds the id of the lookup that failed, because id is set right before
    // each lookup.
    missingId: {
      // The lookups run in the same order as the constructor's parameters, and that order decides
      // which id gets reported. For example, if both btnCopy and txtGift are absent, the break
      // happens at btnCopy. id then equals ViewIds.btnCopy, and txtGift is never searched for.
      id = ViewIds.addressTextView;
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = ViewIds.adminDescriptionTextView;
      TextView adminDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (adminDescriptionTextView == null) {
        break missingId;
      }

      id = ViewIds.btnCopy;
      FontTextView btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = ViewIds.btnGiftCodeCopy;
      LinearLayout btnGiftCodeCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnGiftCodeCopy == null) {
        break missingId;
      }

      id = ViewIds.btnGiftLinkShare;
      LinearLayout btnGiftLinkShare = ViewBindings.findChildViewById(rootView, id);
      if (btnGiftLinkShare == null) {
        break missingId;
      }

      id = ViewIds.btnTracking;
      TextView btnTracking = ViewBindings.findChildViewById(rootView, id);
      if (btnTracking == null) {
        break missingId;
      }

      id = ViewIds.chbGiftIsReceived;
      MyCheckBox chbGiftIsReceived = ViewBindings.findChildViewById(rootView, id);
      if (chbGiftIsReceived == null) {
        break missingId;
      }

      id = ViewIds.cityTextView;
      TextView cityTextView = ViewBindings.findChildViewById(rootView, id);
      if (cityTextView == null) {
        break missingId;
      }

      id = ViewIds.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = ViewIds.discountTextView;
      TextView discountTextView = ViewBindings.findChildViewById(rootView, id);
      if (discountTextView == null) {
        break missingId;
      }

      id = ViewIds.factorNumberTextView;
      TextView factorNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (factorNumberTextView == null) {
        break missingId;
      }

      id = ViewIds.finalPriceTextView;
      TextView finalPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (finalPriceTextView == null) {
        break missingId;
      }

      id = ViewIds.lytAddress;
      LinearLayout lytAddress = ViewBindings.findChildViewById(rootView, id);
      if (lytAddress == null) {
        break missingId;
      }

      id = ViewIds.lytAdminDescription;
      LinearLayout lytAdminDescription = ViewBindings.findChildViewById(rootView, id);
      if (lytAdminDescription == null) {
        break missingId;
      }

      id = ViewIds.lytGift;
      LinearLayout lytGift = ViewBindings.findChildViewById(rootView, id);
      if (lytGift == null) {
        break missingId;
      }

      id = ViewIds.lytGiftCodeCopy;
      LinearLayout lytGiftCodeCopy = ViewBindings.findChildViewById(rootView, id);
      if (lytGiftCodeCopy == null) {
        break missingId;
      }

      id = ViewIds.lytGiftDetail;
      LinearLayout lytGiftDetail = ViewBindings.findChildViewById(rootView, id);
      if (lytGiftDetail == null) {
        break missingId;
      }

      id = ViewIds.lytGiftLinkCopy;
      LinearLayout lytGiftLinkCopy = ViewBindings.findChildViewById(rootView, id);
      if (lytGiftLinkCopy == null) {
        break missingId;
      }

      id = ViewIds.lytGiftRecipients;
      LinearLayout lytGiftRecipients = ViewBindings.findChildViewById(rootView, id);
      if (lytGiftRecipients == null) {
        break missingId;
      }

      id = ViewIds.lytGiftState;
      LinearLayout lytGiftState = ViewBindings.findChildViewById(rootView, id);
      if (lytGiftState == null) {
        break missingId;
      }

      // The root view is taken as lytRoot without a lookup or a null check, so no id is set for
      // this step, and this step can never trigger a break.
      LinearLayout lytRoot = (LinearLayout) rootView;

      id = ViewIds.lytItems;
      LinearLayout lytItems = ViewBindings.findChildViewById(rootView, id);
      if (lytItems == null) {
        break missingId;
      }

      id = ViewIds.lytShipmentCost;
      LinearLayout lytShipmentCost = ViewBindings.findChildViewById(rootView, id);
      if (lytShipmentCost == null) {
        break missingId;
      }

      id = ViewIds.lytState;
      LinearLayout lytState = ViewBindings.findChildViewById(rootView, id);
      if (lytState == null) {
        break missingId;
      }

      id = ViewIds.lytTrackingCode;
      LinearLayout lytTrackingCode = ViewBindings.findChildViewById(rootView, id);
      if (lytTrackingCode == null) {
        break missingId;
      }

      id = ViewIds.phoneTextView;
      TextView phoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextView == null) {
        break missingId;
      }

      id = ViewIds.postalCodeTextView;
      TextView postalCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (postalCodeTextView == null) {
        break missingId;
      }

      id = ViewIds.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = ViewIds.provinceTextView;
      TextView provinceTextView = ViewBindings.findChildViewById(rootView, id);
      if (provinceTextView == null) {
        break missingId;
      }

      id = ViewIds.recipientTextView;
      TextView recipientTextView = ViewBindings.findChildViewById(rootView, id);
      if (recipientTextView == null) {
        break missingId;
      }

      id = ViewIds.rvGiftRecipient;
      RecyclerView rvGiftRecipient = ViewBindings.findChildViewById(rootView, id);
      if (rvGiftRecipient == null) {
        break missingId;
      }

      id = ViewIds.shipmentCostTextView;
      TextView shipmentCostTextView = ViewBindings.findChildViewById(rootView, id);
      if (shipmentCostTextView == null) {
        break missingId;
      }

      id = ViewIds.stateTextView;
      TextView stateTextView = ViewBindings.findChildViewById(rootView, id);
      if (stateTextView == null) {
        break missingId;
      }

      id = ViewIds.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      // The id used here is ViewIds.title, so the layout must give the title LinearLayout that id.
      // A view with an id named lytTitle would not be found.
      id = ViewIds.title;
      LinearLayout lytTitle = ViewBindings.findChildViewById(rootView, id);
      if (lytTitle == null) {
        break missingId;
      }

      id = ViewIds.trackingCodeTextView;
      TextView trackingCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (trackingCodeTextView == null) {
        break missingId;
      }

      id = ViewIds.txtGift;
      TextView txtGift = ViewBindings.findChildViewById(rootView, id);
      if (txtGift == null) {
        break missingId;
      }

      id = ViewIds.txtGiftCode;
      TextView txtGiftCode = ViewBindings.findChildViewById(rootView, id);
      if (txtGiftCode == null) {
        break missingId;
      }

      id = ViewIds.txtGiftLink;
      TextView txtGiftLink = ViewBindings.findChildViewById(rootView, id);
      if (txtGiftLink == null) {
        break missingId;
      }

      id = ViewIds.txtPriceTitle;
      TextView txtPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPriceTitle == null) {
        break missingId;
      }

      // Reached only when all of the lookups above returned non-null. The root is cast a second
      // time here for the rootView field, so rootView and lytRoot end up as the same object.
      return new OrderRowBinding((LinearLayout) rootView, addressTextView, adminDescriptionTextView,
          btnCopy, btnGiftCodeCopy, btnGiftLinkShare, btnTracking, chbGiftIsReceived, cityTextView,
          dateTextView, discountTextView, factorNumberTextView, finalPriceTextView, lytAddress,
          lytAdminDescription, lytGift, lytGiftCodeCopy, lytGiftDetail, lytGiftLinkCopy,
          lytGiftRecipients, lytGiftState, lytRoot, lytItems, lytShipmentCost, lytState,
          lytTrackingCode, phoneTextView, postalCodeTextView, priceTextView, provinceTextView,
          recipientTextView, rvGiftRecipient, shipmentCostTextView, stateTextView, textView19,
          lytTitle, trackingCodeTextView, txtGift, txtGiftCode, txtGiftLink, txtPriceTitle);
    }
    // Turns the numeric id left over from the failed lookup into its resource name, in
    // package:type/entry form, so the message names the missing view instead of showing a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate are not forced to handle it. A layout
    // that is missing any of these ids fails as soon as a row is bound, not later when the view is
    // first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
