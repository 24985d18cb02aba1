package core.content.models;

/**
 * A match of a series; the images are file names under the team image URL.
 */
public class SeriesMatch {
    public String title;
    public String teamA;
    public String teamB;
    public String teamAImage;
    public String teamBImage;
    public String date;
}
