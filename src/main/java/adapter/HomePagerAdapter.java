package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.taldedor.player.PlayerApp;
import com.taldedor.player.PreferenceStore;
import com.taldedor.player.activity.fragment.LocalFragment;
import com.taldedor.player.activity.fragment.ProfileFragment;
import com.taldedor.player.activity.fragment.SearchFragment;
import com.taldedor.player.activity.fragment.ShopFragment;
import com.taldedor.player.activity.fragment.SubjectsFragment;

import app.resources.StringResources;
import events.TabEventBus;

/**
 * The five main tabs of the home screen: library, shop, subjects, search and profile. The tab
 * strip runs left to right, so for a right-to-left country the order is turned round with the
 * shop at the right end, which leaves the library at position 3 (0 otherwise).
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    private static final int LIBRARY = 0, SHOP = 1, SUBJECTS = 2, SEARCH = 3, PROFILE = 4;
    private static final int[] LTR_ORDER = {LIBRARY, SHOP, SUBJECTS, SEARCH, PROFILE};
    private static final int[] RTL_ORDER = {PROFILE, SEARCH, SUBJECTS, LIBRARY, SHOP};
    private static final int[] ICONS = {StringResources.fa_ic_books, StringResources.fa_ic_home,
            StringResources.fa_ic_categories, StringResources.fa_search_solid, StringResources.fa_user_solid};
    private static final int[] TITLES = {StringResources.public_lbl_library, StringResources.public_lbl_shop,
            StringResources.public_lbl_subjects, StringResources.lbl_search, StringResources.profile_lbl_profile};

    private final int[] order;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        order = PreferenceStore.getInstance().isAppCountryRtl() ? RTL_ORDER : LTR_ORDER;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (order[position]) {
            case SHOP:
                return ShopFragment.newInstance(position, 0, false);
            case SUBJECTS:
                return SubjectsFragment.newInstance();
            case SEARCH:
                return SearchFragment.newInstance(position);
            case PROFILE:
                return ProfileFragment.newInstance(false, false);
            default:
                return LocalFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return order.length;
    }

    public int getTabCount() {
        return getCount();
    }

    public String getTabIcon(int position) {
        return PlayerApp.getAppContext().getString(ICONS[order[position]]);
    }

    public String getTabTitle(int position) {
        return PlayerApp.getAppContext().getString(TITLES[order[position]]);
    }

    /**
     * Tells the tab fragments which tab is now shown (event 0 with the position).
     */
    public void setSelectedTab(int position) {
        TabEventBus.getInstance().post(0, position);
    }
}
