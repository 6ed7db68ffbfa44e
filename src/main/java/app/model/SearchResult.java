/*
 * Plain fields of one search hit, carrying its own id and a productId.
 */
package app.model;

public class SearchResult {
    public int id;
    public int productId;
    public String title;
    public String imagePath;
    public String description;
    public String speaker;
    public String time;
    public String type;
}
