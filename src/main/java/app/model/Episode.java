/*
 * Episode fields that travel between Android components as a Parcel; the constructor reads exactly
 * the order writeToParcel writes, and getImageUrl joins the site URL and image path.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import main.LiApp;

public class Episode implements Parcelable {
    public int id;
    public int productId;
    public int type;
    public int index;
    public boolean isFree;
    public String title;
    public String description;
    public String time;
    public String price;
    public String image;
    public String downloadCount;
    public String speaker;
    public String createdAt;
    public String sellCount;
    public String path;

    public Episode() {
    }

    /**
     * Reads must follow writeToParcel's order field by field; adding a field means adding it at
     * the same place in both.
     */
    protected Episode(Parcel in) {
        id = in.readInt();
        productId = in.readInt();
        type = in.readInt();
        index = in.readInt();
        // A boolean is sent as an int, 1 for true; any other value reads as false.
        isFree = in.readInt() == 1;
        title = in.readString();
        description = in.readString();
        time = in.readString();
        price = in.readString();
        image = in.readString();
        downloadCount = in.readString();
        speaker = in.readString();
        createdAt = in.readString();
        sellCount = in.readString();
        path = in.readString();
    }

    public String getImageUrl() {
        // Plain concatenation, so a null image gives the text "null" after the site URL.
        return LiApp.siteUrl + image;
    }

    public String getPriceText() {
        // Returns price as stored, with no formatting.
        return price;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(productId);
        dest.writeInt(type);
        dest.writeInt(index);
        dest.writeInt(isFree ? 1 : 0);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(time);
        dest.writeString(price);
        dest.writeString(image);
        dest.writeString(downloadCount);
        dest.writeString(speaker);
        dest.writeString(createdAt);
        dest.writeString(sellCount);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild Episodes and arrays of them from a Parcel.
     */
    public static final Creator<Episode> CREATOR = new Creator<Episode>() {
        @Override
        public Episode createFromParcel(Parcel in) {
            return new Episode(in);
        }

        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };
}
