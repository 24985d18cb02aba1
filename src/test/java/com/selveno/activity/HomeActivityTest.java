/*
 * Builds HomeActivity under Robolectric and checks that its tab layout shows exactly seven tabs,
 * titled in this order.
 */
package com.selveno.activity;

import static org.junit.Assert.assertEquals;

import com.google.android.material.tabs.TabLayout;
import com.liveCricketIpl.Score.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startsWithTheSevenHomeTabs() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        String[] titles = {"Upcoming", "Results", "Series", "Stats", "Playing XI", "Chat", "More"};
        // Checking the count first turns a missing tab into a clear failure instead of a null tab
        // inside the loop.
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
    }
}
