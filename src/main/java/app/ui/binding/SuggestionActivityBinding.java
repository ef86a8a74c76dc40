/*
 * Binds the act_suggestion layout, a RelativeLayout root with four EditText fields, a Spinner, a
 * submit control, header buttons and a CardView. Inflation goes through inflate, which may attach
 * the root to a parent and always ends in bind. bind resolves fourteen children one by one and
 * only then calls the private constructor. Unlike the other bindings here, no field aliases the
 * root, so rootView is reachable only through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

public final class SuggestionActivityBinding implements ViewBinding {
  /**
   * The RelativeLayout root returned by getRoot. No public field refers to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView btnBack;

  @NonNull
  public final ImageView btnBack12e2222222222;

  @NonNull
  public final FontTextView btnHome;

  @NonNull
  public final ImageView btnHome2;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText edtContent;

  @NonNull
  public final EditText edtEmail;

  @NonNull
  public final EditText edtMobile;

  @NonNull
  public final EditText edtName;

  @NonNull
  public final CardView layoutSearchBoxBookTab;

  @NonNull
  public final LinearLayout lytActionBar;

  /**
   * Declared as plain View, so the layout can change this element's class without breaking the
   * assignment in bind.
   */
  @NonNull
  public final View pageIndicator;

  /**
   * The Spinner reference only; this binding sets no entries or adapter on it.
   */
  @NonNull
  public final Spinner spSubject;

  @NonNull
  public final TextView txtTitle;

  /**
   * Takes the root plus fourteen children, all already null-checked by bind, which is its only
   * caller.
   */
  private SuggestionActivityBinding(@NonNull RelativeLayout rootView, @NonNull FontTextView btnBack,
      @NonNull ImageView btnBack12e2222222222, @NonNull FontTextView btnHome,
      @NonNull ImageView btnHome2, @NonNull TextView btnSubmit, @NonNull EditText edtContent,
      @NonNull EditText edtEmail, @NonNull EditText edtMobile, @NonNull EditText edtName,
      @NonNull CardView layoutSearchBoxBookTab, @NonNull LinearLayout lytActionBar,
      @NonNull View pageIndicator, @NonNull Spinner spSubject, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBack12e2222222222 = btnBack12e2222222222;
    this.btnHome = btnHome;
    this.btnHome2 = btnHome2;
    this.btnSubmit = btnSubmit;
    this.edtContent = edtContent;
    this.edtEmail = edtEmail;
    this.edtMobile = edtMobile;
    this.edtName = edtName;
    this.layoutSearchBoxBookTab = layoutSearchBoxBookTab;
    this.lytActionBar = lytActionBar;
    this.pageIndicator = pageIndicator;
    this.spSubject = spSubject;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and never attaches, so the caller decides where the root goes, and
    // the root's layout_ attributes are not applied at this stage.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned View is the layout root itself. bind casts it only at
    // the end, so a root of another class throws only after all fourteen lookups have succeeded.
    View root = inflater.inflate(LayoutRes.act_suggestion, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because addView is called on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestionActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the error.
    int id;
    missingId: {
      // Lookups follow declaration order. With btnSubmit and txtTitle both absent, the exception
      // names btnSubmit, the earlier of the two.
      id = ViewIds.btnBack;
      FontTextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // Looked up by its own constant in ViewIds, separate from btnBack, and typed ImageView
      // rather than FontTextView.
      id = ViewIds.btnBack12e2222222222;
      ImageView btnBack12e2222222222 = ViewBindings.findChildViewById(rootView, id);
      if (btnBack12e2222222222 == null) {
        break missingId;
      }

      id = ViewIds.btnHome;
      FontTextView btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = ViewIds.btnHome2;
      ImageView btnHome2 = ViewBindings.findChildViewById(rootView, id);
      if (btnHome2 == null) {
        break missingId;
      }

      id = ViewIds.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = ViewIds.edtContent;
      EditText edtContent = ViewBindings.findChildViewById(rootView, id);
      if (edtContent == null) {
        break missingId;
      }

      id = ViewIds.edtEmail;
      EditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = ViewIds.edtMobile;
      EditText edtMobile = ViewBindings.findChildViewById(rootView, id);
      if (edtMobile == null) {
        break missingId;
      }

      id = ViewIds.edtName;
      EditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = ViewIds.layoutSearchBoxBookTab;
      CardView layoutSearchBoxBookTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchBoxBookTab == null) {
        break missingId;
      }

      id = ViewIds.lytActionBar;
      LinearLayout lytActionBar = ViewBindings.findChildViewById(rootView, id);
      if (lytActionBar == null) {
        break missingId;
      }

      id = ViewIds.pageIndicator;
      View pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = ViewIds.spSubject;
      Spinner spSubject = ViewBindings.findChildViewById(rootView, id);
      if (spSubject == null) {
        break missingId;
      }

      id = ViewIds.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Every local here has passed its null check, which is why the constructor can take them as
      // @NonNull.
      return new SuggestionActivityBinding((RelativeLayout) rootView, btnBack,
          btnBack12e2222222222, btnHome, btnHome2, btnSubmit, edtContent, edtEmail, edtMobile,
          edtName, layoutSearchBoxBookTab, lytActionBar, pageIndicator, spSubject, txtTitle);
    }
    // Converts the stored id to a resource name so the message identifies the layout element. For
    // example, when the Spinner lookup failed, it names the spSubject entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
