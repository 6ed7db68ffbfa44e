package app.model;

public class HomeTexts {
    public String id;
    public String title;
    public String description;
    public String price;
}
