/*
 * Drives the score screens of HomeActivity under Robolectric against the local backend, which
 * setUp starts before each test builds a fresh home. The tests cover upcoming matches with refresh
 * and tap-through to stats, paging of results, series detail with its matches and points table,
 * the stats web tabs, playing XI groups, registration checks, lists with ad rows, and the offline
 * start. Failure paths run inside whileServerAnswers with a status and body such as 200 with
 * {"success":false}, 500, or 0 with null. Tests for tabs 3 and 4 first set the static
 * HomeActivity.matchId, which those screens look up.
 */
package com.selveno.livescores.fragments;

import static com.selveno.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.liveCricketIpl.Score.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.selveno.activity.HomeActivity;
import com.selveno.backend.Backend;

import cricket.live.adapters.GroupDivider;
import cricket.live.adapters.PlayerCard;
import core.content.models.PointsTableResponse.TeamStanding;
import core.content.models.SeriesMatch;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScoreScreensTest {

    /**
     * Rebuilt in setUp for every test after the backend is up, so the first loads of each screen
     * reach it.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        startBackend();
        home = home();
    }

    /**
     * Throws if the id is missing or the view is not a TextView, which fails the test at that row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void upcomingListsMatchesRefreshesAndATapShowsThatMatchsStats() throws Exception {
        View view = shown(home, UpcomingMatchHomeFragment.class).getView();
        RecyclerView list = rows(view, R.id.recyclerUpcoming, 3);
        assertEquals("India vs England", text(list.getChildAt(0), R.id.tv_title));

        RecyclerView.Adapter<?> first = list.getAdapter();
        ((SwipeRefreshLayout.OnRefreshListener) refreshListener(view.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        // Comparing adapter identity proves that refresh installs a new adapter, and the count of
        // 3 waits until that adapter is filled.
        waitFor(() -> list.getAdapter() != first && list.getAdapter().getItemCount() == 3);
        // A reply of success false must end the pull and show the same no_internet toast as a
        // network failure.
        whileServerAnswers(200, "{\"success\":false}", () -> pullSettles(view));
        assertEquals(home.getString(R.string.no_internet), toast());

        // Tapping the second row selects match "102" and moves the pager to page 3, where the
        // stats load for that id; the detail is waited for because it arrives asynchronously.
        tap(list, 1);
        assertEquals("102", HomeActivity.matchId);
        assertEquals(3, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        TextView detail = shown(home, MatchStatsFragment.class).getView().findViewById(R.id.matchDetail);
        waitFor(() -> detail.getText().toString().equals("1st ODI, Cairns"));
    }

    @Test
    public void upcomingWithNoMatchesShowsNoData() throws Exception {
        // Backend.data is private and static, so reflection reads it with a null target and swaps
        // its upcoming list for an empty one.
        Field data = Backend.class.getDeclaredField("data");
        data.setAccessible(true);
        Field upcoming = data.getType().getDeclaredField("upcoming");
        upcoming.setAccessible(true);
        List<?> matches = (List<?>) upcoming.get(data.get(null));
        upcoming.set(data.get(null), new ArrayList<>());
        try {
            // A new home is built so that the empty list is what its first load fetches.
            View view = shown(home(), UpcomingMatchHomeFragment.class).getView();
            waitFor(() -> view.findViewById(R.id.noDataLy).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, view.findViewById(R.id.swipeRefreshLayout).getVisibility());
        } finally {
            // Restoring the list matters because Backend.start returns early once data is set, so
            // later tests in the same JVM would otherwise see no upcoming matches.
            upcoming.set(data.get(null), matches);
        }
    }

    /**
     * Collects the part of each row title before its first dot, and fails on a repeat.
     * findViewHolderForAdapterPosition gives null for rows that are not laid out, so every row
     * must be bound or this throws.
     */
    private static TreeSet<String> positions(RecyclerView list) {
        TreeSet<String> seen = new TreeSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            assertTrue("position shown twice", seen.add(text(row.itemView, R.id.tv_title).split("\\.")[0]));
        }
        return seen;
    }

    /**
     * A bottom swipe asks the list for its next page, and rows then waits for the new total.
     */
    private static void swipe(View view, int rowsAfter) throws Exception {
        ((SwipyRefreshLayout.OnRefreshListener) refreshListener(view.findViewById(R.id.swipeRefreshLayout)))
                .onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        rows(view, R.id.recyclerMatches, rowsAfter);
    }

    @Test
    public void resultsPageOnWithoutRepeatingAPosition() throws Exception {
        View view = shown(home, MatchResultHomeFragment.class).getView();
        // The home results list starts with 15 rows and grows to 27 after one bottom swipe, with
        // 27 distinct positions, so the second page repeats none.
        rows(view, R.id.recyclerMatches, 15);
        swipe(view, 27);
        assertEquals(27, positions(view.findViewById(R.id.recyclerMatches)).size());

        // A standalone MatchResultFragment is checked the same way, starting at 10 rows and
        // reaching 20 after a swipe.
        MatchResultFragment offered = new MatchResultFragment();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, offered).commitNow();
        rows(offered.getView(), R.id.recyclerMatches, 10);
        swipe(offered.getView(), 20);
        assertEquals(20, positions(offered.getView().findViewById(R.id.recyclerMatches)).size());
        // Replacing it with a back-stack entry and popping it recreates its view;
        // offered.getView() then returns the new view, which is checked for 10 rows.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new TeamAFragment()).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        home.getSupportFragmentManager().popBackStackImmediate();
        rows(offered.getView(), R.id.recyclerMatches, 10);
    }

    @Test
    public void seriesOpensItsMatchesAndPointsTableAndBackReturns() throws Exception {
        RecyclerView series = rows(showTab(home, 2, SeriesListFragment.class).getView(), R.id.recyclerUpcoming, 3);
        tap(series, 0);
        // Tapping the first series opens its detail under the tag "SeriesDetail".
        SeriesDetailFragment detail = (SeriesDetailFragment) home.getSupportFragmentManager().findFragmentByTag("SeriesDetail");
        assertEquals("ICC Cricket World Cup 2023", text(detail.getView(), R.id.searTitle));
        RecyclerView matches = rows(detail.getView(), R.id.recyclerUpcoming, 4);
        assertEquals("India vs Australia", text(matches.getChildAt(0), R.id.tv_title));
        ViewPager pager = detail.getView().findViewById(R.id.pager);
        // Page 1 of the detail pager is the points table, with six rows; the team image is waited
        // for because it loads after the row is bound.
        pager.setCurrentItem(1);
        RecyclerView table = rows(detail.getView(), R.id.recyclerMatches, 6);
        assertEquals("India", text(table.getChildAt(0), R.id.tv_title));
        waitFor(() -> ((android.widget.ImageView) table.getChildAt(0).findViewById(R.id.img_team_a)).getDrawable() != null);

        home.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home, SeriesListFragment.class).getView().isShown());
        // Back returns to the series list, and the results tab is checked again for rows without
        // repeated positions.
        positions(rows(shown(home, MatchResultHomeFragment.class).getView(), R.id.recyclerMatches, 15));

        // The third series has no matches or standings, so both pages must show their no-data
        // layout.
        tap(rows(shown(home, SeriesListFragment.class).getView(), R.id.recyclerUpcoming, 3), 2);
        View empty = home.getSupportFragmentManager().findFragmentByTag("SeriesDetail").getView();
        waitFor(() -> empty.findViewById(R.id.noDataLy).getVisibility() == View.VISIBLE);
        ((ViewPager) empty.findViewById(R.id.pager)).setCurrentItem(1);
        waitFor(() -> ((ViewGroup) ((ViewPager) empty.findViewById(R.id.pager)).getChildAt(1))
                .findViewById(R.id.noDataLy).getVisibility() == View.VISIBLE);

        // When the series list answers with an empty array, the list shows no data and the refresh
        // spinner is stopped rather than left running.
        whileServerAnswers(200, "[]", () -> {
            View none = showTab(home(), 2, SeriesListFragment.class).getView();
            waitFor(() -> none.findViewById(R.id.noDataLy).getVisibility() == View.VISIBLE);
            assertFalse(((SwipeRefreshLayout) none.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        });
    }

    @Test
    public void statsShowOneWebTabPerTitle() {
        // Set before the tab is shown so that the stats screen loads match "102".
        HomeActivity.matchId = "102";
        View view = showTab(home, 3, MatchStatsFragment.class).getView();
        ViewPager tabs = view.findViewById(R.id.viewPager);
        waitFor(() -> tabs.getAdapter() != null);
        assertEquals("1st ODI, Cairns", text(view, R.id.matchDetail));
        assertEquals(2, tabs.getAdapter().getCount());
        assertEquals("Head to Head", tabs.getAdapter().getPageTitle(1));
        // Idling lets the first tab's WebView receive its HTML, which is checked through
        // loadDataWithBaseURL.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView page = shadowOf((android.webkit.WebView) tabs.getChildAt(0));
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("Cummins (c)"));
    }

    @Test
    public void playingXiGroupsPlayersByTeamAndInningsAndReportsAnUnknownMatch() throws Exception {
        HomeActivity.matchId = "101";
        View view = showTab(home, 4, PlayingXiFragment.class).getView();
        ViewGroup groups = view.findViewById(R.id.expandableView);
        // 20 children form four groups of five: a header at i, a PlayerCard at i+3 and a
        // GroupDivider at i+4. The TreeSet sorts the four headers for one comparison.
        waitFor(() -> groups.getChildCount() == 20);
        TreeSet<String> headers = new TreeSet<>();
        for (int i = 0; i < 20; i += 5) {
            headers.add(((TextView) groups.getChildAt(i)).getText().toString());
            assertTrue(groups.getChildAt(i + 3) instanceof PlayerCard && groups.getChildAt(i + 4) instanceof GroupDivider);
        }
        assertEquals("[Team A - Innings 1, Team A - Innings 2, Team B - Innings 1, Team B - Innings 2]", headers.toString());
        // A pull refresh must leave exactly 20 children, so the groups are replaced, not appended.
        pullSettles(view);
        assertEquals(20, groups.getChildCount());

        // An unknown match id gets a reply of success false and shows no_internet. A 500 reply and
        // a 0/null reply need only let the pull settle.
        HomeActivity.matchId = "999";
        pullSettles(view);
        assertEquals(home.getString(R.string.no_internet), toast());
        whileServerAnswers(500, "", () -> pullSettles(view));
        whileServerAnswers(0, null, () -> pullSettles(view));
    }

    @Test
    public void registrationChecksEachFieldAndRefusesATakenName() throws Exception {
        // Registration is reached from the card on tab 6 and found under the tag
        // "RegistrationFragment".
        showTab(home, 6, MoreFragment.class).getView().findViewById(R.id.cardRegistration).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View view = home.getSupportFragmentManager().findFragmentByTag("RegistrationFragment").getView();
        EditText name = view.findViewById(R.id.edt_username_reg), phone = view.findViewById(R.id.edt_phone_reg),
                email = view.findViewById(R.id.edt_email_reg);
        View submit = view.findViewById(R.id.btn_submit_reg);
        // Fields are checked in order: username, then phone (five digits are refused), then email
        // ("fan@" is refused). Focus moves to the failing field each time, and the email message
        // is compared with its double space exactly.
        submit.performClick();
        assertEquals("Please enter valid Username", toast());
        assertTrue(name.hasFocus());
        // A nanoTime suffix keeps the name unique, because registered names stay in the backend's
        // memory for the JVM's life.
        String user = "fan" + System.nanoTime();
        name.setText(user);
        phone.setText("98765");
        submit.performClick();
        assertEquals("Please enter valid Phone", toast());
        assertTrue(phone.hasFocus());
        phone.setText("9876543210");
        email.setText("fan@");
        submit.performClick();
        assertEquals("Please  enter valid Email", toast());
        assertTrue(email.hasFocus());
        email.setText("fan@example.com");
        clickWhileServerAnswers(0, null, submit, home.getString(R.string.no_internet));
        submit.performClick();
        waitFor(() -> "Registered Successfully !".equals(toast()));
        // A successful registration clears all three fields, so their joined text is empty.
        assertEquals("", name.getText().toString() + phone.getText() + email.getText());

        name.setText(user);
        phone.setText("9876543210");
        email.setText("fan@example.com");
        submit.performClick();
        // Sending the same name again must be refused with "Username Already Exist !".
        waitFor(() -> "Username Already Exist !".equals(toast()));
    }

    @Test
    public void offeredListsShowTheirItemsWithAdRows() {
        TeamAFragment teamA = new TeamAFragment();
        TeamListFragment teams = new TeamListFragment();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, teamA).commitNow();
        ArrayList<Object> matches = new ArrayList<>();
        for (String team : new String[] {"India", "Australia", "England"}) {
            SeriesMatch match = new SeriesMatch();
            match.teamA = team;
            match.teamB = "Pakistan";
            matches.add(match);
        }
        teamA.showMatches(matches);
        // Three matches give four rows: an ad row at index 2 holds an AdView, which pushes the
        // third match to row 3.
        RecyclerView list = rows(teamA.getView(), R.id.recyclerTeamA, 4);
        assertTrue(((ViewGroup) list.getChildAt(2)).getChildAt(0) instanceof AdView);
        assertEquals("England vs Pakistan", text(list.getChildAt(3), R.id.tv_title));

        home.getSupportFragmentManager().beginTransaction().replace(R.id.main_container, teams).commitNow();
        ArrayList<Object> standings = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            TeamStanding team = new TeamStanding();
            team.team = "Team " + i;
            standings.add(team);
        }
        teams.setItems(standings);
        // Six standings give seven rows, with the ad row at index 5 and "Team 5" after it.
        list = rows(teams.getView(), R.id.recyclerTeamA, 7);
        assertTrue(((ViewGroup) list.getChildAt(5)).getChildAt(0) instanceof AdView);
        assertEquals("Team 5", text(list.getChildAt(6), R.id.tv_title));
    }

    @Test
    public void withoutNetworkScreensSayNoInternetAndSendNothing() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network the home must toast no_internet at creation and never set an
        // adapter on the upcoming list.
        shadowOf(manager).setActiveNetworkInfo(null);
        HomeActivity offline = home();
        assertEquals(offline.getString(R.string.no_internet), toast());
        RecyclerView list = offline.findViewById(R.id.recyclerUpcoming);
        assertNull(list.getAdapter());
    }
}
