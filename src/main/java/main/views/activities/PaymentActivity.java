/*
 * Opens a server payment page in a full-screen WebView and closes itself when the page reports a
 * result. onCreate builds the request URL from the stored token and the launching intent's extras,
 * then calls loadPayment. loadPayment installs a WebViewClient and loads the URL. After each page
 * finishes, the client reads the page's HTML and turns its text into a status. A first
 * comma-separated field of ERROR or CANCEL ends in finishWithError, and SUCCESS ends in
 * finishWithSuccess; any other text leaves the page open. The urlView bar shows the current
 * address throughout.
 */
package main.views.activities;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.JsonReader;
import android.util.JsonToken;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.BaseActivity;
import app.ui.LayoutSizer;
import app.ui.PopupHelper;

import app.storage.UserPrefs;
import h.z0.listeners.PaymentClickListener;

import ir.lithiumx57.podcast.R;

import java.io.IOException;
import java.io.StringReader;

import main.LiApp;

public class PaymentActivity extends BaseActivity {
    public TextView urlView;
    public WebView webView;
    /**
     * Full payment URL, built once in onCreate and loaded again on every loadPayment call.
     */
    public String url;
    public RelativeLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_payment);
        urlView = findViewById(R.id.url);
        webView = findViewById(R.id.webview);
        container = findViewById(R.id.container);


        LayoutSizer.setUnitHeight(urlView);
        urlView.setOnClickListener(new PaymentClickListener(this));
        // The user token is a path segment, so the URL depends on UserPrefs already holding it
        // when this screen opens.
        url = LiApp.apiUrl + "start-payment/" + UserPrefs.getToken();

        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String type = extras.getString("type");
                boolean withWallet = extras.getBoolean("withWallet");
                // Extras without a "withWallet" key give false. With type "package", package_id 5
                // and withWallet true, the URL ends
                // "?withWallet=true&type=package&package_id=5&withWallet=true". Any type other
                // than package or wallet adds only the withWallet query.
                url += "?withWallet=" + withWallet;

                if (type != null && type.equals("package")) {
                    String packageId = extras.getString("package_id");
                    url += "&type=" + type + "&package_id=" + packageId + "&withWallet=" + withWallet;
                } else if (type != null && type.equals("wallet")) {
                    String wallet = extras.getString("wallet");
                    url += "&type=" + type + "&wallet=" + wallet;
                }
            }
        }

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page to work and for the page-text read in onPageFinished.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);


        // Exposes a JsBridge to page scripts under the name htmlViewer, the name that the
        // pre-KitKat branch of onPageFinished calls into.
        webView.addJavascriptInterface(new JsBridge(), "htmlViewer");
        loadPayment();
    }

    /**
     * Static hook that reruns loadPayment, which installs a fresh client and loads url from the
     * start.
     */
    public static void reloadPage(PaymentActivity activity) {
        activity.loadPayment();
    }

    /**
     * Shows a wait snackbar that stays up until onPageFinished dismisses it. The client is
     * replaced on every call, so repeated reloads never stack handlers.
     */
    public final void loadPayment() {
        PopupHelper.showSnackbar(container, "لطفا صبر کنید");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String webUrl) {
                // Runs for every sub-resource, so the address bar follows redirects while a page
                // is still loading.
                urlView.setText(webView.getUrl());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                PopupHelper.dismissSnackbar();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    // In KitKat+ you should use the evaluateJavascript method
                    webView.evaluateJavascript("document.getElementsByTagName('html')[0].innerHTML", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            // evaluateJavascript delivers its result JSON-encoded, so the
                            // innerHTML arrives as a quoted string that has to be unescaped before
                            // use.
                            JsonReader reader = new JsonReader(new StringReader(s));

                            // Must set lenient to parse single values
                            reader.setLenient(true);

                            try {
                                urlView.setText(webView.getUrl());
                                // The result is JSON null when the script yields nothing, and
                                // anything that is not a string is ignored.
                                if (reader.peek() != JsonToken.NULL) {
                                    if (reader.peek() == JsonToken.STRING) {
                                        String content = reader.nextString();

                                        if (content != null) {
                                            // Html.fromHtml drops the markup and keeps the visible
                                            // text. A page showing "ERROR,Card declined" splits
                                            // into ["ERROR", "Card declined"] and ends in
                                            // finishWithError with "Card declined" as the toast.
                                            String text = Html.fromHtml(content).toString();
                                            String[] status = text.split(",");
                                            if (status[0].equals("ERROR")) {

                                                // When the text has no comma, split returns a single
                                                // element, so the default message is used instead.
                                                if (status.length > 1 && status[1] != null) {
                                                    finishWithError(PaymentActivity.this, status[1]);
                                                } else {
                                                    finishWithError(PaymentActivity.this, null);
                                                }
                                            } else if (status[0].equals("CANCEL")) {
                                                finishWithError(PaymentActivity.this, null);

                                            } else if (status[0].equals("SUCCESS")) {
                                                if (status.length > 1 && status[1] != null) {
                                                    finishWithSuccess(PaymentActivity.this, status[1]);
                                                } else {
                                                    finishWithSuccess(PaymentActivity.this, null);
                                                }
                                            }

                                        }
                                    }
                                }
                            } catch (IOException e) {
                                // A read failure is only logged, and the activity stays on the
                                // current page.
                                e.printStackTrace();
                            }
                        }
                    });
                } else {

                    // In pre-KitKat you need to use the loadUrl method with the "javascript:" prefix.
                    webView.loadUrl("javascript:window.htmlViewer.get(document.getElementsByTagName('html')[0].innerHTML);");
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // After a cancel the page does not load, so no status text arrives and the
                // activity stays open.
                handler.cancel(); // Do not load pages whose certificate fails validation
            }
        });
        webView.loadUrl(this.url);
    }

    /**
     * Toasts the given message, or a default error text when it is null, then finishes. setResult
     * is never called here, so the caller gets RESULT_CANCELED.
     */
    public static void finishWithError(PaymentActivity activity, String message) {
        Toast.makeText(activity, (message != null) ? message : "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    public static void finishWithSuccess(PaymentActivity activity, String message) {
        // The toast uses LiApp.currentActivity as its context, not the activity that is finishing.
        Toast.makeText(LiApp.currentActivity, (message != null) ? message : "تراکنش با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result", "success");
        activity.finish();
    }


    public class JsBridge {
    }
}
