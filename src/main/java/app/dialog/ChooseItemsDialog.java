/*
 * Shows a searchable list of strings, passes the tapped row to the caller's listener and then
 * closes. The constructor does all the setup: items go through ArabicText.shapeAll, text typed in
 * the search field filters the adapter, and the list scrolls to the current index.
 */
package app.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import adapters.FontArrayAdapter;

import app.resources.LayoutRes;
import app.resources.StyleResources;
import app.resources.ViewIds;

import com.taldedor.player.utils.ArabicText;

public class ChooseItemsDialog extends AppDialog {

    /**
     * Resolves the title and the string array from resources and then delegates to the
     * String-based constructor.
     */
    public ChooseItemsDialog(Activity context, int dialogTitleResourceId, int arrayResourceId, int currentItemIndex, AdapterView.OnItemClickListener listener) {
        this(context, context.getString(dialogTitleResourceId), context.getResources().getStringArray(arrayResourceId), currentItemIndex, listener);
    }

    public ChooseItemsDialog(Activity context, String dialogTitle, String[] items, int currentItemIndex, AdapterView.OnItemClickListener listener) {
        super(context, StyleResources.dialog);

        // Requested before setContentView, as Android requires.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        final ChooseItemsDialog dialog = this;
        setContentView(LayoutRes.dlg_choose_items);
        setCanceledOnTouchOutside(true);

        TextView txtTitle = findViewById(ViewIds.txtTitle);
        EditText edtSearch = findViewById(ViewIds.edtSearch);

        txtTitle.setText(dialogTitle);

        // Items are shaped before the adapter receives them, so the list shows the shaped text.
        ArabicText.shapeAll(items);
        ArabicText.applyFontToView(edtSearch, "IRANYekanMobileRegular.ttf");

        final ListView lstLang = findViewById(ViewIds.lstLang);
        final FontArrayAdapter adapter = new FontArrayAdapter(context, LayoutRes.row_simple_text, items);
        lstLang.setAdapter(adapter);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change to the search text. Android filters run asynchronously,
                // so the list updates after the filter completes.
                adapter.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The position refers to the adapter's current rows, so after a search it indexes the
        // filtered list. The dialog closes even when no listener was given.
        lstLang.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null)
                listener.onItemClick(parent, view, position, id);
            dialog.dismiss();
        });
        // Scrolls to the preselected index in the unfiltered list.
        lstLang.setSelection(currentItemIndex);
    }
}
