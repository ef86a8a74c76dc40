/*
 * Configurable dialog showing a title, a message, an optional subtitle and icon, a confirm button,
 * a secondary delete action, a close button and, optionally, a color palette list. The setters
 * only store values in fields. onCreate binds the layout and calls updateViews once to copy those
 * fields into the views, so every option must be set before the dialog is first shown. Callers
 * then read getSelectedValue for the palette color that was picked, or getInputText for the edited
 * message.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.data_access.structure.Highlight2;
import com.taldedor.player.utils.ScreenUtils;

import adapters.ColorPaletteAdapter;

import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.StyleResources;
import app.resources.ViewIds;

import app.ui.binding.ColorPickerDialogBinding;

public class DetailDialog extends AppDialog implements View.OnClickListener {

	/**
	 * Drawable resource id for the icon. The default 0 keeps the layout's own icon, because
	 * updateViews only applies values above zero.
	 */
	private int iconRes = 0;
	private String titleText = "";
	private String messageText = "";
	private String subtitleText = "";
	private String positiveText = "";
	private String closeText = "";
	private boolean editable = false;
	private boolean actionsHidden = false;
	private boolean secondaryHidden = false;
	private boolean showList = false;
	private View.OnClickListener positiveListener = null;
	private View.OnClickListener negativeListener = null;

	/**
	 * Color value the palette scrolls to. updateViews searches for it by value in the palette's
	 * color list rather than using it as an index.
	 */
	private int selectedItem;
	/**
	 * Color picked in the palette list. It stays 0 until the list reports a selection.
	 */
	private int selectedValue = 0;

	private ColorPickerDialogBinding binding;
	/**
	 * Kept so onCreate can convert the 300 dp window width to pixels.
	 */
	private final Context context;


	public DetailDialog(Context context) {
		super(context, StyleResources.dialog);
		this.context = context;
	}

	/**
	 * Runs once, from onCreate. Any text field left empty or null keeps the layout's own text.
	 */
	private void updateViews() {

		if (titleText != null && !titleText.equals(""))
			binding.txtTitle.setText(titleText);

		if (messageText != null && !messageText.equals("")) {
			// The message goes into both the editable and the read-only view, so either mode shows
			// it. append adds to whatever the edit field already holds.
			binding.edtText.append(messageText);
			binding.txtText.setText(messageText);
		}

		if(subtitleText != null && !subtitleText.equals("")){
			binding.txtAdditionalText.setVisibility(View.VISIBLE);
			binding.txtAdditionalText.setText(subtitleText);
		}

		// editable decides which of the two message views is visible.
		if (!editable) {
			binding.edtText.setVisibility(View.GONE);
			binding.txtText.setVisibility(View.VISIBLE);
		} else {
			binding.edtText.setVisibility(View.VISIBLE);
			binding.txtText.setVisibility(View.GONE);
		}

		if (actionsHidden) {
			binding.imgDelete.setVisibility(View.GONE);
			binding.btnConfirm.setVisibility(View.GONE);
		} else {
			if (!positiveText.equals(""))
				binding.btnConfirm.setText(positiveText);

			if (positiveListener != null) {
				binding.btnConfirm.setOnClickListener(positiveListener);
			} else {
				// Without a caller listener, this dialog's onClick handles the press. That onClick
				// only reacts to the close button, so pressing here does nothing.
				binding.btnConfirm.setOnClickListener(this);
			}

			if (negativeListener != null) {
				binding.imgDelete.setOnClickListener(negativeListener);
			} else {
				binding.imgDelete.setOnClickListener(this);
			}
		}

		// Checked after the actions block, so the delete icon is hidden even when the actions are
		// shown.
		if(secondaryHidden)
			binding.imgDelete.setVisibility(View.GONE);

		if (iconRes > 0)
			binding.imgIcon.setImageResource(iconRes);

		if (!closeText.equals(""))
			binding.btnNeutral.setText(closeText);
		// The close button is always wired to this dialog, and onClick always dismisses for it.
		binding.btnNeutral.setOnClickListener(this);

		if (showList) {
			binding.rvColorPallet.setVisibility(View.VISIBLE);
			binding.rvColorPallet.setLooping(false);
			ColorPaletteAdapter colorPaletteAdapter = new ColorPaletteAdapter(Highlight2.ColorPalette.INSTANCE.getColors(), PlayerApp.getAppContext());
			binding.rvColorPallet.setAdapter(colorPaletteAdapter);

			// The scroll runs 300 ms after the adapter is set. Example: with colors [a, b, c] and
			// selectedItem equal to b, indexOf gives 1 and the list scrolls to 1. A value not in
			// the list gives -1, which falls back to 0.
			binding.rvColorPallet.postDelayed(() -> {
				int selectedPosition = Highlight2.ColorPalette.INSTANCE.getColors().indexOf(selectedItem);
				binding.rvColorPallet.scrollToPosition((selectedPosition < 0) ? 0 : selectedPosition);
			}, 300);

			// Stores the color at the selected position, which is what getSelectedValue later
			// returns.
			binding.rvColorPallet.setOnViewSelectedListener((itemView, position) -> {
				selectedValue = Highlight2.ColorPalette.INSTANCE.getColors().get(position);
			});
		} else {
			binding.rvColorPallet.setVisibility(View.GONE);
		}
	}

	public int getSelectedValue() {
		return selectedValue;
	}

	/**
	 * Only valid after onCreate, because binding is assigned there.
	 */
	public String getInputText() {
		return binding.edtText.getText().toString();
	}

	public void hideActions() {
		actionsHidden = true;
	}

	public void hideSecondaryAction(){
		secondaryHidden = true;
	}

	public void setPositiveListener(View.OnClickListener listener) {
		positiveListener = listener;
	}

	public void setPositiveText(String positiveText) {
		this.positiveText = positiveText;
	}

	public void setSelectedItem(int position) {
		selectedItem = position;
	}

	public void setTitle(String title) {
		this.titleText = title;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	@Override
	public void onClick(View view) {
		if (view.equals(binding.btnNeutral)) {
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//set window
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This follows the no-title request, because Android only accepts window feature requests
		// before content is set.
		setContentView(LayoutRes.dlg_detail);
		getWindow().setBackgroundDrawableResource(DrawableIds.bg_dialog);
		// The window's attribute object is edited in place to give a 300 dp width and a
		// content-fitting height.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = ScreenUtils.dpToPx(context, 300);
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// The binding must exist before updateViews runs, because updateViews reaches every view
		// through it.
		binding = ColorPickerDialogBinding.bind(getWindow().findViewById(ViewIds.lytMain));
		updateViews();

	}

	public void setIconResource(int iconRes) {
		this.iconRes = iconRes;
	}

	public void setNegativeListener(View.OnClickListener listener) {
		this.negativeListener = listener;
	}

	public void setCloseText(String text) {
		closeText = text;
	}

	public void setShowList(boolean showList) {
		this.showList = showList;
	}

	public void setMessage(String str) {
		this.messageText = str;
	}
}
