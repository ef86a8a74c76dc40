/*
 * Binds one chapter row: a LinearLayout root holding two font-icon views and two text views.
 * inflate builds the row and passes its root to bind. bind fetches each child by id and throws a
 * NullPointerException naming the first id it cannot find. The root is exposed twice, through
 * getRoot and as lytChapter.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.androidhive.fontawesome.FontTextView;

import app.resources.LayoutRes;
import app.resources.ViewIds;

public final class ChapterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView imgCurrentChapter;

  @NonNull
  public final FontTextView imgMicrophone;

  @NonNull
  public final LinearLayout lytChapter;

  @NonNull
  public final TextView txtChapterDuration;

  @NonNull
  public final TextView txtChapterTitle;

  private ChapterItemBinding(@NonNull LinearLayout rootView,
      @NonNull FontTextView imgCurrentChapter, @NonNull FontTextView imgMicrophone,
      @NonNull LinearLayout lytChapter, @NonNull TextView txtChapterDuration,
      @NonNull TextView txtChapterTitle) {
    this.rootView = rootView;
    this.imgCurrentChapter = imgCurrentChapter;
    this.imgMicrophone = imgMicrophone;
    this.lytChapter = lytChapter;
    this.txtChapterDuration = txtChapterDuration;
    this.txtChapterTitle = txtChapterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes the returned view the row root itself, which bind casts and
    // searches.
    View root = inflater.inflate(LayoutRes.row_chapter, parent, false);
    // With a true flag, parent must be non-null, and the view is added before bind checks its
    // children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChapterItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = ViewIds.img_current_chapter;
      FontTextView imgCurrentChapter = ViewBindings.findChildViewById(rootView, id);
      if (imgCurrentChapter == null) {
        break missingId;
      }

      id = ViewIds.img_microphone;
      FontTextView imgMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (imgMicrophone == null) {
        break missingId;
      }

      // lytChapter is the root, not a looked-up child, because findChildViewById never matches the
      // root. This cast runs mid-sequence: a non-LinearLayout root throws ClassCastException after
      // the two icon lookups and before the text lookups.
      LinearLayout lytChapter = (LinearLayout) rootView;

      id = ViewIds.txt_chapter_duration;
      TextView txtChapterDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtChapterDuration == null) {
        break missingId;
      }

      id = ViewIds.txt_chapter_title;
      TextView txtChapterTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtChapterTitle == null) {
        break missingId;
      }

      return new ChapterItemBinding((LinearLayout) rootView, imgCurrentChapter, imgMicrophone,
          lytChapter, txtChapterDuration, txtChapterTitle);
    }
    // Reached only by a break, with id still holding the failed lookup; a missing
    // txt_chapter_title yields its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
