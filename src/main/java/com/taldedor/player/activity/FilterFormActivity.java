/*
 * Builds a filter form from FilterStore's filter list and turns the user's choices into a query
 * for ShopListActivity. onCreate builds the form at once, or has FilterRequests load the filters
 * first; the ProgressListener callbacks then show a progress bar and build the form when loading
 * ends. Each shown filter adds a title TextView and one control tagged with the filter's query
 * format. On confirm, onClick walks those controls in order, pairs each with its filter, collects
 * query parts and writes the chosen values back into the filters.
 */
package com.taldedor.player.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldedor.player.model.entity.FilterItem;
import com.taldedor.player.service.api.FilterRequests;
import com.taldedor.player.service.cache.FilterStore;
import com.taldedor.player.utils.FontUtils;
import com.taldedor.player.utils.ListOption;
import com.taldedor.player.utils.ProgressListener;

import ir.faraketab.player.R;

import java.util.ArrayList;

public class FilterFormActivity extends AvaaActivity implements ProgressListener {
    /**
     * Looked up in onProgressStart, so onProgressEnd depends on that call coming first.
     */
    private ProgressBar progressBar;
    /**
     * Holds title and control views interleaved in filter order; onClick's matching relies on that
     * order.
     */
    private LinearLayout itemsLayout;

