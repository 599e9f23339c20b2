package app.ads.model;

/** One row of the table SHOtbyy. */
public class ByTag {
    public int id;
    public String name;
    public String extra;

    /**
     * Leaves id at 0 and both strings null until they are set.
     */
    public ByTag() {
    }

    public ByTag(int id, String name, String extra) {
        this.id = id;
        this.name = name;
        this.extra = extra;
    }
}
