/*
 * Wraps the view tree inflated from LayoutRes.act_basket in one object that holds a typed,
 * non-null reference to each of 54 named descendant views, plus the root RelativeLayout. Both
 * inflate overloads build the tree and hand its root to bind, and bind can also be called on a
 * tree that was inflated elsewhere. bind looks up every view by ID in one fixed order, stops at
 * the first one it cannot find, and throws with that ID's resource name, so a BasketBinding exists
 * only when the whole layout matched. The fields point at the live views of the tree, so anything
 * set through them shows in that tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;
import com.taldedor.player.widget.RadioGroup;

import info.androidhive.fontawesome.FontTextView;

/**
 * Implements ViewBinding, whose single getRoot method is narrowed here to return RelativeLayout.
 * The constructor is private, so bind is the only place an instance is made, and inflate reaches
 * the constructor only through bind.
 */
public final class BasketBinding implements ViewBinding {
       /**
        * The root of the bound tree, kept private and exposed through getRoot. bind gets it by
        * casting the view it was given, not by a lookup, so it is the same object the caller
        * passed in.
        */
       private final RelativeLayout rootView;
    /**
     * Every public field from here on is final and set once by the constructor. bind builds no
     * instance while any lookup is null, so none of these fields is ever null on a constructed
     * binding and callers need no null checks. Each declared type matches the cast in bind and
     * acts as an upper bound: the layout may use that class or a subclass. If a view's class in
     * the layout changes, the field type, the constructor parameter and the cast must change
     * together, or bind throws ClassCastException.
     */
    public final EditText addressTextView;
    public final ImageView btnBack;
    /**
     * Typed as TextView rather than Button. Since Button extends TextView, a Button in the layout
     * also passes the cast, and code using this field can rely only on TextView and View methods.
     */
    public final TextView btnBuy;
    public final TextView btnCancelDiscount;
    /**
     * The only field typed as Button, so the layout must put a Button or a subclass under
     * ViewIds.btnCodeBook. A plain TextView there passes the null check but fails the cast.
     */
    public final Button btnCodeBook;
    /**
     * Typed as FontTextView from the imported font-icon library rather than a platform widget. The
     * cast in bind requires exactly that class or a subclass under ViewIds.btnContact.
     */
    public final FontTextView btnContact;
    public final TextView btnContinue;
    public final TextView btnDiscount;
    public final ImageView btnMenu;
    public final ImageView btnRemoveAll;
    public final ImageView btnSupport;
    public final TextView cityTextView;
    /**
     * Several fields whose names end in TextView are EditText: this one, addressTextView,
     * phoneTextView, postalCodeTextView and the two recipient name fields. The declared type, not
     * the name, decides which methods are available, and the layout must declare an EditText for
     * each of them.
     */
    public final EditText descriptionTextView;
    public final TextView discountTextView;
    public final EditText edtCodeBook;
    public final EditText edtDiscount;
    /**
     * Bound from ViewIds.edt_recipient_name, an ID spelled differently from the field. edtUsername
     * below likewise comes from ViewIds.edt_username, so searching the layout for either field
     * name will not find the view.
     */
    public final EditText edtRecipientName;
    public final EditText edtUsername;
    public final TextView finalPriceTextView;
    public final ImageView imgProductLoading;
    /**
     * The lyt fields are containers, all LinearLayout except lytScroll. Binding a container does
     * nothing to its children: any child that has its own field here is found by its own lookup
     * from the root, not through the container.
     */
    public final LinearLayout lytActionBar;
    public final LinearLayout lytAddress;
    public final LinearLayout lytApplyAddress;
    public final LinearLayout lytDescription;
    public final LinearLayout lytDiscount;
    public final LinearLayout lytEdtGift;
    public final LinearLayout lytEmpty;
    public final LinearLayout lytGift;
    public final LinearLayout lytGiftRecipients;
    public final LinearLayout lytInvoice;
    public final LinearLayout lytItems;
    /**
     * The only ScrollView field. It is looked up like the others, so it must be a descendant of
     * the root, not the root itself, which has to be a RelativeLayout.
     */
    public final ScrollView lytScroll;
    public final LinearLayout lytShipmentCost;
    public final LinearLayout lytTotalShoppingCart;
    public final LinearLayout lytTransportMethods;
    public final EditText phoneTextView;
    public final EditText postalCodeTextView;
    public final TextView priceTextView;
    public final TextView provinceTextView;
    public final EditText recipientFNameTextView;
    public final EditText recipientLNameTextView;
    /**
     * Typed as the RadioGroup class imported from a widget package outside android.widget, not the
     * platform RadioGroup. The layout must declare that class under ViewIds.rgTransportMethods,
     * and code handling selections has to use that class's API.
     */
    public final RadioGroup rgTransportMethods;
    /**
     * Only the RecyclerView itself is bound. No adapter or layout manager is attached here, so
     * whatever fills it must set them after bind returns.
     */
    public final RecyclerView rvGiftRecipient;
    public final TextView shipmentCostTextView;
    /**
     * SwitchCompat comes from AndroidX AppCompat. bind reads none of its state, so its checked
     * state is whatever the layout declares until code changes it through this field.
     */
    public final SwitchCompat switchBtnGift;
    /**
     * Holds a LinearLayout, matching the cast in bind. It is a different view from txtTitle, which
     * is the TextView bound from ViewIds.txtTitle.
     */
    public final LinearLayout title;
    public final TextView totalShoppingCartTextView;
    public final TextView txtBasketError;
    public final TextView txtDiscountError;
    public final TextView txtGift;
    public final TextView txtPriceTitle;
    public final TextView txtTitle;
    public final TextView txtTransportMethodError;
    public final TextView txtTransportMethodHeader;
    /**
     * Takes the root, then one argument per field in declaration order. Many neighbouring
     * parameters share a type, so swapping two TextView or EditText arguments, here or in the call
     * at the end of bind, still compiles but binds fields to the wrong views.
     */
    private BasketBinding(RelativeLayout rootView, EditText addressTextView, ImageView btnBack, TextView btnBuy, TextView btnCancelDiscount, Button btnCodeBook, FontTextView btnContact, TextView btnContinue, TextView btnDiscount, ImageView btnMenu, ImageView btnRemoveAll, ImageView btnSupport, TextView cityTextView, EditText descriptionTextView, TextView discountTextView, EditText edtCodeBook, EditText edtDiscount, EditText edtRecipientName, EditText edtUsername, TextView finalPriceTextView, ImageView imgProductLoading, LinearLayout lytActionBar, LinearLayout lytAddress, LinearLayout lytApplyAddress, LinearLayout lytDescription, LinearLayout lytDiscount, LinearLayout lytEdtGift, LinearLayout lytEmpty, LinearLayout lytGift, LinearLayout lytGiftRecipients, LinearLayout lytInvoice, LinearLayout lytItems, ScrollView lytScroll, LinearLayout lytShipmentCost, LinearLayout lytTotalShoppingCart, LinearLayout lytTransportMethods, EditText phoneTextView, EditText postalCodeTextView, TextView priceTextView, TextView provinceTextView, EditText recipientFNameTextView, EditText recipientLNameTextView, RadioGroup rgTransportMethods, RecyclerView rvGiftRecipient, TextView shipmentCostTextView, SwitchCompat switchBtnGift, LinearLayout title, TextView totalShoppingCartTextView, TextView txtBasketError, TextView txtDiscountError, TextView txtGift, TextView txtPriceTitle, TextView txtTitle, TextView txtTransportMethodError, TextView txtTransportMethodHeader) {
      // The assignments do no checking. Values are non-null only because bind, the sole caller,
      // tests each view before this constructor runs.
      this.rootView = rootView;
      this.addressTextView = addressTextView;
      this.btnBack = btnBack;
      this.btnBuy = btnBuy;
      this.btnCancelDiscount = btnCancelDiscount;
      this.btnCodeBook = btnCodeBook;
      this.btnContact = btnContact;
      this.btnContinue = btnContinue;
      this.btnDiscount = btnDiscount;
      this.btnMenu = btnMenu;
      this.btnRemoveAll = btnRemoveAll;
      this.btnSupport = btnSupport;
      this.cityTextView = cityTextView;
      this.descriptionTextView = descriptionTextView;
      this.discountTextView = discountTextView;
      this.edtCodeBook = edtCodeBook;
      this.edtDiscount = edtDiscount;
      this.edtRecipientName = edtRecipientName;
      this.edtUsername = edtUsername;
      this.finalPriceTextView = finalPriceTextView;
      this.imgProductLoading = imgProductLoading;
      this.lytActionBar = lytActionBar;
      this.lytAddress = lytAddress;
      this.lytApplyAddress = lytApplyAddress;
      this.lytDescription = lytDescription;
      this.lytDiscount = lytDiscount;
      this.lytEdtGift = lytEdtGift;
      this.lytEmpty = lytEmpty;
      this.lytGift = lytGift;
      this.lytGiftRecipients = lytGiftRecipients;
      this.lytInvoice = lytInvoice;
      this.lytItems = lytItems;
      this.lytScroll = lytScroll;
      this.lytShipmentCost = lytShipmentCost;
      this.lytTotalShoppingCart = lytTotalShoppingCart;
      this.lytTransportMethods = lytTransportMethods;
      this.phoneTextView = phoneTextView;
      this.postalCodeTextView = postalCodeTextView;
      this.priceTextView = priceTextView;
      this.provinceTextView = provinceTextView;
      this.recipientFNameTextView = recipientFNameTextView;
      this.recipientLNameTextView = recipientLNameTextView;
      this.rgTransportMethods = rgTransportMethods;
      this.rvGiftRecipient = rvGiftRecipient;
      this.shipmentCostTextView = shipmentCostTextView;
      this.switchBtnGift = switchBtnGift;
      this.title = title;
      this.totalShoppingCartTextView = totalShoppingCartTextView;
      this.txtBasketError = txtBasketError;
      this.txtDiscountError = txtDiscountError;
      this.txtGift = txtGift;
      this.txtPriceTitle = txtPriceTitle;
      this.txtTitle = txtTitle;
      this.txtTransportMethodError = txtTransportMethodError;
      this.txtTransportMethodHeader = txtTransportMethodHeader;
   }

