/*
 * Builds the home screen's tab bar: onCreateView inflates the layout, and initViews binds a
 * TabLayout to a NonSwipeableViewPager. The pages come from a HomePagerAdapter built on this
 * fragment's child fragment manager.
 */
package com.selveno.livescores.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.selveno.utility.NonSwipeableViewPager;
import com.liveCricketIpl.Score.R;
import app.main.adapter.HomePagerAdapter;

public class HomeTabsFragment extends BaseFragment {

    private TabLayout tabLayout;
    private NonSwipeableViewPager viewPager;
    private HomePagerAdapter pagerAdapter;


    private void initViews(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (NonSwipeableViewPager) view.findViewById(R.id.pager);
        // The child manager keeps the pages with this fragment, so Back to it shows them again.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Creates one tab per adapter page from its page title, and selecting a tab moves the
        // pager to that page.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.home_main_fragment, container, false);
        initViews(rootView);
        return rootView;
    }
}
