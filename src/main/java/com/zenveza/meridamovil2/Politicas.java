/*
 * Shows the privacy policy page in a WebView with JavaScript enabled, taking its address from a
 * string resource. A modal loading dialog opened in onCreate stays up until the WebViewClient's
 * onPageFinished callback closes it. Back navigation checks whether a local user record exists to
 * decide where to go.
 */
package com.zenveza.meridamovil2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenveza.meridamovil2.modelos.usuario;

public class Politicas extends AppCompatActivity {

    private usuario Usuario;
    ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_politicas);

        loadingDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading_Dialog), true);

        WebView wb = (WebView)findViewById(R.id.evento_ubicacion_wv);
        wb.setWebViewClient(new WebViewClient());

        wb.getSettings().setJavaScriptEnabled(true);
        wb.loadUrl(getString(R.string.politica_privacidad));



        // Replaces the plain client set above, so this client's onPageFinished is the one that
        // dismisses the dialog.
        wb.setWebViewClient( new WebViewClient() {  // el callback en la clase del webView
            @Override
            public void onPageFinished(WebView view, String url) {//este método se ejecuta al terminar de cargar la url
                loadingDialog.dismiss();

            }});

    }

    @Override
    public void onBackPressed() {
        // The user with internal ID 1 is loaded; if that succeeds the menu opens, otherwise the
        // login screen does.
        Usuario = new usuario(getApplicationContext());
        Usuario.setInternalID(1);
        if (Usuario.load()){
            Intent intent = new Intent(this, MainActivityMenu.class);
            startActivity(intent);
            finish();
        }else{
            Intent intent = new Intent(this, Login.class);
            startActivity(intent);
            finish();
        }
    }

}
