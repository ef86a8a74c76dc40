/*
 * Holds a LinearLayout root and its two required children, a MyCheckBox and a TextView. inflate
 * builds them from LayoutRes.row_sort_chapters and passes the root to bind. bind finds each child
 * by ViewIds constant and throws a NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldedor.player.utils.ui.MyCheckBox;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public final class RowSortChaptersBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MyCheckBox chbSelectedChapter;

  public final TextView txtChapterTitle;

  private RowSortChaptersBinding(LinearLayout rootView, MyCheckBox chbSelectedChapter,
      TextView txtChapterTitle) {
    this.rootView = rootView;
    this.chbSelectedChapter = chbSelectedChapter;
    this.txtChapterTitle = txtChapterTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent. The root is inflated unattached and added
   * afterwards, so the result stays the new row rather than parent.
   */
  public static RowSortChaptersBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.row_sort_chapters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With two lookups, the message names the checkbox's id if it is absent, otherwise
   * txtChapterTitle's. A root that is a ViewGroup but not a LinearLayout throws ClassCastException
   * at construction instead.
   */
  public static RowSortChaptersBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.chbSelectedChapter;
      MyCheckBox chbSelectedChapter = ViewBindings.findChildViewById(rootView, id);
      if (chbSelectedChapter == null) {
        break missingId;
      }

      id = ViewIds.txtChapterTitle;
      TextView txtChapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtChapterTitle == null) {
        break missingId;
      }

      return new RowSortChaptersBinding((LinearLayout) rootView, chbSelectedChapter, txtChapterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
