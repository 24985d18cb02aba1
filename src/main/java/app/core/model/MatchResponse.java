/*
 * Holds the match-stats reply from ApiService.getMatchStats: a success flag and a list of
 * MatchInfo. Each MatchInfo has a detail line and three title and content pairs of HTML.
 */
package app.core.model;

import java.util.ArrayList;

public class MatchResponse {

    /**
     * The Gson converter fills these private fields from the JSON keys of the same name, and there
     * are no setters, so renaming a field stops it from being filled.
     */
    private boolean success;
    private ArrayList<MatchInfo> data;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<MatchInfo> getData() {
        return data;
    }

    /**
     * A match's detail line and up to three tabs of HTML; a tab without a title is not shown.
     */
    public static class MatchInfo {
        private String matchDetail;
        /**
         * The title and content on one line make up one tab; the content is the HTML that the tab
         * shows.
         */
        private String firstTabTitle, firstTabContent;
        private String secondTabTitle, secondTabContent;
        private String thirdTabTitle, thirdTabContent;

        public String getMatchDetail() {
            return matchDetail;
        }

        public String getFirstTabTitle() {
            return firstTabTitle;
        }

        public String getFirstTabContent() {
            return firstTabContent;
        }

        public String getSecondTabTitle() {
            return secondTabTitle;
        }

        public String getSecondTabContent() {
            return secondTabContent;
        }

        public String getThirdTabTitle() {
            return thirdTabTitle;
        }

        public String getThirdTabContent() {
            return thirdTabContent;
        }
    }
}
