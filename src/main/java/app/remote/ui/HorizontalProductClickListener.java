/*
 * Opens ProductActivity for a tapped product, passing the product's id as the "id" extra and
 * starting it from LiApp.currentActivity. The adapter must hold a non-null listener at click time,
 * or a NullPointerException is thrown before any navigation.
 */
package app.remote.ui;

import android.content.Intent;
import android.view.View;

import app.model.Product;

import main.LiApp;
import main.views.activities.ProductActivity;

public class HorizontalProductClickListener implements View.OnClickListener{

    public final HorizontalProductAdapter adapter;
    public final Product item;

    public HorizontalProductClickListener(HorizontalProductAdapter adapter, Product item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {

        // The listener is read from the adapter at tap time, so a listener set after binding is
        // still seen.
        HorizontalProductAdapter.HorizontalProductListener listener = adapter.listener;
        Product item = this.item;
        if(listener == null)
            throw null;

        Intent intent = new Intent(LiApp.currentActivity , ProductActivity.class);

        intent.putExtra("id", item.id);
        LiApp.currentActivity.startActivity(intent);

    }

}
