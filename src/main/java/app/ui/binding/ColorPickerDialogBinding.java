/*
 * Binds an already-inflated view tree whose root must be a ScrollView, looking up thirteen
 * descendant views by ID in a fixed order and keeping typed references to them. bind is the only
 * way to create an instance. It stops at the first missing ID and throws with that ID's resource
 * name. The public root field and the private rootView both hold the view passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedor.player.utils.ui.SnappingRecyclerView;

import app.resources.ViewIds;

public final class ColorPickerDialogBinding implements ViewBinding {
       private final ScrollView rootView;
    public final TextView btnConfirm;
    public final TextView btnNeutral;
    public final EditText edtText;
    public final ImageView imgDelete;
    public final ImageView imgIcon;
    public final LinearLayout lytButtons;
    public final LinearLayout lytContainer;
    public final LinearLayout lytContent;
    public final LinearLayout lytHeader;
    public final ScrollView root;
    public final SnappingRecyclerView rvColorPallet;
    public final TextView txtAdditionalText;
    public final TextView txtText;
    public final TextView txtTitle;
    /**
     * rootView and root are separate parameters, but bind passes the same ScrollView for both.
     * Several parameters share the TextView or LinearLayout type, so the argument order must match
     * the field order or views get swapped silently.
     */
    private ColorPickerDialogBinding(ScrollView rootView, TextView btnConfirm, TextView btnNeutral, EditText edtText, ImageView imgDelete, ImageView imgIcon, LinearLayout lytButtons, LinearLayout lytContainer, LinearLayout lytContent, LinearLayout lytHeader, ScrollView root, SnappingRecyclerView rvColorPallet, TextView txtAdditionalText, TextView txtText, TextView txtTitle) {
      this.rootView = rootView;
      this.btnConfirm = btnConfirm;
      this.btnNeutral = btnNeutral;
      this.edtText = edtText;
      this.imgDelete = imgDelete;
      this.imgIcon = imgIcon;
      this.lytButtons = lytButtons;
      this.lytContainer = lytContainer;
      this.lytContent = lytContent;
      this.lytHeader = lytHeader;
      this.root = root;
      this.rvColorPallet = rvColorPallet;
      this.txtAdditionalText = txtAdditionalText;
      this.txtText = txtText;
      this.txtTitle = txtTitle;
   }

   @Override
   public ScrollView getRoot() {
      return this.rootView;
   }

   /**
    * Works only on a view that has already been inflated. The lookup order is alphabetical by
    * field name, and id is updated before each lookup, so the throw names the first ID in that
    * order that is missing.
    */
   public static ColorPickerDialogBinding bind(View rootView) {
      int id = ViewIds.btnConfirm;
      TextView btnConfirm = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm != null) {
         id = ViewIds.btnNeutral;
         TextView btnNeutral = (TextView)ViewBindings.findChildViewById(rootView, id);
         if (btnNeutral != null) {
            id = ViewIds.edtText;
            EditText edtText = (EditText)ViewBindings.findChildViewById(rootView, id);
            if (edtText != null) {
               id = ViewIds.imgDelete;
               ImageView imgDelete = (ImageView)ViewBindings.findChildViewById(rootView, id);
               if (imgDelete != null) {
                  id = ViewIds.imgIcon;
                  ImageView imgIcon = (ImageView)ViewBindings.findChildViewById(rootView, id);
                  if (imgIcon != null) {
                     id = ViewIds.lytButtons;
                     LinearLayout lytButtons = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                     if (lytButtons != null) {
                        id = ViewIds.lytContainer;
                        LinearLayout lytContainer = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                        if (lytContainer != null) {
                           id = ViewIds.lytContent;
                           LinearLayout lytContent = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                           if (lytContent != null) {
                              id = ViewIds.lytHeader;
                              LinearLayout lytHeader = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                              if (lytHeader != null) {
                                 // root is not looked up, because findChildViewById searches only
                                 // the descendants of rootView, so the root is obtained by
                                 // casting. The cast sits mid-chain: a root that is not a
                                 // ScrollView throws ClassCastException here, before rvColorPallet
                                 // and the later views are checked.
                                 ScrollView root = (ScrollView)rootView;
                                 id = ViewIds.rvColorPallet;
                                 // Cast to SnappingRecyclerView from the imported utils package,
                                 // so a plain RecyclerView under ViewIds.rvColorPallet throws
                                 // ClassCastException here.
                                 SnappingRecyclerView rvColorPallet = (SnappingRecyclerView)ViewBindings.findChildViewById(rootView, id);
                                 if (rvColorPallet != null) {
                                    id = ViewIds.txtAdditionalText;
                                    TextView txtAdditionalText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                    if (txtAdditionalText != null) {
                                       id = ViewIds.txtText;
                                       TextView txtText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                       if (txtText != null) {
                                          id = ViewIds.txtTitle;
                                          TextView txtTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
                                          if (txtTitle != null) {
                                             // The same root is passed twice: once for the private
                                             // rootView that getRoot returns, and once for the
                                             // public root field.
                                             return new ColorPickerDialogBinding(root, btnConfirm, btnNeutral, edtText, imgDelete, imgIcon, lytButtons, lytContainer, lytContent, lytHeader, root, rvColorPallet, txtAdditionalText, txtText, txtTitle);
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

      // Reached only when a lookup returned null. id still holds that lookup's ID, so the message
      // names the missing view.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
