/*
 * Binds the row_download_toc layout. inflate creates the row, may attach it to a parent, and
 * passes it to bind. bind resolves eight child views by ID and then constructs the binding. If any
 * lookup returns null, bind stops there and throws a NullPointerException naming that view's
 * resource. The root serves twice, as rootView and as rowDownloadToc, so both fields point to one
 * LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutRes;
import app.resources.ViewIds;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import info.androidhive.fontawesome.FontTextView;

public final class DownloadTocRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView btnDownload;

  @NonNull
  public final ConstraintLayout linearLayout2;

  @NonNull
  public final LinearLayout lytBtnDownload;

  @NonNull
  public final LinearLayout rowDownloadToc;

  @NonNull
  public final CircularProgressIndicator prgDownload;

  @NonNull
  public final FontTextView txtBullet;

  @NonNull
  public final TextView txtChapterDetail;

  @NonNull
  public final TextView txtChapterName;

  /**
   * Typed as plain View, so the layout may use any view class under this ID without the assignment
   * in bind failing.
   */
  @NonNull
  public final View viewSeprator2;

  private DownloadTocRowBinding(@NonNull LinearLayout rootView, @NonNull FontTextView btnDownload,
      @NonNull ConstraintLayout linearLayout2, @NonNull LinearLayout lytBtnDownload,
      @NonNull LinearLayout rowDownloadToc, @NonNull CircularProgressIndicator prgDownload,
      @NonNull FontTextView txtBullet, @NonNull TextView txtChapterDetail,
      @NonNull TextView txtChapterName, @NonNull View viewSeprator2) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.linearLayout2 = linearLayout2;
    this.lytBtnDownload = lytBtnDownload;
    this.rowDownloadToc = rowDownloadToc;
    this.prgDownload = prgDownload;
    this.txtBullet = txtBullet;
    this.txtChapterDetail = txtChapterDetail;
    this.txtChapterName = txtChapterName;
    this.viewSeprator2 = viewSeprator2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload here, so every caller must state a parent and whether to
   * attach. Passing attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static DownloadTocRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. With attachToRoot false the inflater returns the
    // row itself, which is the view bind must receive, and the attaching is done by hand below.
    View root = inflater.inflate(LayoutRes.row_download_toc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadTocRowBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the error.
    int id;
    missingId: {
      // Lookups follow declaration order. If btnDownload is present but linearLayout2 is missing,
      // the message names linearLayout2 and none of the later IDs are checked.
      id = ViewIds.btnDownload;
      FontTextView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = ViewIds.linearLayout2;
      ConstraintLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = ViewIds.lytBtnDownload;
      LinearLayout lytBtnDownload = ViewBindings.findChildViewById(rootView, id);
      if (lytBtnDownload == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, since the search covers only descendants.
      // Because this cast comes after three lookups, a missing btnDownload is reported before a
      // wrong root class could surface.
      LinearLayout rowDownloadToc = (LinearLayout) rootView;

      id = ViewIds.prgDownload;
      CircularProgressIndicator prgDownload = ViewBindings.findChildViewById(rootView, id);
      if (prgDownload == null) {
        break missingId;
      }

      id = ViewIds.txtBullet;
      FontTextView txtBullet = ViewBindings.findChildViewById(rootView, id);
      if (txtBullet == null) {
        break missingId;
      }

      id = ViewIds.txtChapterDetail;
      TextView txtChapterDetail = ViewBindings.findChildViewById(rootView, id);
      if (txtChapterDetail == null) {
        break missingId;
      }

      id = ViewIds.txtChapterName;
      TextView txtChapterName = ViewBindings.findChildViewById(rootView, id);
      if (txtChapterName == null) {
        break missingId;
      }

      id = ViewIds.viewSeprator2;
      View viewSeprator2 = ViewBindings.findChildViewById(rootView, id);
      if (viewSeprator2 == null) {
        break missingId;
      }

      // The root is cast again here for the rootView argument, so rootView and rowDownloadToc
      // receive the same instance.
      return new DownloadTocRowBinding((LinearLayout) rootView, btnDownload, linearLayout2,
          lytBtnDownload, rowDownloadToc, prgDownload, txtBullet, txtChapterDetail, txtChapterName,
          viewSeprator2);
    }
    // id holds the ID assigned just before the failed lookup. For example, if prgDownload is null,
    // the message names prgDownload's resource, not btnDownload's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
