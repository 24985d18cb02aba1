package core.content.adapters;

import android.content.Context;

import cricket.live.adapters.MatchAdapter;

import java.util.ArrayList;

/**
 * A series' matches, each with both teams' images from the team image URL.
 */
public class SeriesMatchAdapter extends MatchAdapter {

    public SeriesMatchAdapter(Context context, ArrayList<Object> items, String teamURL) {
        super(context, items, teamURL);
    }
}
