/*
 * Plain package fields, all strings, including id and price.
 */
package app.model;

public class PackageItem {
    public String id;
    public String title;
    public String description;
    public String price;
}
