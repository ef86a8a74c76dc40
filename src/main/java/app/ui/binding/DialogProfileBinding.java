/*
 * Wraps a view tree whose root is a LinearLayout and gives each of sixteen descendants, plus the
 * root, its own typed final field, so callers reach each widget without repeated lookups. The
 * static bind method takes an already built tree and looks up each required child by its ViewIds
 * constant. It then either passes them all to the private constructor or throws a
 * NullPointerException naming the first child it could not find. getRoot then returns that same
 * root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.ViewIds;

public final class DialogProfileBinding implements ViewBinding {
  /**
   * The same object is also held in lytMainDialogProfile. This copy is private and typed as
   * LinearLayout so that getRoot can return it without a cast.
   */
  private final LinearLayout rootView;

  public final TextView btnCancellDialogProfile;

  public final TextView btnSaveDialogProfile;

  public final EditText edtEmailDialogProfile;

  public final EditText edtFirstNameDialogProfile;

  public final EditText edtLastNameDialogProfile;

  public final EditText edtNickNameDialogProfile;

  public final EditText edtPhonNumberDialogProfile;

  public final EditText edtShebaDialogProfile;

  public final RelativeLayout lytCompleteDialogProfile;

  public final LinearLayout lytElementsDialogProfile;

  public final LinearLayout lytMainDialogProfile;

  public final ScrollView lytScrollDialogProfile;

  public final LinearLayout lytTitle;

  public final Spinner spGenderDialogProfile;

  public final TextView txtBirthDate;

  public final TextView txtShebaHelp;

  public final View view;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * Several parameters share a type (six EditTexts, four TextViews, three LinearLayouts). Because
   * of that, reordering them here without matching the call in bind would still compile but put
   * views in the wrong fields.
   */
  private DialogProfileBinding(LinearLayout rootView, TextView btnCancellDialogProfile,
      TextView btnSaveDialogProfile, EditText edtEmailDialogProfile,
      EditText edtFirstNameDialogProfile, EditText edtLastNameDialogProfile,
      EditText edtNickNameDialogProfile, EditText edtPhonNumberDialogProfile,
      EditText edtShebaDialogProfile, RelativeLayout lytCompleteDialogProfile,
      LinearLayout lytElementsDialogProfile, LinearLayout lytMainDialogProfile,
      ScrollView lytScrollDialogProfile, LinearLayout lytTitle, Spinner spGenderDialogProfile,
      TextView txtBirthDate, TextView txtShebaHelp, View view) {
    this.rootView = rootView;
    this.btnCancellDialogProfile = btnCancellDialogProfile;
    this.btnSaveDialogProfile = btnSaveDialogProfile;
    this.edtEmailDialogProfile = edtEmailDialogProfile;
    this.edtFirstNameDialogProfile = edtFirstNameDialogProfile;
    this.edtLastNameDialogProfile = edtLastNameDialogProfile;
    this.edtNickNameDialogProfile = edtNickNameDialogProfile;
    this.edtPhonNumberDialogProfile = edtPhonNumberDialogProfile;
    this.edtShebaDialogProfile = edtShebaDialogProfile;
    this.lytCompleteDialogProfile = lytCompleteDialogProfile;
    this.lytElementsDialogProfile = lytElementsDialogProfile;
    this.lytMainDialogProfile = lytMainDialogProfile;
    this.lytScrollDialogProfile = lytScrollDialogProfile;
    this.lytTitle = lytTitle;
    this.spGenderDialogProfile = spGenderDialogProfile;
    this.txtBirthDate = txtBirthDate;
    this.txtShebaHelp = txtShebaHelp;
    this.view = view;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers can use layout-specific
   * methods on the root directly.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A successful call returns a binding whose fields are all non-null. If rootView is not a
   * ViewGroup, findChildViewById returns null on the first lookup, so that case fails with the
   * btnCancellDialogProfile id rather than with a cast error.
   */
  public static DialogProfileBinding bind(View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the single throw site below. When
    // it does, id still holds the identifier that was just searched for.
    missingId: {
      // id is assigned before each search, so on a break it names the view just missed. Lookups
      // run in this fixed order, and only the first absent view is reported even if several are
      // gone.
      id = ViewIds.btnCancellDialogProfile;
      TextView btnCancellDialogProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnCancellDialogProfile == null) {
        break missingId;
      }

      id = ViewIds.btnSaveDialogProfile;
      TextView btnSaveDialogProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveDialogProfile == null) {
        break missingId;
      }

      id = ViewIds.edtEmailDialogProfile;
      EditText edtEmailDialogProfile = ViewBindings.findChildViewById(rootView, id);
      if (edtEmailDialogProfile == null) {
        break missingId;
      }

      id = ViewIds.edtFirstNameDialogProfile;
      EditText edtFirstNameDialogProfile = ViewBindings.findChildViewById(rootView, id);
      if (edtFirstNameDialogProfile == null) {
        break missingId;
      }

      id = ViewIds.edtLastNameDialogProfile;
      EditText edtLastNameDialogProfile = ViewBindings.findChildViewById(rootView, id);
      if (edtLastNameDialogProfile == null) {
        break missingId;
      }

      id = ViewIds.edtNickNameDialogProfile;
      EditText edtNickNameDialogProfile = ViewBindings.findChildViewById(rootView, id);
      if (edtNickNameDialogProfile == null) {
        break missingId;
      }

      id = ViewIds.edtPhonNumberDialogProfile;
      EditText edtPhonNumberDialogProfile = ViewBindings.findChildViewById(rootView, id);
      if (edtPhonNumberDialogProfile == null) {
        break missingId;
      }

      id = ViewIds.edtShebaDialogProfile;
      EditText edtShebaDialogProfile = ViewBindings.findChildViewById(rootView, id);
      if (edtShebaDialogProfile == null) {
        break missingId;
      }

      id = ViewIds.lytCompleteDialogProfile;
      RelativeLayout lytCompleteDialogProfile = ViewBindings.findChildViewById(rootView, id);
      if (lytCompleteDialogProfile == null) {
        break missingId;
      }

      id = ViewIds.lytElementsDialogProfile;
      LinearLayout lytElementsDialogProfile = ViewBindings.findChildViewById(rootView, id);
      if (lytElementsDialogProfile == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById looks only below
      // rootView, never at rootView itself. A root of another ViewGroup type makes this cast throw
      // ClassCastException, but only after the ten lookups above have passed.
      LinearLayout lytMainDialogProfile = (LinearLayout) rootView;

      id = ViewIds.lytScrollDialogProfile;
      ScrollView lytScrollDialogProfile = ViewBindings.findChildViewById(rootView, id);
      if (lytScrollDialogProfile == null) {
        break missingId;
      }

      id = ViewIds.lytTitle;
      LinearLayout lytTitle = ViewBindings.findChildViewById(rootView, id);
      if (lytTitle == null) {
        break missingId;
      }

      id = ViewIds.spGenderDialogProfile;
      Spinner spGenderDialogProfile = ViewBindings.findChildViewById(rootView, id);
      if (spGenderDialogProfile == null) {
        break missingId;
      }

      // The constant is spelled txt_birth_date while the field is txtBirthDate. Search the layout
      // by the constant's spelling when tracing this view.
      id = ViewIds.txt_birth_date;
      TextView txtBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (txtBirthDate == null) {
        break missingId;
      }

      id = ViewIds.txtShebaHelp;
      TextView txtShebaHelp = ViewBindings.findChildViewById(rootView, id);
      if (txtShebaHelp == null) {
        break missingId;
      }

      id = ViewIds.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // rootView goes in twice: once as the private root and once as lytMainDialogProfile, so both
      // refer to one object.
      return new DialogProfileBinding((LinearLayout) rootView, btnCancellDialogProfile,
          btnSaveDialogProfile, edtEmailDialogProfile, edtFirstNameDialogProfile,
          edtLastNameDialogProfile, edtNickNameDialogProfile, edtPhonNumberDialogProfile,
          edtShebaDialogProfile, lytCompleteDialogProfile, lytElementsDialogProfile,
          lytMainDialogProfile, lytScrollDialogProfile, lytTitle, spGenderDialogProfile,
          txtBirthDate, txtShebaHelp, view);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry. For example,
    // if only the email EditText were absent, the message would carry that view's resource name.
    // An id that the resources do not know makes this call throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding is all or nothing: the views found before the gap are dropped and no partial binding
    // is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
