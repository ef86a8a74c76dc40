package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.resources.LayoutRes;
import app.resources.StyleResources;
import app.resources.ViewIds;

import app.ui.binding.ProductCodeDialogBinding;

/**
 * Code entry dialog. The caller supplies both button listeners and reads the entered value with
 * getCode().
 */
public class DiscountCodeDialog extends AppDialog {

    private ProductCodeDialogBinding binding;
    private View.OnClickListener positiveListener, negativeListener;
    String hint;

    public DiscountCodeDialog(Activity activity) {
        super(activity, StyleResources.dialog);
    }

    /**
     * @see ProductCodeDialogBinding#productCodeEdit
     */
    public String getCode() {
        // Strips leading and trailing spaces. binding is null until onCreate, so call only after
        // the dialog has been shown.
        return binding.edtProductCode.getText().toString().trim();
    }

    /**
     * Set a click listener
     *
     * @param which             can only be {@link #BUTTON_NEGATIVE} or {@link #BUTTON_POSITIVE}
     * @param discountCodePanel the listener for that button
     */
    public void setButton(int which, View.OnClickListener discountCodePanel) {
        // Any other value of which is ignored. Listeners are attached in onCreate, so set them
        // before the first show.
        switch (which) {
            case BUTTON_POSITIVE:
                positiveListener = discountCodePanel;
                break;
            case BUTTON_NEGATIVE:
                negativeListener = discountCodePanel;
                break;
        }
    }

    /**
     * Set an error message to display in the dialog
     *
     * @param message    {@link String}
     * @param hasMessage to display or not to display a {@link #binding errorText}
     */
    public void setErrorMessage(String message, Boolean hasMessage) {
        // hasMessage is unboxed here, so passing null throws NullPointerException.
        if (hasMessage) {
            binding.txtErrorDialog.setVisibility(View.VISIBLE);
            binding.txtErrorDialog.setText(message);
        } else
            binding.txtErrorDialog.setVisibility(View.GONE);
    }

    /**
     * Read only in onCreate, so it takes effect only when set before the first show.
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.dlg_discount_code);
        // The binding wraps the lytAlert view of the inflated layout.
        binding = ProductCodeDialogBinding.bind(getWindow().findViewById(ViewIds.lytAlert));
        setCanceledOnTouchOutside(true);

        if (hint != null)
            binding.edtProductCode.setHint(hint);

        binding.imgDismiss.setOnClickListener(view -> dismiss());
        binding.btnCancel.setOnClickListener(negativeListener);
        binding.btnConfirm.setOnClickListener(positiveListener);
    }
}
