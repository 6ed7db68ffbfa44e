/*
 * Bundles what a product detail callback for one episode dialog needs: the product activity, the
 * dialog's layout, title view and button, the episode, its list position and the dialog itself.
 * ProductDownloadClickListener reads the activity, episode, position and dialog from it to open
 * the package.
 */
package h.z0.listeners;

import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.ApiClient;
import app.model.Episode;
import main.views.activities.ProductActivity;

public class ProductDialogHolder implements ApiClient.ProductDetailCallback {
    public final Button button;
    public final Dialog dialog;
    public final Episode episode;
    public final LinearLayout layout;
    public final ProductActivity productActivity;
    public final int position;
    public final TextView titleView;

    public ProductDialogHolder(ProductActivity productActivity, LinearLayout layout, TextView titleView, Button button, Episode episode, int position, Dialog dialog) {
        this.productActivity = productActivity;
        this.layout = layout;
        this.titleView = titleView;
        this.button = button;
        this.episode = episode;
        this.position = position;
        this.dialog = dialog;
    }
}
