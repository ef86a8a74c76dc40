/*
 * Serves a fixed-order list of fragments and their tab titles to a view pager, returning each page
 * and title by position from the list and array handed to the constructor.
 */
package adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {
	private final String[] titles;
	private List fragments;

	public FragmentTabAdapter(FragmentManager fm, List fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// A fragment still in the list keeps its current index; one that was removed reports
		// POSITION_NONE, so notifyDataSetChanged drops its page.
		int index = fragments.indexOf(object);
		return index >= 0 ? index : POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if(titles.length > 0)
			return titles[position];

		return "";
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment)fragments.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
}
