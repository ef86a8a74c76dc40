/*
 * Feeds a view pager a fixed array of prebuilt page views: instantiateItem attaches the same
 * ViewGroup each time and destroyItem detaches it, so a page keeps its state between visits.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class StaticPagerAdapter extends PagerAdapter {
  ViewGroup[] pages;
  
  public StaticPagerAdapter(ViewGroup[] pages) {
    this.pages = pages;
  }
  
  @Override
  public int getCount() {
    return pages.length;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View)object);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    container.addView(pages[position]);
    return pages[position];
  }
}
