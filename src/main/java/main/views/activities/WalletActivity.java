/*
 * Lets the user type a top-up amount, shows it with digit grouping as they type, and opens
 * PaymentActivity with type "wallet" and the typed text as the amount. The back control simply
 * finishes the screen.
 */
package main.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.BaseActivity;

import ir.lithiumx57.podcast.R;

import java.text.NumberFormat;
import java.util.Locale;

import main.LiApp;

public class WalletActivity extends BaseActivity {
    public TextView backView;
    public TextView finalPriceView;
    public Button paymentButton;
    public EditText priceInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        backView = findViewById(R.id.back);
        paymentButton = findViewById(R.id.payment);
        finalPriceView = findViewById(R.id.finalPrice);
        priceInput = findViewById(R.id.txt_price);

        priceInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // An empty field counts as 0, so clearing the input shows "0" rather than failing
                // to parse.
                String inputString = priceInput.getText().toString();
                if (inputString.equals("")) {
                    inputString = "0";
                }
                double price = Double.parseDouble(inputString);
                // The Slovak locale groups digits with spaces, so typing 150000 shows "150 000".
                String formattedPrice = NumberFormat.getInstance(new Locale("sk", "SK"))
                        .format(price);
                finalPriceView.setText(formattedPrice);
                // Returning false lets the key still reach the EditText, so formatting never
                // swallows input.
                return false;
            }
        });


        paymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(LiApp.currentActivity, PaymentActivity.class);
                myIntent.putExtra("type", "wallet");
                // Sends the raw typed text. No withWallet extra is added, so PaymentActivity reads
                // it as false.
                myIntent.putExtra("wallet", priceInput.getText().toString());
                startActivity(myIntent);
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
}
