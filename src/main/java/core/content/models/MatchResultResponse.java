package core.content.models;

import java.util.ArrayList;

/**
 * One range of finished matches, as asked for by start and end position.
 */
public class MatchResultResponse {

    private ArrayList<Match> matches;

    public ArrayList<Match> getMatches() {
        return matches;
    }

    public static class Match {
        public int position;
        public String title;
        public String result;
    }
}
