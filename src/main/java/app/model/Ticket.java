/*
 * A support ticket; getStatusText maps status 0 and 1 to their labels and every other value to a
 * third.
 */
package app.model;

public class Ticket {
    public int id;
    public int status;
    public String title;
    public String description;
    public String type;
    public String createdAt;

    public String getStatusText() {
        if (status == 0) {
            return "در انتظار پاسخ";
        } else if (status == 1) {
            return "پاسخ داده شده";
        }
        return "بسته شده";
    }
}
