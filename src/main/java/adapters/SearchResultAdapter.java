/*
 * Shows search hits, each a TocEntry, as list rows of truncated title and page label, reusing
 * recycled rows through a tagged holder.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.resources.LayoutRes;
import app.resources.StringResources;
import app.resources.ViewIds;

import com.taldedor.book.TocEntry;
import com.taldedor.player.PlayerApp;
import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.StringUtils;

import java.util.List;

public class SearchResultAdapter extends ArrayAdapter {
  private Context context;
  private List results;
  
  static class SearchResultViewHolder {
    TextView textView;
    TextView pageView;
  }
  
  public SearchResultAdapter(Context context, int itemLayoutId, List results) {
    super(context, itemLayoutId, results);
    
    this.context = context;
    this.results = results;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
  	SearchResultViewHolder viewHolder;
    // A fresh row gets its two text views resolved once and stored as the tag; a recycled row gets
    // them back from the tag.
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(LayoutRes.row_search, parent, false);
    
      viewHolder = new SearchResultViewHolder();
      
      viewHolder.textView = convertView.findViewById(ViewIds.txtText);
      viewHolder.pageView = convertView.findViewById(ViewIds.txtPage);

      convertView.setTag(viewHolder);
    }
    else viewHolder = (SearchResultViewHolder)convertView.getTag();
    
    // With an empty result list the row is returned without any text being set.
    if(results.size()>0) {
      final TocEntry toc = (TocEntry) results.get(position);
      viewHolder.textView.setText(StringUtils.truncate(toc.title));
  
      // The page number is the entry's level plus one, so level 0 shows the page label followed by
      // 1.
      String pageLabel = PlayerApp.getResourceString(StringResources.product_lbl_page) + " " + (toc.level + 1);
      viewHolder.pageView.setText(pageLabel);
    }

    // Apply font to UI elements
    ArabicText.applyFontToView(convertView, "IRANSansX-Regular.ttf");
    return convertView;
  }
}
