/*
 * Shows a PDF page fetched from the API's showPdf endpoint in a full-screen WebView. JavaScript
 * and plugins are enabled, and the client keeps every link inside this view.
 */
package main.views.activities;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import main.LiApp;

public class PdfViewerActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        final PdfWebViewClient client = new PdfWebViewClient();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(client);
        webView.loadUrl(LiApp.apiUrl + "showPdf");
        setContentView(webView);
    }

    public class PdfWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load each clicked URL itself, so links never leave
            // the app.
            return false;
        }
    }
}
