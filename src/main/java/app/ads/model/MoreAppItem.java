/*
 * Plain holder for one promoted app's title, description, package name, link and two image
 * addresses; the constructor sets every field in parameter order and nothing checks or copies the
 * values.
 */
package app.ads.model;

/** One app of the remote-config "otherapps" list. */
public class MoreAppItem {
    public String title;
    public String description;
    public String packageName;
    public String link;
    public String iconUrl;
    public String featureGraphic;

    public MoreAppItem(String title, String description, String packageName, String link, String iconUrl, String featureGraphic) {
        this.title = title;
        this.description = description;
        this.packageName = packageName;
        this.link = link;
        this.iconUrl = iconUrl;
        this.featureGraphic = featureGraphic;
    }
}
