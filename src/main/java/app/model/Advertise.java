package app.model;

public class Advertise {
    public String type;
    public String path;
    public String link;
    public String imageUrl;
    public int order;
}
