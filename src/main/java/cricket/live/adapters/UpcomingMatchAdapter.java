/*
 * Lists upcoming matches in row_item rows and makes each row open its match. A tap writes the
 * match id to HomeActivity's static matchId and turns the home pager to the Stats tab.
 */
package cricket.live.adapters;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.liveCricketIpl.Score.R;
import com.selveno.activity.HomeActivity;
import com.selveno.utility.ItemAdapter;

import app.main.adapter.HomePagerAdapter;
import cricket.live.models.responses.UpcomingMatchesResponse.Match;

import java.util.ArrayList;

/**
 * Upcoming matches; a tap makes the match HomeActivity's match and shows its Stats tab.
 */
public class UpcomingMatchAdapter extends ItemAdapter<Match> {

    public UpcomingMatchAdapter(Context context, ArrayList<Object> items) {
        super(context, items, R.layout.row_item);
    }

    @Override
    protected void bind(View row, final Match match) {
        setText(row, R.id.tv_title, match.teamA + " vs " + match.teamB);
        setText(row, R.id.tv_subtitle, match.date);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is stored before the page switch, so it is already set when Stats is
                // selected.
                HomeActivity.matchId = match.matchId;
                // The pager is looked up from the root view, so R.id.pager must be in the same
                // window as the row.
                ViewPager pager = view.getRootView().findViewById(R.id.pager);
                pager.setCurrentItem(HomePagerAdapter.STATS_TAB);
            }
        });
    }
}