   @Override
   public RelativeLayout getRoot() {
      // Returns the view that was given to bind, which for both inflate overloads is the freshly
      // inflated layout root. The RelativeLayout return type lets callers use RelativeLayout
      // methods without a cast.
      return this.rootView;
   }

   /**
    * Same as inflate(inflater, null, false). With no parent, LayoutInflater cannot turn the layout
    * attributes declared on the root into layout parameters, and the tree is attached nowhere
    * until the caller adds it.
    */
   public static BasketBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * If attachToParent is true, parent must be non-null, or parent.addView throws
    * NullPointerException after inflation has already happened. If it is false, parent may be null
    * and is used only to build layout parameters for the root.
    */
   public static BasketBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Always inflates with attachToRoot false, even when attaching. With true, LayoutInflater
      // would return the parent instead of the layout root, and bind would then search and cast
      // the wrong view. The parent still supplies the root's layout parameters.
      View root = inflater.inflate(LayoutRes.act_basket, parent, false);
      if (attachToParent) {
         // Adding the root here rather than through the inflater keeps the returned value the
         // layout's own root while giving the same attached result. This runs before bind, so if
         // bind then throws, parent already holds the new view.
         parent.addView(root);
      }

      // All lookups and the missing-view error live in bind, so trees inflated here and trees
      // inflated elsewhere are validated the same way.
      return bind(root);
   }

   /**
    * Accepts any already-inflated view whose descendants carry all the required IDs. The view must
    * also be a RelativeLayout, but that cast is the final step, after every lookup has succeeded.
    * A wrong root type therefore shows up as a ClassCastException, and only when all the children
    * match.
    */
   public static BasketBinding bind(View rootView) {
      // id is reassigned before each lookup and left alone when a lookup fails. When control falls
      // out of the nesting, id still holds the ID that failed, so the error can name it. For
      // example, if btnBack is found but btnBuy is not, id equals ViewIds.btnBuy when the throw is
      // reached.
      int id = ViewIds.addressTextView;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and returns null if rootView is not a ViewGroup. If a view exists
      // under the ID but has an incompatible class, the cast throws ClassCastException instead of
      // taking the missing-view path.
      EditText addressTextView = (EditText)ViewBindings.findChildViewById(rootView, id);
      // Each null check guards only the next lookup. The first missing view ends the search, so
      // later IDs are never queried and only that one is reported, even when several are missing.
      if (addressTextView != null) {
         // The lookups run alphabetically by field name, the same order as the fields and
         // constructor parameters. That order decides which ID is reported when more than one view
         // is absent: a tree missing both btnMenu and txtTitle reports btnMenu.
         id = ViewIds.btnBack;
         // If several views in the tree share an ID, the first match in the children's order is
         // returned and the rest are ignored. This holds for every lookup in the chain.
         ImageView btnBack = (ImageView)ViewBindings.findChildViewById(rootView, id);
         if (btnBack != null) {
            id = ViewIds.btnBuy;
            TextView btnBuy = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (btnBuy != null) {
               id = ViewIds.btnCancelDiscount;
               TextView btnCancelDiscount = (TextView)ViewBindings.findChildViewById(rootView, id);
               if (btnCancelDiscount != null) {
                  id = ViewIds.btnCodeBook;
                  // The only lookup cast to Button. A TextView at this ID gets past
                  // findChildViewById but throws here.
                  Button btnCodeBook = (Button)ViewBindings.findChildViewById(rootView, id);
                  if (btnCodeBook != null) {
                     id = ViewIds.btnContact;
                     FontTextView btnContact = (FontTextView)ViewBindings.findChildViewById(rootView, id);
                     if (btnContact != null) {
                        id = ViewIds.btnContinue;
                        TextView btnContinue = (TextView)ViewBindings.findChildViewById(rootView, id);
                        if (btnContinue != null) {
                           id = ViewIds.btnDiscount;
                           TextView btnDiscount = (TextView)ViewBindings.findChildViewById(rootView, id);
                           if (btnDiscount != null) {
                              id = ViewIds.btnMenu;
                              ImageView btnMenu = (ImageView)ViewBindings.findChildViewById(rootView, id);
                              if (btnMenu != null) {
                                 id = ViewIds.btnRemoveAll;
                                 ImageView btnRemoveAll = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                 if (btnRemoveAll != null) {
                                    id = ViewIds.btnSupport;
                                    ImageView btnSupport = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                    if (btnSupport != null) {
                                       id = ViewIds.cityTextView;
                                       TextView cityTextView = (TextView)ViewBindings.findChildViewById(rootView, id);
                                       if (cityTextView != null) {
                                          id = ViewIds.descriptionTextView;
                                          // Cast to EditText, so a plain TextView declared under
                                          // ViewIds.descriptionTextView throws ClassCastException
                                          // here rather than producing the missing-view error.
                                          EditText descriptionTextView = (EditText)ViewBindings.findChildViewById(rootView, id);
                                          if (descriptionTextView != null) {
                                             id = ViewIds.discountTextView;
                                             TextView discountTextView = (TextView)ViewBindings.findChildViewById(rootView, id);
                                             if (discountTextView != null) {
                                                id = ViewIds.edtCodeBook;
                                                EditText edtCodeBook = (EditText)ViewBindings.findChildViewById(rootView, id);
                                                if (edtCodeBook != null) {
                                                   id = ViewIds.edtDiscount;
                                                   EditText edtDiscount = (EditText)ViewBindings.findChildViewById(rootView, id);
                                                   if (edtDiscount != null) {
                                                      id = ViewIds.edt_recipient_name;
                                                      EditText edtRecipientName = (EditText)ViewBindings.findChildViewById(rootView, id);
                                                      if (edtRecipientName != null) {
                                                         id = ViewIds.edt_username;
                                                         EditText edtUsername = (EditText)ViewBindings.findChildViewById(rootView, id);
                                                         if (edtUsername != null) {
                                                            id = ViewIds.finalPriceTextView;
                                                            TextView finalPriceTextView = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                            if (finalPriceTextView != null) {
                                                               id = ViewIds.imgProductLoading;
                                                               ImageView imgProductLoading = (ImageView)ViewBindings.findChildViewById(rootView, id);
                                                               if (imgProductLoading != null) {
                                                                  id = ViewIds.lytActionBar;
                                                                  // Every lookup walks the tree again from rootView,
                                                                  // so bind does one search per field. The binding
                                                                  // keeps the results, so the fields can be read any
                                                                  // number of times without searching again.
                                                                  LinearLayout lytActionBar = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                  if (lytActionBar != null) {
                                                                     id = ViewIds.lytAddress;
                                                                     LinearLayout lytAddress = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                     if (lytAddress != null) {
                                                                        id = ViewIds.lytApplyAddress;
                                                                        LinearLayout lytApplyAddress = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                        if (lytApplyAddress != null) {
                                                                           id = ViewIds.lytDescription;
                                                                           LinearLayout lytDescription = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                           if (lytDescription != null) {
                                                                              id = ViewIds.lytDiscount;
                                                                              LinearLayout lytDiscount = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                              if (lytDiscount != null) {
                                                                                 id = ViewIds.lytEdtGift;
                                                                                 LinearLayout lytEdtGift = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                 if (lytEdtGift != null) {
                                                                                    id = ViewIds.lytEmpty;
                                                                                    LinearLayout lytEmpty = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                    if (lytEmpty != null) {
                                                                                       id = ViewIds.lytGift;
                                                                                       LinearLayout lytGift = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                       if (lytGift != null) {
                                                                                          id = ViewIds.lytGiftRecipients;
                                                                                          LinearLayout lytGiftRecipients = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                          if (lytGiftRecipients != null) {
                                                                                             id = ViewIds.lytInvoice;
                                                                                             LinearLayout lytInvoice = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                             if (lytInvoice != null) {
                                                                                                id = ViewIds.lytItems;
                                                                                                LinearLayout lytItems = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                if (lytItems != null) {
                                                                                                   id = ViewIds.lytScroll;
                                                                                                   // Finding the scroll view does not narrow later
                                                                                                   // lookups. They still start from rootView, so views
                                                                                                   // inside and outside lytScroll are found the same
                                                                                                   // way.
                                                                                                   ScrollView lytScroll = (ScrollView)ViewBindings.findChildViewById(rootView, id);
                                                                                                   if (lytScroll != null) {
                                                                                                      id = ViewIds.lytShipmentCost;
                                                                                                      LinearLayout lytShipmentCost = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                      if (lytShipmentCost != null) {
                                                                                                         id = ViewIds.lytTotalShoppingCart;
                                                                                                         LinearLayout lytTotalShoppingCart = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                         if (lytTotalShoppingCart != null) {
                                                                                                            id = ViewIds.lytTransportMethods;
                                                                                                            LinearLayout lytTransportMethods = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (lytTransportMethods != null) {
                                                                                                               id = ViewIds.phoneTextView;
                                                                                                               EditText phoneTextView = (EditText)ViewBindings.findChildViewById(rootView, id);
                                                                                                               if (phoneTextView != null) {
                                                                                                                  id = ViewIds.postalCodeTextView;
                                                                                                                  EditText postalCodeTextView = (EditText)ViewBindings.findChildViewById(rootView, id);
                                                                                                                  if (postalCodeTextView != null) {
                                                                                                                     id = ViewIds.priceTextView;
                                                                                                                     TextView priceTextView = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                     if (priceTextView != null) {
                                                                                                                        id = ViewIds.provinceTextView;
                                                                                                                        TextView provinceTextView = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (provinceTextView != null) {
                                                                                                                           id = ViewIds.recipientFNameTextView;
                                                                                                                           EditText recipientFNameTextView = (EditText)ViewBindings.findChildViewById(rootView, id);
                                                                                                                           if (recipientFNameTextView != null) {
                                                                                                                              id = ViewIds.recipientLNameTextView;
                                                                                                                              EditText recipientLNameTextView = (EditText)ViewBindings.findChildViewById(rootView, id);
                                                                                                                              if (recipientLNameTextView != null) {
                                                                                                                                 id = ViewIds.rgTransportMethods;
                                                                                                                                 // The cast targets the imported RadioGroup, so a
                                                                                                                                 // platform android.widget.RadioGroup declared under
                                                                                                                                 // this ID throws ClassCastException rather than
                                                                                                                                 // returning null.
                                                                                                                                 RadioGroup rgTransportMethods = (RadioGroup)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                 if (rgTransportMethods != null) {
                                                                                                                                    id = ViewIds.rvGiftRecipient;
                                                                                                                                    // Only views already in the tree when bind runs can
                                                                                                                                    // be found. Item views that an adapter creates later
                                                                                                                                    // inside this RecyclerView are not part of any
                                                                                                                                    // lookup.
                                                                                                                                    RecyclerView rvGiftRecipient = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (rvGiftRecipient != null) {
                                                                                                                                       id = ViewIds.shipmentCostTextView;
                                                                                                                                       TextView shipmentCostTextView = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                       if (shipmentCostTextView != null) {
                                                                                                                                          id = ViewIds.switchBtnGift;
                                                                                                                                          // SwitchCompat and the platform Switch are separate
                                                                                                                                          // CompoundButton subclasses, so a platform Switch
                                                                                                                                          // under ViewIds.switchBtnGift fails this cast.
                                                                                                                                          SwitchCompat switchBtnGift = (SwitchCompat)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                          if (switchBtnGift != null) {
                                                                                                                                             id = ViewIds.title;
                                                                                                                                             LinearLayout title = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                             if (title != null) {
                                                                                                                                                id = ViewIds.totalShoppingCartTextView;
                                                                                                                                                TextView totalShoppingCartTextView = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (totalShoppingCartTextView != null) {
                                                                                                                                                   id = ViewIds.txtBasketError;
                                                                                                                                                   TextView txtBasketError = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                   if (txtBasketError != null) {
                                                                                                                                                      id = ViewIds.txtDiscountError;
                                                                                                                                                      TextView txtDiscountError = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                      if (txtDiscountError != null) {
                                                                                                                                                         id = ViewIds.txtGift;
                                                                                                                                                         TextView txtGift = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                         if (txtGift != null) {
                                                                                                                                                            id = ViewIds.txtPriceTitle;
                                                                                                                                                            TextView txtPriceTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (txtPriceTitle != null) {
                                                                                                                                                               id = ViewIds.txtTitle;
                                                                                                                                                               TextView txtTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                               if (txtTitle != null) {
                                                                                                                                                                  id = ViewIds.txtTransportMethodError;
                                                                                                                                                                  TextView txtTransportMethodError = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                  if (txtTransportMethodError != null) {
                                                                                                                                                                     id = ViewIds.txtTransportMethodHeader;
                                                                                                                                                                     TextView txtTransportMethodHeader = (TextView)ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                     // This is the last of the 54 checks. Only when it
                                                                                                                                                                     // passes does control reach the constructor, and any
                                                                                                                                                                     // earlier failure has already skipped past it to the
                                                                                                                                                                     // error path.
                                                                                                                                                                     if (txtTransportMethodHeader != null) {
                                                                                                                                                                        // The rootView cast to RelativeLayout happens here,
                                                                                                                                                                        // after every child matched. A tree whose children
                                                                                                                                                                        // all match but whose root is another class throws
                                                                                                                                                                        // ClassCastException here instead of the
                                                                                                                                                                        // missing-view error. The arguments must follow the
                                                                                                                                                                        // constructor's parameter order.
                                                                                                                                                                        return new BasketBinding((RelativeLayout)rootView, addressTextView, btnBack, btnBuy, btnCancelDiscount, btnCodeBook, btnContact, btnContinue, btnDiscount, btnMenu, btnRemoveAll, btnSupport, cityTextView, descriptionTextView, discountTextView, edtCodeBook, edtDiscount, edtRecipientName, edtUsername, finalPriceTextView, imgProductLoading, lytActionBar, lytAddress, lytApplyAddress, lytDescription, lytDiscount, lytEdtGift, lytEmpty, lytGift, lytGiftRecipients, lytInvoice, lytItems, lytScroll, lytShipmentCost, lytTotalShoppingCart, lytTransportMethods, phoneTextView, postalCodeTextView, priceTextView, provinceTextView, recipientFNameTextView, recipientLNameTextView, rgTransportMethods, rvGiftRecipient, shipmentCostTextView, switchBtnGift, title, totalShoppingCartTextView, txtBasketError, txtDiscountError, txtGift, txtPriceTitle, txtTitle, txtTransportMethodError, txtTransportMethodHeader);
                                                                                                                                                                     }
                                                                                                                                                                  }
                                                                                                                                                               }
                                                                                                                                                            }
                                                                                                                                                         }
                                                                                                                                                      }
                                                                                                                                                   }
                                                                                                                                                }
                                                                                                                                             }
                                                                                                                                          }
                                                                                                                                       }
                                                                                                                                    }
                                                                                                                                 }
                                                                                                                              }
                                                                                                                           }
                                                                                                                        }
                                                                                                                     }
                                                                                                                  }
                                                                                                               }
                                                                                                            }
                                                                                                         }
                                                                                                      }
                                                                                                   }
                                                                                                }
                                                                                             }
                                                                                          }
                                                                                       }
                                                                                    }
                                                                                 }
                                                                              }
                                                                           }
                                                                        }
                                                                     }
                                                                  }
                                                               }
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only after some lookup returned null, because the success path returns from inside
      // the nesting. getResourceName turns the integer ID into its full name, of the form
      // package:type/entry, so the message names the view rather than a number.
      String missingId = rootView.getResources().getResourceName(id);
      // The failure surfaces as an unchecked NullPointerException, which both inflate overloads
      // pass straight to their callers.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
