/*
 * Binds SeriesMatch items to row_match rows. The title is "teamA vs teamB" and the subtitle is the
 * match title and date. Each team's image file name is passed to loadImage together with imageURL.
 */
package cricket.live.adapters;

import android.content.Context;
import android.view.View;

import com.liveCricketIpl.Score.R;
import com.selveno.utility.ItemAdapter;

import core.content.models.SeriesMatch;

import java.util.ArrayList;

/**
 * Matches, each with both teams' images from the image URL.
 */
public class MatchAdapter extends ItemAdapter<SeriesMatch> {

    private final String imageURL;

    public MatchAdapter(Context context, ArrayList<Object> items, String imageURL) {
        super(context, items, R.layout.row_match);
        this.imageURL = imageURL;
    }

    @Override
    protected void bind(View row, SeriesMatch match) {
        // A null team name shows as "null", because string concatenation renders null that way.
        setText(row, R.id.tv_title, match.teamA + " vs " + match.teamB);
        setText(row, R.id.tv_subtitle, match.title + ", " + match.date);
        loadImage(row, R.id.img_team_a, imageURL, match.teamAImage);
        loadImage(row, R.id.img_team_b, imageURL, match.teamBImage);
    }
}
