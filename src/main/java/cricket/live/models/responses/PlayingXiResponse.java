/*
 * Parsed Playing XI reply: a success flag and a list of players, each with name, role, team and
 * innings. Team and innings feed the list's group headers.
 */
package cricket.live.models.responses;

import java.util.ArrayList;

public class PlayingXiResponse {

    private boolean success;
    private ArrayList<PlayerInfo> data;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<PlayerInfo> getData() {
        return data;
    }

    public static class PlayerInfo {
        private String team;
        private int innings;
        public String name;
        public String role;

        public String getTeam() {
            return team;
        }

        public int getInnings() {
            return innings;
        }
    }
}
