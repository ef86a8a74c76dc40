/*
 * Shop row made of a LinearLayout with a single empty child view. bind sets that child's height
 * from the item's value, which is treated as dp and converted to pixels.
 */
package com.taldedor.player.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taldedor.player.data_access.structure.LayoutItem;
import com.taldedor.player.data_access.structure.TypedItem;
import com.taldedor.player.utils.ScreenUtils;

public class SpacerViewHolder extends ShopItemHolder {
	public SpacerViewHolder(final Activity activity) {
		super(new LinearLayout(activity), activity);
		LinearLayout lytLayout = (LinearLayout) itemView;
		View view = new View(activity);
		lytLayout.addView(view);
	}

	@Override
	public void bind(final LayoutItem item) {
		// Throws ClassCastException if the item is not a TypedItem.
		int height = ScreenUtils.dpToPx(activity, ((TypedItem) item).getValue());
		LinearLayout lytLayout = (LinearLayout) itemView;
		View view = lytLayout.getChildAt(0);
		// The child was added without params, so the LinearLayout gave it default ones. Passing
		// them back through setLayoutParams makes the new height take effect.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}
}
