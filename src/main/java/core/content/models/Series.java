/*
 * A series record whose id and title are read through getters.
 */
package core.content.models;

public class Series {

    private String id;
    private String title;
    public String dates;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
