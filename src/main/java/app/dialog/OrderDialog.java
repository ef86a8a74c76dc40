/*
 * Presents a single-choice list of SearchOrder objects as tappable rows. onCreate sets up the
 * window and content, then initViews hides the button bar and builds the rows through
 * addOrderViews. Tapping a row unchecks every order, checks the tapped one, hides the keyboard,
 * runs the optional dismiss action and closes. The caller's list is changed in place, so the
 * dismiss action can read the new choice from the same objects.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldedor.player.data_access.structure.SearchOrder;

import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.StyleResources;
import app.resources.ViewIds;

import java.util.ArrayList;

public class OrderDialog
        extends AppDialog {

    private Runnable dismissAction;

    private final Context context;
    /**
     * The list is raw, and every element is cast to SearchOrder when rows are built, so any other
     * element type throws ClassCastException.
     */
    private final ArrayList orders;
    private LinearLayout filterLayout;

    public OrderDialog(Activity activity, ArrayList orders) {
        super(activity, StyleResources.dialog);
        this.context = activity;
        this.orders = orders;
    }

    private void addOrderViews() {
        // When the list is null or empty, the layout keeps whatever the content view put there,
        // and initViews still makes it visible.
        if (orders == null || orders.size() == 0)
            return;

        filterLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);

        // A single params object is shared by every row. Its 25 top margin is in raw pixels, not
        // dp.
        ViewGroup.MarginLayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 25, 0, 0);

        for (Object object : orders) {
            SearchOrder order = (SearchOrder) object;
            // The row is inflated without a parent, which is why its layout params are set
            // explicitly.
            View view = inflater.inflate(LayoutRes.advance_order_checkbox, null);
            view.setLayoutParams(params);

            ((TextView)view.findViewById(ViewIds.txtTitle)).setText(order.getTitle());
            ((ImageView)view.findViewById(ViewIds.imgCheck))
                    .setVisibility(order.isChecked()? View.VISIBLE : View.INVISIBLE);

            // The captured order is checked only after all orders are cleared, so exactly one
            // stays checked.
            view.setOnClickListener(view1 -> {
                for (Object object1 : orders)
                    ((SearchOrder)object1).setChecked(false);
                order.setChecked(true);

                hideKeyboard();

                // Runs after the checked flags are updated and before dismiss, so the action sees
                // the new choice.
                if (dismissAction != null)
                    dismissAction.run();

                dismiss();
            });

            filterLayout.addView(view);
        }
    }

    private void initViews() {
        filterLayout = findViewById(ViewIds.lytFilterElements);
        ((TextView)findViewById(ViewIds.txtTitle))
                .setText(StringResources.public_lbl_orders);
        findViewById(ViewIds.lytButtons)
                .setVisibility(View.GONE);

        addOrderViews();
        filterLayout.setVisibility(View.VISIBLE);
    }

    /**
     * With no focused view it asks the window to keep the soft keyboard hidden. Otherwise it hides
     * the keyboard through the focused view's window token.
     */
    public void hideKeyboard() {
        if (getCurrentFocus() == null)
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams
                            .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        else {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Must be set before a row is tapped. Null means no callback runs.
     */
    public void setDismissAction(Runnable dismissAction) {
        this.dismissAction = dismissAction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which the platform enforces by
        // throwing otherwise.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(DrawableIds.shadow_dialog);

        setContentView(LayoutRes.dlg_solr);
        setCanceledOnTouchOutside(true);

        initViews();
    }

    @Override
    public void show() {
        showWithText("IRANYekanMobileRegular.ttf");
    }
}
