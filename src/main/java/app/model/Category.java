/*
 * Row of the categories table, filled by BaseDbHelper.readCategory.
 */
package app.model;

public class Category {
    public int id;
    public String name;
    public int parent;
}