    private void buildFilters() {
        for (FilterItem f : (ArrayList<FilterItem>) FilterStore.getInstance().getFilters()) {
            // Type 1 (spinner) and type 3 (radio group) filters with no options are skipped
            // entirely, title included; onClick must skip the same filters to stay aligned.
            if (!((f.getType() == 1 || f.getType() == 3) && !f.hasOptions())) {
                // THE TEXT
                TextView txtTitle = new TextView(this);
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                txtTitle.setTextColor(getResources().getColor(R.color.NightDark));
                txtTitle.setText(f.getTitle());
                txtTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                FontUtils.setTypeface(txtTitle, "yekan.ttf");
                itemsLayout.addView(txtTitle);

                // THE FILTER CONTROL
                switch (f.getType()) {
                    case 1:
                        Spinner spn = new Spinner(this);
                        // The anonymous subclass only restyles the closed spinner's label font;
                        // drop-down rows use the platform layout set below.
                        ArrayAdapter<ListOption> adp = new ArrayAdapter<ListOption>(this,
                                android.R.layout.simple_spinner_item, (ArrayList<ListOption>) f.getOptions()) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                FontUtils.setTypeface(
                                        (TextView) v,
                                        "yekan.ttf");
                                return v;
                            }
                        };
                        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spn.setAdapter(adp);
                        spn.setSelection(f.getSelectedIndex());
                        // The tag carries the filter's query format, which onClick passes to
                        // String.format with the chosen value.
                        spn.setTag(f.getQueryFormat());
                        itemsLayout.addView(spn);
                        break;
                    case 2:
                        EditText etx = new EditText(this);
                        etx.setSingleLine(true);
                        // The text field starts with the last value typed, saved back by onClick.
                        etx.setText(f.getValue());
                        etx.setTag(f.getQueryFormat());
                        etx.setGravity(Gravity.CENTER | Gravity.RIGHT);
                        FontUtils.setTypeface(etx, "yekan.ttf");
                        itemsLayout.addView(etx);
                        break;
                    case 3:
                        RadioGroup rdg = new RadioGroup(this);
                        rdg.setOrientation(RadioGroup.HORIZONTAL);
                        rdg.setGravity(Gravity.RIGHT);
                        for (ListOption r : (ArrayList<ListOption>) f.getOptions()) {
                            RadioButton rdb = new RadioButton(this);
                            rdb.setText(r.label);
                            // The option value goes in the tag for the query, while the label is
                            // shown and saved.
                            rdb.setTag(r.value);
                            rdb.setTextColor(getResources().getColor(R.color.NightDark));
                            FontUtils.setTypeface(rdb, "yekan.ttf");
                            rdg.addView(rdb);
                            // Filters store the chosen label, not the value, so the earlier choice
                            // is re-checked by comparing labels.
                            if (r.label.equals(f.getValue())) {
                                rdb.setChecked(true);
                            }
                        }
                        rdg.setTag(f.getQueryFormat());
                        itemsLayout.addView(rdg);
                        break;
                }
            }
        }
    }

    @Override
    public final void onProgressStart() {
        // Found here rather than in onCreate, so the bar is only known once loading has started.
        progressBar = (ProgressBar) findViewById(R.id.prgWait);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onProgressEnd() {
        progressBar.setVisibility(View.GONE);
        // The form is built only after filters finish loading when a refresh was needed.
        buildFilters();
    }

    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btnCancel) {
            finish();
        } else if (view.getId() == R.id.btnConfirm) {
            int itemCount = itemsLayout.getChildCount();
            View itemPanel;
            String qry = "";

            // These are the same filter objects buildFilters read, so the setValue and
            // setSelectedIndex calls below persist choices for the next visit.
            ArrayList<FilterItem> filters = FilterStore.getInstance().getFilters();
            // l indexes the filter list, passing over filters that buildFilters skipped. Title
            // TextViews match no branch and don't advance it.
            int l = 0;
            for (int i = 0; i < itemCount; i++) {
                itemPanel = itemsLayout.getChildAt(i);
                String fName = (String) itemPanel.getTag();
                // Advances past option-less spinner and radio filters that got no control, keeping
                // l on the filter that produced the current control.
                while (l < filters.size() && (filters.get(l).getType() == 1
                        || filters.get(l).getType() == 3) && !filters.get(l).hasOptions()) {
                    l++;
                }

                // DYNAMIC ITEM AS SPINNER
                if (itemPanel instanceof Spinner &&
                        filters.get(l).getType() == 1) {
                    // A value of -1 means "no filter" and adds nothing; for example, with a tag of
                    // "cat=%s" and value 5 the query gains "&cat=5".
                    ListOption selectedItem = (ListOption) ((Spinner) itemPanel).getSelectedItem();
                    String fValue = selectedItem.value;
                    if (!fValue.matches("-1")) {
                        qry += "&" + String.format(fName, fValue);
                    }

                    filters.get(l).setSelectedIndex(((Spinner) itemPanel).getSelectedItemPosition());
                    filters.get(l).setValue(selectedItem.label);
                    l++;
                }
                // DYNAMIC ITEM AS EDITTEXT
                else if (itemPanel instanceof EditText &&
                        filters.get(l).getType() == 2) {
                    // Empty text adds nothing; any other text is URI-encoded before formatting, so
                    // spaces or ampersands can't break the query.
                    String fValue = ((EditText) itemPanel).getText().toString();
                    if (!fValue.matches(""))
                        qry += "&" + String.format(fName, Uri.encode(fValue));

                    filters.get(l).setValue(fValue);
                    l++;
                }
                // DYNAMIC ITEM IS A RADIO GROUP
                else if (itemPanel instanceof RadioGroup &&
                        filters.get(l).getType() == 3) {
                    // getCheckedRadioButtonId gives -1 when nothing is checked, so no view is
                    // found and the filter is left unchanged, though l still advances.
                    View rdb = findViewById(((RadioGroup) itemPanel).getCheckedRadioButtonId());
                    if (rdb != null) {
                        String fValue = (String) rdb.getTag();
                        if (!fValue.matches("-1")) {
                            qry += "&" + String.format(fName, fValue);
                        }
                        filters.get(l).setValue(((RadioButton) rdb).getText().toString());
                    }
                    l++;
                }
            }
            // Strips the leading "&" from the first part, so "&a=1&b=2" becomes "a=1&b=2"; an
            // empty query stays empty.
            if (qry.length() > 1)
                qry = qry.substring(1);
            Intent i = new Intent(this, ShopListActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            i.putExtra("query", qry);
            // getCallingActivity is only set when started for a result, so a ShopListActivity
            // caller gets the query back as a result; any other start opens a new
            // ShopListActivity.
            if (this.getCallingActivity() != null && this.getCallingActivity()
                    .getClassName()
                    .compareTo(ShopListActivity.class.getPackage().getName()
                            + "." + ShopListActivity.class.getSimpleName()) == 0) {
                setResult(RESULT_OK, i);
                finish();
            } else {
                startActivity(i);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_filter_form);
        RelativeLayout frmFilter = (RelativeLayout) findViewById(R.id.lytFilterForm);
        itemsLayout = (LinearLayout) findViewById(R.id.lytFilterElements);
        // Filters are fetched only when the store asks for a refresh; this activity is the
        // progress listener that builds the form afterwards.
        if (FilterStore.getInstance().needsRefresh()) {
            FilterStore.getInstance();
            FilterRequests.loadFilters(this, FilterStore.getInstance());
        } else {
            buildFilters();
        }
        FontUtils.setTypeface(frmFilter, "yekan.ttf");
    }
}
