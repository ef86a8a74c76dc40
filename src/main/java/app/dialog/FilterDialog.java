/*
 * Builds a filter form and turns the user's choices into a query string. buildFilters, run from
 * initViews during onCreate, inflates one block per filter by its type (1 list, 2 text, 3 single
 * choice, 4 multiple choice) and tags each input widget "filter". On confirm, buildQuery walks the
 * view tree depth-first and uses the shared filterIndex counter to pair each tagged widget with
 * the next filter that has one. It writes the user's choice back into that filter object and joins
 * the parameters with "&". The result goes to the callback set through setCallback, and either
 * button closes the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldedor.player.PreferenceStore;
import com.taldedor.player.data_access.structure.Filter2;
import com.taldedor.player.data_access.structure.FilterOption;
import com.taldedor.player.utils.StringUtils;

import app.resources.ColorRes;
import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.StyleResources;
import app.resources.ViewIds;

import callback.ResultConsumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class FilterDialog extends AppDialog implements View.OnClickListener {

    /**
     * The confirm, cancel button.
     */
    private TextView confirmButton, cancelButton;
    
    /**
     * The filter elements.
     */
    private LinearLayout filterContainer;

    /**
     * The callback.
     */
    private ResultConsumer callback;

    /**
     * The filters.
     */
    private final ArrayList filters;

    /**
     * The context.
     */
    private final Context context;

    /**
     * The filter index.
     */
    int filterIndex = 0;

    /**
     * Instantiates a new filters dialog.
     *
     * @param context the context
     * @param filters the filters
     */
    public FilterDialog(Activity context, ArrayList filters) {
        super(context, StyleResources.dialog);
        this.context = context;
        // The list reference is kept as passed, so buildQuery's updates to selected index, default
        // value and checked flags land in the caller's filter objects.
        this.filters = filters;
    }

    /**
     * Builds the filters.
     */
    private void buildFilters() {

        // A null or empty list leaves the container with whatever the layout defines.
        if (filters == null || filters.size() == 0)
            return;

        // Clears earlier blocks so a rebuild does not stack duplicates.
        filterContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        RadioButton radioButton;
        // A single LayoutParams instance, full width with a 25-pixel top margin, is shared by the
        // blocks of the list, text and single-choice types and by every radio button.
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 25, 0, 0);
        for (Object o : filters) {
            Filter2 filter = (Filter2) o;
            RadioGroup radioGroup;
            LinearLayout checkBoxGroup;
            View container;
            // A type outside 1 to 4 adds nothing, and hasWidget returns false for it, so
            // buildQuery never pairs a widget with it.
            switch (filter.getType()) {
                case 1: // list
                    // List, single-choice and multiple-choice blocks are skipped when the filter
                    // has no options; the text type is always built.
                    if (filter.hasOptions()) {
                        container = inflater.inflate(LayoutRes.advance_search_spiner, null);
                        container.setLayoutParams(layoutParams);

                        Spinner listView = container.findViewById(ViewIds.spinAdvanceSearchValue);
                        // ArrayAdapter shows each option by its toString, and buildQuery later
                        // casts the selected item back to FilterOption.
                        ArrayAdapter adapter = new ArrayAdapter<>(context,
                                android.R.layout.simple_spinner_item,
                                filter.getOptions());
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        listView.setAdapter(adapter);

                        // Restores the position that buildQuery saved into the filter on an
                        // earlier confirm.
                        listView.setSelection(filter.getSelectedIndex());
                        // This tag on the input widget is what buildQuery matches when pairing
                        // widgets with filters.
                        listView.setTag("filter");

                        TextView title = container.findViewById(ViewIds.txtAdvanceSearchTitle);
                        title.setText(filter.getTitle());
                        filterContainer.addView(container);
                    }
                    break;
                case 2: // text
                    container = inflater.inflate(LayoutRes.advance_search_text, null);
                    container.setLayoutParams(layoutParams);

                    TextView title = container.findViewById(ViewIds.txtAdvanceSearchTitle);
                    EditText edit = container.findViewById(ViewIds.edtAdvanceSearchValue);
                    title.setText(filter.getTitle() + " : ");
                    edit.setText(filter.getValue());
                    edit.setMaxLines(1);
                    edit.setHint(filter.getTitle());
                    edit.setTag("filter");

                    filterContainer.addView(container);
                    break;
                case 3: // single choice
                    if (filter.hasOptions()) {
                        container = inflater.inflate(LayoutRes.advance_search_radio, null);
                        container.setLayoutParams(layoutParams);

                        TextView textView = container.findViewById(ViewIds.txtAdvanceSearchTitle);
                        textView.setText(filter.getTitle());

                        radioGroup = container.findViewById(ViewIds.rgAdvanceSearch);
                        radioGroup.setGravity(PreferenceStore.getInstance().isRtlLanguage() ? Gravity.RIGHT : Gravity.LEFT);

                        for (Object obj : filter.getOptions()) {
                            FilterOption option = (FilterOption) obj;
                            radioButton = new RadioButton(context);
                            radioButton.setLayoutParams(layoutParams);
                            radioButton.setText(option.getName());
                            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            // Each radio button carries its option's request parameters as its
                            // tag, which buildQuery copies into the query for the checked button.
                            radioButton.setTag(option.getRequestParams());
                            radioButton.setTextColor(getContext().getResources().getColor(ColorRes.NightDark));
                            radioGroup.addView(radioButton);
                            // Pre-checks the button whose option name equals the filter's value.
                            if (option.getName().equals(filter.getValue()))
                                radioButton.setChecked(true);
                        }
                        radioGroup.setTag("filter");
                        filterContainer.addView(container);
                    }
                    break;
                case 4: // multiple choice
                    if (filter.hasOptions()) {
                        container = inflater.inflate(LayoutRes.advance_search_checkbox, null);

                        TextView textView = container.findViewById(ViewIds.txtAdvanceSearchTitle);
                        textView.setText(filter.getTitle());

                        // The checkbox holder is found under the same id as the radio group, and
                        // buildQuery reads it as a LinearLayout.
                        checkBoxGroup = container.findViewById(ViewIds.rgAdvanceSearch);
                        checkBoxGroup.setGravity(PreferenceStore.getInstance().isRtlLanguage() ? Gravity.RIGHT : Gravity.LEFT);
                        CheckBox checkBox;
                        for (Object obj : filter.getOptions()) {
                            FilterOption option = (FilterOption) obj;
                            checkBox = new CheckBox(context);
                            checkBox.setText(option.getName());
                            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            checkBox.setTextColor(getContext().getResources().getColor(ColorRes.NightDark));
                            // Checkboxes are added in option order; buildQuery pairs child j with
                            // option j and depends on that order.
                            checkBoxGroup.addView(checkBox);
                            checkBox.setChecked(option.isChecked());
                        }
                        checkBoxGroup.setTag("filter");
                        filterContainer.addView(container);
                    }
                    break;
            }
        }
    }

    /**
     * Initialize the views.
     */
    private void initViews() {

        filterContainer = findViewById(ViewIds.lytFilterElements);
        TextView dialogTitle = findViewById(ViewIds.txtTitle);

        confirmButton = findViewById(ViewIds.btnConfirm);
        cancelButton = findViewById(ViewIds.btnCancel);

        dialogTitle.setText(StringResources.public_lbl_filters);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The form is built once, while the dialog is created, then shown.
        buildFilters();
        filterContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the query string from the filter views under the given parent.
     *
     * @param parent the view group to scan
     * @return the query parameters joined by "&"
     */
    private String buildQuery(ViewGroup parent) {
        // Walks the views depth-first. filterIndex is a field shared by the recursive calls, so
        // the nth tagged widget is paired with the nth filter that has a widget.
        int filterCount = parent.getChildCount();
        StringBuilder filterBuilder = new StringBuilder();
        // Stops early once every filter has been consumed, even if views remain in this group.
        for (int i = 0; i < filterCount && filterIndex < filters.size(); i++) {
            View view = parent.getChildAt(i);
            String tag = (String) view.getTag();
            if ("filter".equals(tag)) {
                // Skips filters that got no widget, matching buildFilters; the loop stops at the
                // last index so the get below stays in range. Example: with filters [list without
                // options, text], index 0 is skipped and the first tagged widget, the text box,
                // pairs with index 1.
                while (filterIndex < filters.size() - 1 && !hasWidget((Filter2) filters.get(filterIndex)))
                    filterIndex++;
                Filter2 filter = (Filter2) filters.get(filterIndex);
                // Each branch needs both the widget class and the filter type to agree; on a
                // mismatch nothing is appended and filterIndex does not move.
                if (view instanceof Spinner && filter.getType() == 1) {
                    Spinner spinner = (Spinner) view;
                    FilterOption item = (FilterOption) spinner.getSelectedItem();
                    // The option's request parameters go into the query verbatim, unlike the text
                    // branch, which builds name=value itself.
                    String selectedValue = item.getRequestParams();
                    if (StringUtils.isNotEmpty(selectedValue)) {
                        filterBuilder.append("&").append(selectedValue);
                    }
                    // Saves the position and name so the next build restores this choice.
                    filter.setSelectedIndex(spinner.getSelectedItemPosition());
                    filter.setDefaultValue(item.getName());
                    filterIndex++;
                } else if (view instanceof EditText && filter.getType() == 2) {
                    String seletedValue = ((EditText) view).getText().toString();
                    if (StringUtils.isNotEmpty(seletedValue)) {
                        // Example: a filter named q with input "a b" appends "&q=a+b".
                        filterBuilder.append("&").append(filter.getName()).append("=").append(encodeValue(seletedValue));
                    }
                    filter.setDefaultValue(seletedValue);
                    filterIndex++;
                } else if (view instanceof RadioGroup && tag != null && filter.getType() == 3) {
                    RadioGroup radioGroup = (RadioGroup) view;
                    if (radioGroup.getCheckedRadioButtonId() != View.NO_ID) {
                    // The checked button is found by id through the dialog, and its tag holds the
                    // option's request parameters.
                    String selectedValue = (String) findViewById(radioGroup.getCheckedRadioButtonId()).getTag();
                    if (StringUtils.isNotEmpty(selectedValue)) {
                        filterBuilder.append("&").append(selectedValue);
                    }
                    filter.setDefaultValue(((RadioButton) findViewById(radioGroup.getCheckedRadioButtonId())).getText().toString());
                    }
                    filterIndex++;
                } else if (view instanceof LinearLayout && tag != null && filter.getType() == 4) {
                    StringBuilder stringBuilder = new StringBuilder();
                    int j, count = 0;
                    LinearLayout checkboxGroup = (LinearLayout) view;
                    // Child j is paired with option j by position, relying on buildFilters' one
                    // checkbox per option in order.
                    for (j = 0; j < checkboxGroup.getChildCount(); j++) {
                        FilterOption option = (FilterOption) filter.getOptions().get(j);
                        CheckBox checkBox = (CheckBox) checkboxGroup.getChildAt(j);
                        if (checkBox.isChecked()) {
                            // Example: options with params x, y and z, with the last two checked,
                            // give "y,z" and a count of 2.
                            stringBuilder.append((stringBuilder.length() > 0 ? "," : "") + option.getRequestParams());
                            count++;
                        }
                        option.setChecked(checkBox.isChecked());
                    }
                    // a filter with every option checked adds no restriction
                    if (count < filter.getOptions().size()) {
                        // With nothing checked, count is 0, so the name is still appended with an
                        // empty value after "=".
                        filterBuilder.append("&").append(filter.getName()).append("=").append(stringBuilder);
                    }
                    filterIndex++;
                }
            } else if (view instanceof ViewGroup) {
                // Recurses into untagged groups; the nested result has already lost its leading
                // "&", so one is added back here.
                String query = buildQuery((ViewGroup) view);
                if (StringUtils.isNotEmpty(query)) {
                    filterBuilder.append("&").append(query);
                }
            }
        }
        // Every part was appended with a leading "&", which is dropped here: "&a=1&b=2" becomes
        // "a=1&b=2", and an empty builder yields "".
        return new StringBuilder(filterBuilder.length() > 1 ? filterBuilder.substring(1) : filterBuilder.toString()).toString();
    }

    /**
     * Mirrors buildFilters: text always has a widget, list, single and multiple choice have one
     * only with options, and other types never do.
     */
    private static boolean hasWidget(Filter2 filter) {
        int type = filter.getType();
        return type == 2 || ((type == 1 || type == 3 || type == 4) && filter.hasOptions());
    }

    /**
     * Form-encodes as UTF-8, so spaces become "+" and reserved characters become percent escapes.
     */
    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback to the raw
            // value is not expected to run.
            return value;
        }
    }

    /**
     * Hide keyboard.
     */
    public void hideKeyboard() {
        // With no focused view there is no window token to hide from, so the window's soft input
        // mode is set to always hidden instead.
        if (getCurrentFocus() == null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else {
            InputMethodManager inputManager = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Sets the callback.
     *
     * @param callback the callback.
     */
    public void setCallback(ResultConsumer callback) {
        this.callback = callback;
    }

    /** On click. */
    @Override
    public void onClick(View v) {
	if (v.equals(cancelButton)) {
        hideKeyboard();
		dismiss();
	} else if (v.equals(confirmButton)) {
        // The keyboard is hidden before the dialog goes away, as in the cancel branch.
        hideKeyboard();
            if (callback != null) {
                // The query is built only when a callback is set; either way the dialog is
                // dismissed after.
                StringBuilder filterBuilder = new StringBuilder(buildQuery(filterContainer));
                callback.accept(filterBuilder.toString());
            }
            dismiss();
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setBackgroundDrawableResource(DrawableIds.shadow_dialog);

        setContentView(LayoutRes.dlg_solr);
        // Touching outside closes the dialog without reaching onClick, so the callback is not
        // called.
        setCanceledOnTouchOutside(true);
        initViews();
    }

    @Override
    public void show() {
        // Delegates to AppDialog's showWithText with a font file name instead of calling
        // super.show.
        showWithText("IRANYekanMobileRegular.ttf");
    }
}
