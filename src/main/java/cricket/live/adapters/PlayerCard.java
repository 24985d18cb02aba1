package cricket.live.adapters;

import android.content.Context;
import android.widget.TextView;

import cricket.live.models.responses.PlayingXiResponse.PlayerInfo;

/**
 * A player of the Playing XI list: name and role.
 */
public class PlayerCard extends TextView {

    public PlayerCard(Context context, PlayerInfo player) {
        super(context);
        setText(player.name + " (" + player.role + ")");
        setPadding(40, 12, 24, 12);
    }
}
