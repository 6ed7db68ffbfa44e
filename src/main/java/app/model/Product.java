/*
 * Product fields for store screens; BaseDbHelper caches some of them, storing price in the amount
 * column.
 */
package app.model;

import main.LiApp;

public class Product {
    public int id;
    public int categoryId;
    public boolean isPurchased;
    public boolean showNote;
    public String title;
    public String description;
    public String time;
    public String price;
    public String speaker;
    public String image;
    public String note;
    public String episodesCount;
    public String type;
    public String viewCount;
    public String sellCount;
    public String createdAt;

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        // Concatenated directly, so any separator must be in siteUrl or image.
        return LiApp.siteUrl + image;
    }
}
