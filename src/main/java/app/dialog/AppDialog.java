/*
 * Base dialog that restyles its text with ArabicText each time it is shown: show applies the
 * default font, while showWithText passes the given text to ArabicText.applyFontToDialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

import com.taldedor.player.utils.ArabicText;

public class AppDialog extends Dialog {

    public AppDialog(Context context) {
        super(context);
    }

    public AppDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void showWithText(String text) {
        super.show();
        ArabicText.applyFontToDialog(this, text);
    }

    @Override
    public void show() {
        super.show();
        ArabicText.applyDefaultFontToDialog(this);
    }
}
