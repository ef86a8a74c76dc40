/*
 * Wraps ArrayAdapter so that each newly created list view gets a fixed bundled font.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.taldedor.player.utils.ArabicText;

public class FontArrayAdapter extends ArrayAdapter {
	public FontArrayAdapter(Context context, int resource, Object[] objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only fresh views get the font. A recycled convertView already has it, so it goes
		// straight to the default getView.
		if (convertView == null) {
			View view = super.getView(position, convertView, parent);
			ArabicText.applyFontToView(view, "IRANSansX-Regular.ttf");
			return view;
		}
		return super.getView(position, convertView, parent);
	}
}
