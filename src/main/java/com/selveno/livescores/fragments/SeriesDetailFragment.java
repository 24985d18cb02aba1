/*
 * Hosts the tabbed pages of one series and publishes the chosen series id in a static field that
 * other fragments read when they load. onCreateView reads the id and title from the arguments
 * before calling initViews, which shows or hides the title and attaches the pager to the tabs.
 */
package com.selveno.livescores.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.selveno.utility.NonSwipeableViewPager;
import com.liveCricketIpl.Score.R;

import core.content.adapters.SeriesPagerAdapter;

public class SeriesDetailFragment extends BaseFragment {

    private NonSwipeableViewPager pager;
    private SeriesPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    /**
     * Because this field is public and static, it outlives the fragment. PointsTableFragment and
     * UpcomingMatchFragment read it for their requests. When no arguments arrive, it keeps the id
     * set last.
     */
    public static String seriesId;

    private TextView titleView;
    private String seriesTitle;

    private void initViews(View rootView) {

        titleView = rootView.findViewById(R.id.searTitle);

        // TextUtils.isEmpty treats null and empty alike, so either one hides the title.
        if (!TextUtils.isEmpty(seriesTitle)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(seriesTitle);
        } else {
            titleView.setVisibility(View.GONE);
        }

        tabLayout = rootView.findViewById(R.id.tabLayout);
        pager = rootView.findViewById(R.id.pager);
        // The child fragment manager ties the pages to this fragment's lifecycle instead of the
        // activity's.
        pagerAdapter = new SeriesPagerAdapter(getChildFragmentManager());

        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_series_list, container, false);

        // Arguments are read before initViews because the title check there depends on
        // seriesTitle.
        if (getArguments() != null) {
            seriesId = getArguments().getString("SeriesId");
            seriesTitle = getArguments().getString("SeriesTitle");
        }

        initViews(rootView);

        return rootView;
    }

}
