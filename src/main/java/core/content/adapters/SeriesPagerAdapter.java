/*
 * Builds the two pages of a series screen, matches first and points table second, and creates a
 * new fragment on each getItem call.
 */
package core.content.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selveno.livescores.fragments.PointsTableFragment;
import com.selveno.livescores.fragments.UpcomingMatchFragment;

/**
 * A series' pages: its matches and its points table.
 */
public class SeriesPagerAdapter extends FragmentPagerAdapter {

    public SeriesPagerAdapter(FragmentManager manager) {
        // Only the visible page is moved to resumed; the other page stays at started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 yields the points table.
        return position == 0 ? new UpcomingMatchFragment() : new PointsTableFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "Matches" : "Points Table";
    }
}
