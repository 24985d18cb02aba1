/*
 * Parsed upcoming-matches reply: a success flag and the matches, each with the matchId that a row
 * tap stores in HomeActivity.
 */
package cricket.live.models.responses;

import java.util.ArrayList;

public class UpcomingMatchesResponse {

    private boolean success;
    private ArrayList<Match> data;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<Match> getData() {
        return data;
    }

    public static class Match {
        public String matchId;
        public String teamA;
        public String teamB;
        public String date;
    }
}
