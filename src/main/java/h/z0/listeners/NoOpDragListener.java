/*
 * Returns false for every drag event, so the view gets no more events for that drag. The activity
 * argument is ignored.
 */
package h.z0.listeners;

import android.view.DragEvent;
import android.view.View;

import main.views.activities.ProductActivity;

public class NoOpDragListener implements View.OnDragListener {

    public NoOpDragListener(ProductActivity activity) {

    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        return false;
    }
}
