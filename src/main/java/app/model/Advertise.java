/*
 * Plain advertisement fields; the advertises table keeps only type and path.
 */
package app.model;

public class Advertise {
    public String type;
    public String path;
    public String status;
    public String startedAt;
    public int startFrom;
}
