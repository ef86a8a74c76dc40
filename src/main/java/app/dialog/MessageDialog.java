/*
 * Shows a titled message dialog with up to three optional action buttons and a dismiss button.
 * Callers store button text and listeners through setButton or setButtonRes. onCreate inflates the
 * alert layout, applies the outside-touch flag and calls bindViews, which copies the stored title,
 * message and buttons into the views. Those values are read only there, so setButton calls made
 * after onCreate has run do not change what is shown. show passes a regular font file name to
 * showWithText.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.StringUtils;

import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.StyleResources;
import app.resources.ViewIds;

import info.androidhive.fontawesome.FontTextView;

public class MessageDialog extends AppDialog {

    private TextView titleView;
    private LinearLayout titleLayout;
    FontTextView dismissButton;
    private TextView applyButton;
    private TextView cancelButton;
    private TextView neutralButton;
    private TextView messageView;

    private View.OnClickListener cancelListener;
    private View.OnClickListener applyListener;
    private View.OnClickListener neutralListener;

    private String cancelText;
    private String applyText;
    private String neutralText;

    private String title;
    private String message;

    /**
     * Only the four-argument constructor changes this. It feeds setCanceledOnTouchOutside only, so
     * it affects outside taps and nothing else.
     */
    private boolean cancelable = true;

    public MessageDialog(Activity activity, String title, String message) {
        super(activity, StyleResources.dialog);
        this.title = title;
        this.message = message;
    }

    public MessageDialog(
            Activity activity,
            String title,
            String message,
            boolean cancelable) {
        super(activity, StyleResources.dialog);
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
    }

    /**
     * The title stays null here, so bindViews shows the notice label instead.
     */
    public MessageDialog(Activity activity, String message) {
        super(activity, StyleResources.dialog);
        this.message = message;
    }

    private void bindViews() {
        titleView = findViewById(ViewIds.txtTitle);
        titleLayout = findViewById(ViewIds.lytTitle);
        dismissButton = findViewById(ViewIds.btnDismiss);
        cancelButton = findViewById(ViewIds.btnCancel);
        applyButton = findViewById(ViewIds.btnApply);
        neutralButton = findViewById(ViewIds.btnNeutral);
        messageView = findViewById(ViewIds.txtMessage);

        // All three buttons start hidden, and only those whose stored text is non-null are shown
        // again. For example, a single setButton(BUTTON_POSITIVE, "OK", l) leaves only the apply
        // button visible.
        applyButton.setVisibility(View.GONE);
        neutralButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        ArabicText.applyFontToView(titleView, "IRANSansX-Bold.ttf");
        // Inter-word justification exists only from API 26, so older devices keep the default
        // alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            messageView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);

        // A null or empty title both fall back to the notice string resource.
        if (StringUtils.isNotEmpty(title))
            titleView.setText(title);
        else
            titleView.setText(StringResources.public_lbl_notice);
        // Each line's height is 1.3 times the font spacing plus 2 extra pixels.
        messageView.setLineSpacing(2, 1.3f);
        messageView.setText(message);

        // Visibility depends on the text alone. The stored listener may be null.
        if (applyText != null) {
            applyButton.setText(applyText);
            applyButton.setVisibility(View.VISIBLE);
            applyButton.setOnClickListener(applyListener);
        }

        if (cancelText != null) {
            cancelButton.setText(cancelText);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(cancelListener);
        }

        if (neutralText != null) {
            neutralButton.setText(neutralText);
            neutralButton.setVisibility(View.VISIBLE);
            neutralButton.setOnClickListener(neutralListener);
        }

        // The dismiss button closes the dialog whatever the cancelable flag says.
        dismissButton.setOnClickListener(view -> dismiss());
    }

    /**
     * Resolves the string through the application context, then stores it the same way setButton
     * does.
     */
    public void setButtonRes(int which, int textRes, View.OnClickListener listener) {
        setButton(
                which,
                PlayerApp.getAppContext().getString(textRes),
                listener);
    }

    /**
     * A which value other than the three Dialog button constants is ignored. Calling again for the
     * same button replaces its text and listener.
     */
    public void setButton(
            int which,
            String textString,
            View.OnClickListener listener) {
        if (which == Dialog.BUTTON_POSITIVE) {
            applyText = textString;
            applyListener = listener;
        } else if (which == Dialog.BUTTON_NEGATIVE) {
            cancelText = textString;
            cancelListener = listener;
        } else if (which == Dialog.BUTTON_NEUTRAL) {
            neutralText = textString;
            neutralListener = listener;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.dlg_alert);
        setCanceledOnTouchOutside(cancelable);

        bindViews();
    }

    @Override
    public void show() {
        showWithText("IRANSansX-Regular.ttf");
    }
}
