/*
 * A bold, white-on-dark text view that heads one team's innings in the Playing XI list.
 */
package cricket.live.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import cricket.live.models.responses.PlayingXiResponse.PlayerInfo;

/**
 * The header of a team's innings in the Playing XI list.
 */
public class PlayerGroupHeader extends TextView {

    public PlayerGroupHeader(Context context, PlayerInfo player) {
        super(context);
        // Team "Team A" and innings 2 give "Team A - Innings 2".
        setText(player.getTeam() + " - Innings " + player.getInnings());
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.parseColor("#37474F"));
        // These paddings are raw pixels and are not scaled by density.
        setPadding(24, 16, 24, 16);
    }
}
