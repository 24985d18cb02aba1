/*
 * Shows each team standing as a row_item row, through ItemAdapter's row binding.
 */
package app.core.adapter;

import android.content.Context;
import android.view.View;

import com.liveCricketIpl.Score.R;
import com.selveno.utility.ItemAdapter;

import core.content.models.PointsTableResponse.TeamStanding;

import java.util.ArrayList;

/**
 * Teams with their points.
 */
public class TeamAdapter extends ItemAdapter<TeamStanding> {

    /**
     * The items are Objects, so AdView rows can sit among the standings; ItemAdapter calls bind
     * only for items that are not AdView.
     */
    public TeamAdapter(Context context, ArrayList<Object> items) {
        super(context, items, R.layout.row_item);
    }

    @Override
    protected void bind(View row, TeamStanding team) {
        setText(row, R.id.tv_title, team.team);
        // Example: points 8 and played 5 give "8 points from 5 matches".
        setText(row, R.id.tv_subtitle, team.points + " points from " + team.played + " matches");
    }
}
