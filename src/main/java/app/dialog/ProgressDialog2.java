/*
 * Modal dialog showing a progress bar with a message given at construction. onCreate puts the
 * message on the title view, and a named font asset is applied to that view each time the dialog
 * is shown.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldedor.player.utils.ArabicText;

import app.resources.LayoutRes;
import app.resources.StyleResources;
import app.resources.ViewIds;

public class ProgressDialog2 extends AppDialog {

	private ProgressBar	progressBar;
	private String		message;
	private Context		context;
	private TextView	titleView;

	public ProgressDialog2(Context context, String msg) {
		super(context, StyleResources.dialog);
		this.context = context;
		message = msg;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.progress_dialog_view);

		progressBar = findViewById(ViewIds.progressBar);
		titleView = findViewById(ViewIds.title);
		titleView.setText(message);
	}

	@Override
	public void show() {
		// Dialog.show runs onCreate on its first call, so titleView is already assigned when the
		// font is applied here.
		super.show();
		ArabicText.applyFontToView(titleView, "IRANSansX-Regular.ttf");
	}
}
