/*
 * Plain product fields, with none of Product's purchase or count data.
 */
package app.model;

public class ProductItem {
    public int id;
    public String title;
    public String description;
    public String image;
    public String price;
    public String speaker;
    public String type;
}
