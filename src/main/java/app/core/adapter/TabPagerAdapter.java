/*
 * Keeps pages in two parallel lists, fragments and titles, which addFragment fills and the pager
 * reads back by position. getItem, getCount and getPageTitle all index the same position, so page
 * i shows fragments[i] under titles[i].
 */
package app.core.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * The pages that are added to it, each under its title.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Each addFragment call appends to this list and to titles, so index i of both lists describes
     * the same page.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager manager) {
        // Only the visible page reaches the resumed state; the other pages stay at most started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /** The content travels in the fragment's own arguments. */
    public void addFragment(Fragment fragment, String title, String content) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
