/*
 * Builds the seven home tabs. getItem makes a new fragment for a position, and TITLES gives both
 * the page count and each tab's label. The order of TITLES must match the order of the cases in
 * getItem, or a tab would show under the wrong label.
 */
package app.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selveno.livescores.fragments.ChatFragment;
import com.selveno.livescores.fragments.MatchResultHomeFragment;
import com.selveno.livescores.fragments.MatchStatsFragment;
import com.selveno.livescores.fragments.MoreFragment;
import com.selveno.livescores.fragments.PlayingXiFragment;
import com.selveno.livescores.fragments.SeriesListFragment;
import com.selveno.livescores.fragments.UpcomingMatchHomeFragment;

/**
 * The home tabs.
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Public index of the Stats page. It must equal the position of "Stats" in TITLES, and it is
     * the case that builds MatchStatsFragment.
     */
    public static final int STATS_TAB = 3;
    /**
     * The length of this array is the page count, so adding a title without a matching case in
     * getItem shows MoreFragment under the new label.
     */
    private static final String[] TITLES = {"Upcoming", "Results", "Series", "Stats", "Playing XI", "Chat", "More"};

    public HomePagerAdapter(FragmentManager manager) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; the state adapter calls this only for a page it
        // does not already hold.
        switch (position) {
            case 0:
                return new UpcomingMatchHomeFragment();
            case 1:
                return new MatchResultHomeFragment();
            case 2:
                return new SeriesListFragment();
            case STATS_TAB:
                return new MatchStatsFragment();
            case 4:
                return new PlayingXiFragment();
            case 5:
                return new ChatFragment();
            // Position 6, the last one, lands here, and so does any position outside 0 to 5.
            default:
                return new MoreFragment();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 6 throws ArrayIndexOutOfBoundsException.
        return TITLES[position];
    }
}
