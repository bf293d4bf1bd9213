/*
 * Holds one dars row for the list: an id, a display number, a title and a duration text. Only id
 * and title can change after construction.
 */
package app.playlist;

public class DarsItem {
    public int id;
    public final int number;
    public String title;
    public final String duration;

    public DarsItem(int id, int number, String title, String duration) {
        this.id = id;
        this.title = title;
        this.duration = duration;
        this.number = number;
    }
}
