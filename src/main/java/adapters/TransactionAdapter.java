/*
 * Renders each Transaction as a list row of title, price colored by sign, gate text and a display
 * date, reusing recycled rows through a tagged holder. One date parser per adapter, set to the
 * Iran time zone in the constructor, reads each raw date before it is reformatted for display.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.resources.DrawableIds;
import app.resources.LayoutRes;
import app.resources.ViewIds;

import com.taldedor.player.data_access.structure.Transaction;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.ColorUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Renders transaction list
 */
public class TransactionAdapter extends ArrayAdapter {
	private Context context;
	private List transactions;
	static class TransactionViewHolder {
		TextView titleView;
		TextView priceView;
		TextView dateView;
		TextView gateView; 
	}
	
	/**
	 * Expects raw dates in year-month-day form; the US locale keeps parsing independent of the
	 * device locale.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd", Locale.US);
    
	public TransactionAdapter(Context context, List transactions) {
		super(context, LayoutRes.row_transaction, transactions);
		
		this.context = context;
		this.transactions = transactions;
        dateFormat.setTimeZone(TimeZone.getTimeZone("Iran"));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TransactionViewHolder viewHolder;
		
		if (convertView==null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(LayoutRes.row_transaction, parent, false);
			
			viewHolder = new TransactionViewHolder();
			viewHolder.titleView = convertView.findViewById(ViewIds.txtContentTitle);
			viewHolder.priceView = convertView.findViewById(ViewIds.txtPrice);
			viewHolder.dateView = convertView.findViewById(ViewIds.txtDate);
			viewHolder.gateView = convertView.findViewById(ViewIds.txtGate);
			
			convertView.setTag(viewHolder);
		}
			
		else viewHolder = (TransactionViewHolder)convertView.getTag();
		
		final Transaction transaction = (Transaction)transactions.get(position);
		
		// Render data
		viewHolder.titleView.setText(transaction.content);
		
		try {
			// Only the text before the first space of the formatted date is kept, so the display
			// string must contain a space; a parse failure leaves the date blank and logs the
			// trace.
			String d = ArabicText.formatDateForDisplay(dateFormat.parse(transaction.date));
			viewHolder.dateView.setText(d.substring(0, d.indexOf(' ')).trim());
		} catch (ParseException e) {
			viewHolder.dateView.setText("");
			e.printStackTrace();
		}
		
		viewHolder.gateView.setText(transaction.gate);
		viewHolder.priceView.setText(String.valueOf(transaction.price));
		
		// Positive prices show in green; zero and negative prices show in red.
		if (transaction.price > 0)
			viewHolder.priceView.setTextColor(ColorUtils.toOpaqueColor(0x008000));
		else
			viewHolder.priceView.setTextColor(ColorUtils.toOpaqueColor(0xff0000));
		
		// Change background of odd rows
		if (position%2==1)
			convertView.setBackgroundResource(DrawableIds.selector_color_item);
		else
			convertView.setBackgroundResource(DrawableIds.selector_white_item);
		
		// Apply font to UI elements
		ArabicText.applyFontToView(convertView, "IRANSansX-Regular.ttf");
		return convertView;
	}
}
