/*
 * Section title texts; the texts table has one column per field.
 */
package app.model;

public class StoreTexts {
    public String episodes;
    public String products;
    public String mostSellProducts;
    public String mostPopularEpisodes;
    public String mostPopularProducts;
}
