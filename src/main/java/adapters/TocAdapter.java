/*
 * Feeds an expandable table of contents from GlyphBox entries: top-level headings come from the
 * groups list, and each group's sub-headings come from the children map, looked up by the group
 * object itself. An entry's text field is its heading and left is the page number shown beside it.
 * In child rows, top is the nesting level that shrinks the text and widens the indent. Group and
 * child rows share one layout and a tagged holder, so recycled rows skip the id lookups.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.book.GlyphBox;
import app.resources.DimenRes;
import app.resources.LayoutRes;
import app.resources.ViewIds;

import com.taldedor.player.utils.ArabicText;
import com.taldedor.player.utils.ScreenUtils;

import java.util.HashMap;
import java.util.List;

public class TocAdapter extends BaseExpandableListAdapter {
  private Context context;
  private List groups;
  private HashMap children;

  public TocAdapter(Context context, List groups, HashMap children) {
    this.context = context;
    this.groups = groups;
    this.children = children;
  }

  @Override
  public GlyphBox getChild(int groupPosition, int childPosition) {
    // Children are keyed by the group object, so the map lookup depends on GlyphBox equality and
    // hashing; a group with no entry yields null here.
    List c = (List) children.get(groups.get(groupPosition));
    if(c == null)
      return null;
    
    return (GlyphBox) c.get(childPosition);
  }

  @Override
  public GlyphBox getGroup(int groupPosition) {
    return (GlyphBox) groups.get(groupPosition);
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // Ids are plain positions and hasStableIds returns false, so they carry no identity across
    // data changes.
    return childPosition;
  }
  
class TocViewHolder{
	  TextView headingView;
	    TextView pageNumberView;
}

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                           View convertView, ViewGroup parent) {
    TocViewHolder holder;
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(LayoutRes.row_local_content_toc, parent, false);
      
      convertView.setTag(holder = new TocViewHolder());
    
      holder.headingView = convertView.findViewById(ViewIds.txtTocHeading);
      holder.pageNumberView = convertView.findViewById(ViewIds.txtPageNumber);
    }
	else holder = (TocViewHolder) convertView.getTag();

    
    final GlyphBox c = getChild(groupPosition, childPosition);
    
    if(c == null)
    	return null;

    holder.headingView.setText(c.text);
    holder.pageNumberView.setText(String.valueOf(c.left));
    
    // Text shrinks by 2 px per level below the first: with font_2 at 40 px, a level-3 entry gets
    // 40 - (3-1)*2 = 36 px.
    holder.headingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(DimenRes.font_2)-((c.top-1)*2));
    holder.pageNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(DimenRes.font_2)-((c.top-1)*2));

    // Apply font to UI elements
    ArabicText.applyFontToView(convertView, "IRANSansX-Regular.ttf");

	// Indent grows by 35dp per level below the first, converted to pixels, so level 1 gets none
	// and level 3 gets 70dp.
	int MarginMultiplier = ScreenUtils.dpToPx(context,35);
	int margin2 = (c.top-1) * MarginMultiplier;
	
	// Right-aligned headings are indented from the right edge, the rest from the left. The gravity
	// is read after applyFontToView, which right-aligns right-to-left headings.
	if((holder.headingView.getGravity()&Gravity.HORIZONTAL_GRAVITY_MASK)==Gravity.RIGHT)
		holder.headingView.setPadding(holder.headingView.getPaddingLeft(),holder.headingView.getPaddingTop(),margin2, holder.headingView.getPaddingBottom());
	else
		holder.headingView.setPadding(margin2, holder.headingView.getPaddingTop(),holder.headingView.getPaddingRight(), holder.headingView.getPaddingBottom());

    return convertView;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    // Groups absent from the map count as having no children, which also decides in getGroupView
    // whether the page number shows.
    List c = (List) children.get(groups.get(groupPosition));
    if (c == null)
      return 0;
    else
      return c.size();
  }

  @Override
  public int getGroupCount() {
    return groups.size();
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
	TocViewHolder holder;
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(LayoutRes.row_local_content_toc, parent, false);
      convertView.setTag(holder = new TocViewHolder());
      
      holder.headingView = convertView.findViewById(ViewIds.txtTocHeading);
      holder.pageNumberView = convertView.findViewById(ViewIds.txtPageNumber);
    }
    else holder = (TocViewHolder) convertView.getTag();
    

    
    final GlyphBox group = getGroup(groupPosition);
    // Groups are marked with a leading bullet character and set bold.
    holder.headingView.setText("\u25cf " + group.text);
    holder.headingView.setTypeface(null, Typeface.BOLD);
    
    // If an item has children
    if (getChildrenCount(groupPosition) > 0) {
      // A heading with sub-headings hides its page number, while a leaf group shows its own left
      // value as the page.
      holder.pageNumberView.setVisibility(View.GONE);
    }
    else {
      holder.pageNumberView.setVisibility(View.VISIBLE);

      holder.pageNumberView.setText(String.valueOf(group.left));
    }
    
    // Apply font to UI elements
    ArabicText.applyFontToView(convertView, "IRANSansX-Regular.ttf");

    return convertView;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    // Every child row can be selected, so the list reports child clicks for all entries.
    return true;
  }
}
