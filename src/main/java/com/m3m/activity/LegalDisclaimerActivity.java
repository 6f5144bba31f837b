/*
 * Shows a disclaimer page in a WebView and, when the agree button is tapped, moves on to the
 * login, registration or start screen depending on two flags saved in the user_login preferences.
 * The WebView stays hidden behind a progress bar until a page finishes loading.
 */
package com.m3m.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.m3m.R;

public class LegalDisclaimerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Preferences file name, also opened by LoginActivity, which writes the two flags read here.
     */
    private static String USER_LOGIN = "user_login";
    WebView webView;
    ProgressBar progressBar;
    Button agreeButton;
    private SharedPreferences prefUserLogin;
    private SharedPreferences.Editor editor_userlogin;
    private boolean user_login, user_cpcheck;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_legal_disclaimer);

        prefUserLogin = getApplicationContext().getSharedPreferences(USER_LOGIN, 0);
        // The keys are the decimal text of resource ids, the same form LoginActivity uses when
        // writing them; both flags are read once here, so later changes go unseen until the
        // activity is recreated.
        user_login = prefUserLogin.getBoolean(String.valueOf(R.string.user_login_pref), false);
        user_cpcheck = prefUserLogin.getBoolean(String.valueOf(R.string.user_login_pref_cp), false);

        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        agreeButton = (Button) findViewById(R.id.agree_button);
        agreeButton.setOnClickListener(this);

        // JavaScript is enabled for the loaded page and zoom support is turned on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        webView.setWebViewClient(new Callback());

        webView.loadUrl("http://mobile-app.example/NewDisclaimer.aspx");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree_button:
                // Both flags set opens LoginActivity, only user_login set opens RegisterActivity,
                // and user_login unset opens StartActivity; each path slides the next screen up
                // and finishes this one.
                if (user_login) {
                    if (user_cpcheck) {
                        Intent i1 = new Intent(LegalDisclaimerActivity.this, LoginActivity.class);
                        startActivity(i1);
                        overridePendingTransition(R.anim.slide_up, R.anim.no_change);
                        finish();
                    } else {
                        Intent i = new Intent(LegalDisclaimerActivity.this, RegisterActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_up, R.anim.no_change);
                        finish();
                    }
                } else {
                    Intent i = new Intent(LegalDisclaimerActivity.this, StartActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_up, R.anim.no_change);
                    finish();
                }
                break;
        }
    }

    /**
     * Toggles the progress bar and the WebView so the page is shown only once loading finishes.
     */
    private class Callback extends WebViewClient {

        @Override

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            // Returning false lets the WebView load the link itself, while the progress bar covers
            // it until onPageFinished.
            return (false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }
}
