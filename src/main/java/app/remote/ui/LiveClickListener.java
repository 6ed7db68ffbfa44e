/*
 * Click handler that pairs a LiveAdapter with one Advertise; a click throws NullPointerException
 * when the adapter's listener is null.
 */
package app.remote.ui;

import android.view.View;

import app.model.Advertise;

public class LiveClickListener implements View.OnClickListener{

    public final LiveAdapter adapter;
    public final Advertise item;

    public LiveClickListener(LiveAdapter adapter, Advertise item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {

        // Only requires that a listener is set
        if (adapter.listener == null)
            throw null;

    }
}
