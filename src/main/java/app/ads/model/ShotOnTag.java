/*
 * Mutable record of one tag row, an id plus four strings; the no-argument constructor leaves the
 * id at zero and the strings null so that a row can be filled in field by field.
 */
package app.ads.model;

/** One row of the table shotOOn. */
public class ShotOnTag {
    public int id;
    public String tagName;
    public String shotByTag;
    public String shotOnName;
    public String shotOnExtra;

    public ShotOnTag() {
    }

    public ShotOnTag(int id, String tagName, String shotByTag, String shotOnName, String shotOnExtra) {
        this.id = id;
        this.tagName = tagName;
        this.shotByTag = shotByTag;
        this.shotOnName = shotOnName;
        this.shotOnExtra = shotOnExtra;
    }
}
