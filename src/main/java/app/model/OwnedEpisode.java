/*
 * An owned item; getUrl joins LiApp.siteUrl and path directly, and OwnedEpisodeClickListener
 * branches on type.
 */
package app.model;

import main.LiApp;

public class OwnedEpisode {
    public int tId;
    public int productId;
    public int kind;
    public String image;
    public String title;
    public String description;
    public String speaker;
    public String type;
    public String path;
    public String time;

    public String getUrl() {
        return LiApp.siteUrl + path;
    }
}
