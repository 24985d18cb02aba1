/*
 * Checks the screen shown at tab 6 of HomeActivity under Robolectric. It checks the version label
 * and the four cards. It checks that each theme choice is stored in the "theme" preference and
 * gives a distinct primary colour once the activity restarts. It checks that the news card loads
 * the News_Url page served by the local backend, and that the share card starts a chooser for a
 * plain-text invite. The helpers more and open reach these screens, and open runs the main looper
 * so that whatever the click posted takes effect before the tag lookup.
 */
package com.selveno.livescores.fragments;

import static com.selveno.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.liveCricketIpl.Score.R;
import com.selveno.activity.HomeActivity;
import com.selveno.utility.CricColor;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    private static View more(HomeActivity home) {
        return showTab(home, 6, MoreFragment.class).getView();
    }

    private static View open(HomeActivity home, int card, String tag) {
        more(home).findViewById(card).performClick();
        // Running the queued main-looper tasks lets a fragment transaction started by the click
        // complete; without this the tag lookup can find nothing and getView would throw.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void moreShowsItsVersionAndFourCards() {
        View view = more(home());
        assertEquals("Version : 1.31", ((TextView) view.findViewById(R.id.appVersion)).getText().toString());
        for (int card : new int[] {R.id.cardChangeTheme, R.id.cardRegistration, R.id.cardNews, R.id.cardShare}) {
            assertTrue(view.findViewById(card).isShown());
        }
    }

    @Test
    public void eachThemeIsSavedAndTheRestartedHomeShowsItsColours() {
        // cards and themes are parallel arrays, so the card at index i must store themes[i]; for
        // example, cardBlueBLK must store "default".
        int[] cards = {R.id.cardBlueThm, R.id.cardBlueBLK, R.id.cardRedThm, R.id.cardGreenThm, R.id.cardBlackTRK};
        String[] themes = {"blue", "default", "red", "green", "TKR"};
        Set<Integer> colours = new HashSet<>();
        HomeActivity home = home();
        for (int i = 0; i < cards.length; i++) {
            // Each pass opens the picker through the current home, which the previous pass
            // replaced with the restarted activity.
            open(home, R.id.cardChangeTheme, "MoreFragment").findViewById(cards[i]).performClick();
            assertEquals(themes[i], CricColor.getInstance().getPreferences().getString("theme", null));
            assertTrue(home.isFinishing());
            Intent restart = shadowOf(home).getNextStartedActivity();
            // The activity is rebuilt from the intent it started, so the newly saved theme is
            // applied when it is created.
            home = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
            TypedValue colour = new TypedValue();
            home.getTheme().resolveAttribute(R.attr.colorPrimary, colour, true);
            colours.add(colour.data);
        }
        // A set of five proves that every theme resolves a different colorPrimary, because any
        // repeated colour would leave the set smaller.
        assertEquals(5, colours.size());
    }

    @Test
    public void newsShowsTheBackendsNewsPage() throws Exception {
        startBackend();
        HomeActivity home = home();
        WebView page = (WebView) open(home, R.id.cardNews, "MoreFragment");
        String url = home.getString(R.string.News_Url);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The shadow WebView only records the URL, so the page is read straight from the backend
        // to check its content.
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html.contains("Cricket News"));
    }

    @Test
    public void shareStartsAChooserForThePlainTextInvite() {
        HomeActivity home = home();
        more(home).findViewById(R.id.cardShare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Action, type and subject are joined into one string so that a single assertion reports
        // all three together.
        assertEquals(Intent.ACTION_SEND + " text/plain Cricket Expert Live Line",
                send.getAction() + " " + send.getType() + " " + send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Get live cricket score faster than tv."));
    }
}
