/*
 * Binds the LayoutRes.menu_speed layout: a LinearLayout root holding seven TextViews, each found
 * by its own ID. inflate creates the tree, optionally attaches it, and calls bind. bind looks up
 * the seven views in turn and returns an instance only when all are present. Otherwise it throws a
 * NullPointerException with the resource name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public final class SpeedMenuBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView btnSpeed05x;

  public final TextView btnSpeed075x;

  public final TextView btnSpeed125x;

  public final TextView btnSpeed15x;

  public final TextView btnSpeed175x;

  public final TextView btnSpeed1x;

  public final TextView btnSpeed2x;

  /**
   * All seven parameters are TextView, so a misordered call in bind would compile but silently put
   * a view in the wrong field. The order must match the field list.
   */
  private SpeedMenuBinding(LinearLayout rootView, TextView btnSpeed05x, TextView btnSpeed075x,
      TextView btnSpeed125x, TextView btnSpeed15x, TextView btnSpeed175x, TextView btnSpeed1x,
      TextView btnSpeed2x) {
    this.rootView = rootView;
    this.btnSpeed05x = btnSpeed05x;
    this.btnSpeed075x = btnSpeed075x;
    this.btnSpeed125x = btnSpeed125x;
    this.btnSpeed15x = btnSpeed15x;
    this.btnSpeed175x = btnSpeed175x;
    this.btnSpeed1x = btnSpeed1x;
    this.btnSpeed2x = btnSpeed2x;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and false, so the root is neither attached nor given container
   * layout params.
   */
  public static SpeedMenuBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SpeedMenuBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, so the returned view is the menu's root. Any parent only shapes its
    // layout params.
    View root = inflater.inflate(LayoutRes.menu_speed, parent, false);
    // true with a null parent throws NullPointerException. Because bind runs after addView, a
    // missing child leaves the view attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the lexical order of the ID names. btn_speed_1x comes after btn_speed_1_75x
   * because an underscore sorts before x. The order only decides which ID is reported when several
   * are missing.
   */
  public static SpeedMenuBinding bind(View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    missingId: {
      // Field names drop the underscores of the IDs: btn_speed_0_5x binds to btnSpeed05x, and
      // btn_speed_0_75x to btnSpeed075x.
      id = ViewIds.btn_speed_0_5x;
      TextView btnSpeed05x = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed05x == null) {
        break missingId;
      }

      id = ViewIds.btn_speed_0_75x;
      TextView btnSpeed075x = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed075x == null) {
        break missingId;
      }

      id = ViewIds.btn_speed_1_25x;
      TextView btnSpeed125x = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed125x == null) {
        break missingId;
      }

      id = ViewIds.btn_speed_1_5x;
      TextView btnSpeed15x = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed15x == null) {
        break missingId;
      }

      id = ViewIds.btn_speed_1_75x;
      TextView btnSpeed175x = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed175x == null) {
        break missingId;
      }

      id = ViewIds.btn_speed_1x;
      TextView btnSpeed1x = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed1x == null) {
        break missingId;
      }

      id = ViewIds.btn_speed_2x;
      TextView btnSpeed2x = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed2x == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new SpeedMenuBinding((LinearLayout) rootView, btnSpeed05x, btnSpeed075x, btnSpeed125x,
          btnSpeed15x, btnSpeed175x, btnSpeed1x, btnSpeed2x);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
