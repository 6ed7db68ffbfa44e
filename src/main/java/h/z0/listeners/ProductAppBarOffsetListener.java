/*
 * Shows the title view only while the app bar is collapsed and sets it to GONE in every other
 * state. The product activity argument is not stored.
 */
package h.z0.listeners;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;

import main.views.activities.ProductActivity;
import ui.AppBarStateChangeListener;

public class ProductAppBarOffsetListener extends AppBarStateChangeListener {
    public final TextView titleView;

    public ProductAppBarOffsetListener(ProductActivity productActivity, TextView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state, int verticalOffset) {
        this.titleView.setVisibility(state.name().equals("COLLAPSED") ? View.VISIBLE : View.GONE);
    }
}
