/*
 * Binds the LayoutRes.lyt_sleep_timer layout: a LinearLayout root with two FontTextView controls
 * and a RecyclerView. inflate creates the tree, optionally adds it to a parent, and passes it to
 * bind. bind finds the three children in order and throws a NullPointerException naming the first
 * one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.androidhive.fontawesome.FontTextView;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public final class SleepTimerBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FontTextView btnRemoveSleepTimer;

  public final FontTextView btnStartSleepTimer;

  public final RecyclerView rvSleep;

  private SleepTimerBinding(LinearLayout rootView, FontTextView btnRemoveSleepTimer,
      FontTextView btnStartSleepTimer, RecyclerView rvSleep) {
    this.rootView = rootView;
    this.btnRemoveSleepTimer = btnRemoveSleepTimer;
    this.btnStartSleepTimer = btnStartSleepTimer;
    this.rvSleep = rvSleep;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SleepTimerBinding inflate(LayoutInflater inflater) {
    // Null parent and false: no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  public static SleepTimerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflated detached, so the returned view is the layout root. Attaching, if asked for,
    // is done by addView next.
    View root = inflater.inflate(LayoutRes.lyt_sleep_timer, parent, false);
    if (attachToParent) {
      // Runs before bind, so a failed bind still leaves the view in the parent. true with a null
      // parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static SleepTimerBinding bind(View rootView) {
    // A missing child view breaks out with its ID left in id.
    int id;
    missingId: {
      // IDs here are snake case, such as btn_remove_sleep_timer, while fields are camel case, such
      // as btnRemoveSleepTimer.
      id = ViewIds.btn_remove_sleep_timer;
      FontTextView btnRemoveSleepTimer = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveSleepTimer == null) {
        break missingId;
      }

      id = ViewIds.btn_start_sleep_timer;
      FontTextView btnStartSleepTimer = ViewBindings.findChildViewById(rootView, id);
      if (btnStartSleepTimer == null) {
        break missingId;
      }

      id = ViewIds.rv_sleep;
      RecyclerView rvSleep = ViewBindings.findChildViewById(rootView, id);
      if (rvSleep == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all three lookups
      // succeed.
      return new SleepTimerBinding((LinearLayout) rootView, btnRemoveSleepTimer,
          btnStartSleepTimer, rvSleep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
