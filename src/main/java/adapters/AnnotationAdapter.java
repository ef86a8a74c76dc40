/*
 * Feeds a list of Highlight2 rows to an adapter-backed list. It inflates row_annotate only when no
 * recycled view is handed in, and it rebinds every field of the row on each getView call. A
 * recycled row keeps whatever the previous item left, so each step sets the off state as well as
 * the on state: background colour, strike-through bit and button visibility. All three buttons
 * share the single listener given at construction, and that listener tells rows apart by the
 * position stored in each button's tag.
 */
package adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldedor.player.data_access.structure.Highlight2;
import com.taldedor.player.utils.ArabicText;

import java.util.List;

import app.resources.LayoutRes;
import app.resources.ViewIds;

/**
 * Rows of the highlights, notes or bookmarks of a product: the marked text (or the note) in the
 * highlight colour, the position, and edit, delete and undo buttons. A row flagged for deletion
 * (active) is struck through and offers undo instead of edit and delete. The buttons carry the
 * row index as tag and go to the given click listener.
 */
public class AnnotationAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<Highlight2> annotations;
    private final View.OnClickListener listener;

    public AnnotationAdapter(Activity activity, List<Highlight2> annotations, View.OnClickListener listener) {
        this.activity = activity;
        this.annotations = annotations;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return annotations.size();
    }

    @Override
    public Object getItem(int position) {
        return annotations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the list position, so it moves when rows are inserted or removed and
        // does not stay tied to one annotation.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(LayoutRes.row_annotate, parent, false);
            // The font is applied only when a row is freshly inflated; a view handed back for
            // reuse was inflated here earlier and already carries it.
            ArabicText.applyDefaultFontToView(view);
        }
        Highlight2 item = annotations.get(position);

        TextView txtSentence = view.findViewById(ViewIds.txtSentence);
        if (txtSentence != null) {
            // The selected text is used when it is non-empty; otherwise the item's own text is
            // shown, and when both are null the row shows an empty string.
            String text = item.getSelectedText() != null && !item.getSelectedText().isEmpty() ? item.getSelectedText() : item.getText();
            txtSentence.setText(text != null ? text : "");
            Integer color = item.getPaletteColor();
            // A null or zero colour sets the background to 0 (fully transparent), so a reused row
            // drops the colour of the item it showed before.
            if (color != null && color != 0)
                txtSentence.setBackgroundColor(color);
            else
                txtSentence.setBackgroundColor(0);
            // Only the strike-through bit is set or cleared; the TextView's other paint flags are
            // kept as they are.
            if (item.isActive())
                txtSentence.setPaintFlags(txtSentence.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            else
                txtSentence.setPaintFlags(txtSentence.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        TextView txtPage = view.findViewById(ViewIds.txtPage);
        if (txtPage != null) {
            String position_;
            // Time takes precedence over page. A time of 0 or more is shown as minutes. Otherwise
            // a page of 0 or more is shown one-based, so stored page 4 reads 5. When both are
            // negative the label is empty.
            if (item.getTime() >= 0)
                position_ = ArabicText.formatMinutes(item.getTime());
            else if (item.getPage() >= 0)
                position_ = ArabicText.localizeNumber(item.getPage() + 1);
            else
                position_ = "";
            txtPage.setText(position_);
        }

        // Edit and delete appear only for an inactive row and undo only for an active one, so the
        // two sets never show together.
        bindButton(view, ViewIds.imgEdit, position, !item.isActive());
        bindButton(view, ViewIds.imgDelete, position, !item.isActive());
        bindButton(view, ViewIds.imgUndo, position, item.isActive());
        return view;
    }

    /**
     * Returns quietly when the row has no view with this id. The tag holds the boxed position that
     * the shared listener reads back.
     */
    private void bindButton(View row, int id, int position, boolean visible) {
        ImageView button = row.findViewById(id);
        if (button == null)
            return;
        button.setTag(position);
        button.setOnClickListener(listener);
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
