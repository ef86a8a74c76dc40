/*
 * Shows a book's table of contents as a numbered list. onCreate splits the book's toc text on
 * newlines into rows for TocAdapter, or shows an empty state when the text is "" or the literal
 * "null". show skips the whole dialog when no book was given, which also keeps onCreate from
 * reading a null book.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldedor.player.PreferenceStore;
import com.taldedor.player.data_access.structure.ShopContent;
import com.taldedor.player.utils.ArabicText;

import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

/**
 * The Class TocDialog.
 */
public class TocDialog extends AppDialog implements View.OnClickListener {

    /**
     * The close button.
     */
    private FontTextView closeButton;

    /**
     * The content text.
     */
    private TextView contentText;

    /**
     * The empty view image.
     */
    private ImageView emptyImage;

    /**
     * The book.
     */
    private final ShopContent book;

    /**
     * Table of contents array adapter.
     */
    class TocAdapter extends ArrayAdapter {
        /**
         * Caches a row's child views so a recycled row skips its findViewById lookups.
         */
        class TocViewHolder {
            public ConstraintLayout itemLayout;
            public TextView titleText;
            public TextView rowNumberText;
            public TextView topGradient;
            public TextView bottomGradient;
        }

        private Context context;
        /**
         * getView reads each title from this array by position rather than through getItem.
         */
        private String[] items;

        /**
         * Instantiates a new toc adapter.
         *
         * @param context the context
         * @param items   the items
         */
        TocAdapter(Context context, String[] items) {
            super(context, LayoutRes.row_shop_content_toc, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TocViewHolder viewHolder = null;
            // A new row is inflated and its holder stored as the view's tag; a recycled row takes
            // its holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(LayoutRes.row_shop_content_toc, parent, false);
                viewHolder = new TocViewHolder();
                viewHolder.itemLayout = convertView.findViewById(ViewIds.lytTocItem);
                viewHolder.titleText = convertView.findViewById(ViewIds.txtTitle);
                viewHolder.rowNumberText = convertView.findViewById(ViewIds.txtRowNumber);
                viewHolder.topGradient = convertView.findViewById(ViewIds.topGradiant);
                viewHolder.bottomGradient = convertView.findViewById(ViewIds.bottomGradiant);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TocViewHolder) convertView.getTag();
            }

            String item = items[position];
            viewHolder.titleText.setText(item);
            // Numbers are one-based: position 0 shows "1".
            viewHolder.rowNumberText.setText(String.valueOf(position+1));

            convertView.setEnabled(false);
            // The font is applied on every bind, including to recycled rows.
            ArabicText.applyFontToView(convertView, "IRANSansX-Regular.ttf");

            return convertView;
        }
    }

    /**
     * Instantiates a new toc dialog.
     *
     * @param context the context
     * @param book the book
     */
    public TocDialog(Context context, ShopContent book) {
        super(context);
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requestFeature must come before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(DrawableIds.bg_dialog);

        setContentView(LayoutRes.dlg_content_toc);

        ListView tableOfContent = findViewById(ViewIds.lstContentOfTable);
        TextView emptyView = findViewById(ViewIds.txtEmpty);
        closeButton = findViewById(ViewIds.imgCancel);
        emptyImage = findViewById(ViewIds.imgEmpty);
        contentText = findViewById(ViewIds.contentList);

        closeButton.setOnClickListener(this);

        // In left-to-right languages the close icon is moved to the top-left corner.
        if (!PreferenceStore.getInstance().isRtlLanguage())
            closeButton.setGravity(Gravity.TOP | Gravity.LEFT);

        // getToc must be non-null here; both an empty string and the literal text "null" count as
        // no table of contents.
        if (book.getToc().equals("") || book.getToc().equals("null")) {
            tableOfContent.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            // split drops trailing empty strings, so "Intro\nPart 1\n" gives two rows, numbered 1
            // and 2, while a blank line in the middle still makes an empty row.
            String[] toc = book.getToc().split("\n");
            tableOfContent.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            ListAdapter adapter = new TocAdapter(getContext(), toc);
            tableOfContent.setAdapter(adapter);
        }
    }

    @Override
    public void show() {
        // The first Dialog.show runs onCreate, so skipping it for a null book avoids the getToc
        // calls there; the font is applied after the views exist.
        if (book != null) {
            super.show();
            ArabicText.applyFontToView(contentText, "IRANSansX-Medium.ttf");
        }
    }
}
