/*
 * Shows the page named by the "URL" extra in a WebView with JavaScript enabled, loading it only
 * when its scheme is http or https. The on-screen back control just finishes, while the system
 * back button opens MainActivityMenu.
 */
package com.zenveza.meridamovil2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class InfoNotificaciones extends AppCompatActivity {

    private LinearLayout atras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_notificaciones);

        String url = getIntent().getExtras().getString("URL");

        WebView wb = (WebView)findViewById(R.id.evento_ubicacion_wv);
        // A plain WebViewClient keeps link navigation inside this view.
        wb.setWebViewClient(new WebViewClient());
        wb.getSettings().setJavaScriptEnabled(true);
        // For a null URL or any other scheme, the WebView stays blank.
        if (esUrlWeb(url)) {
            wb.loadUrl(url);
        }

        atras = (LinearLayout) findViewById(R.id.atras);
        atras.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                InfoNotificaciones.this.finish();
            }
        });

    }
    private static boolean esUrlWeb(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public void onBackPressed() {
        // The system back button opens the menu, while the on-screen back control only finishes.
        Intent intent = new Intent(this, MainActivityMenu.class);
        startActivity(intent);
        finish();
    }
}
