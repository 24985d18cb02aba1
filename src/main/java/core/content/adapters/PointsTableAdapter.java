/*
 * Shows one team of the points table per row_match row: its name, a tally line and a single team
 * image.
 */
package core.content.adapters;

import android.content.Context;
import android.view.View;

import com.liveCricketIpl.Score.R;
import com.selveno.utility.ItemAdapter;

import core.content.models.PointsTableResponse.TeamStanding;

import java.util.ArrayList;

public class PointsTableAdapter extends ItemAdapter<TeamStanding> {

    private final String imageURL;

    public PointsTableAdapter(Context context, ArrayList<TeamStanding> items, String imageURL) {
        super(context, items, R.layout.row_match);
        this.imageURL = imageURL;
    }

    @Override
    protected void bind(View row, TeamStanding standing) {
        setText(row, R.id.tv_title, standing.team);
        // Played 5, won 3, lost 2 and points 6 give "P 5  W 3  L 2  Pts 6".
        setText(row, R.id.tv_subtitle, "P " + standing.played + "  W " + standing.won
                + "  L " + standing.lost + "  Pts " + standing.points);
        loadImage(row, R.id.img_team_a, imageURL, standing.image);
        // The layout has two image slots and a standing fills only one, so the second slot is
        // hidden.
        row.findViewById(R.id.img_team_b).setVisibility(View.GONE);
    }
}
