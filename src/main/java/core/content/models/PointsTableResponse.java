package core.content.models;

import java.util.ArrayList;

public class PointsTableResponse {

    private ArrayList<TeamStanding> standings;

    public ArrayList<TeamStanding> getStandings() {
        return standings;
    }

    /**
     * A team's row of the table; image is a file name under the image URL.
     */
    public static class TeamStanding {
        public String team;
        public String image;
        public int played;
        public int won;
        public int lost;
        public int points;
    }
}
