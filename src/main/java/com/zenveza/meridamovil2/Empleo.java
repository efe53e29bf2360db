/*
 * Shows a web page, whose URL is read from the "empleo" string resource, in a WebView with
 * JavaScript on. It connects the page's geolocation prompts to Android's runtime location
 * permission. When the page asks for location, the chrome client grants it at once if
 * ACCESS_FINE_LOCATION is already held. Otherwise it stores the origin and callback in fields and
 * requests the permission, sometimes after a rationale dialog. onRequestPermissionsResult then
 * answers the stored callback. A progress dialog covers the first load, and both back paths open
 * MainActivityMenu.
 */
package com.zenveza.meridamovil2;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zenveza.meridamovil2.modelos.usuario;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Empleo extends AppCompatActivity {

    private LinearLayout atras;
    /**
     * Shown before the page loads and dismissed in onPageFinished.
     */
    ProgressDialog loadingDialog;
    private usuario Usuario;
    private WebChromeClient mWebChromeClient;
    /**
     * The pending geolocation answer. It is set together with mGeoLocationRequiestOrigin while a
     * permission request is outstanding, and both are cleared once the request is answered.
     */
    private GeolocationPermissions.Callback mGeoLocationCallback;
    private String mGeoLocationRequiestOrigin;
    /**
     * Request code that identifies this request in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empleo);

        atras = (LinearLayout) findViewById(R.id.atras);
        atras.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Opens the menu explicitly before finishing, instead of relying on the back
                // stack.
                Intent intent = new Intent(Empleo.this, MainActivityMenu.class);
                startActivity(intent);
                finish();
            }
        });

        //Se cargan los datos del ususario
        Usuario = new usuario(getApplicationContext());
        // Same fixed internal id 1 as in DetalleReporte.
        Usuario.setInternalID(1);
        Usuario.load();

        loadingDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading_Dialog), true);

        WebView wb = (WebView)findViewById(R.id.evento_ubicacion_wv);
        mWebChromeClient = new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Drops any earlier pending prompt, so only the current origin and callback can be
                // answered.
                mGeoLocationRequiestOrigin = null;
                mGeoLocationCallback = null;

                // 1. Check if permission is not granted
                if(ContextCompat.checkSelfPermission(Empleo.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

                    // 2. Check if permission was denied before. If so you might need to show a Toast or dialog explaining why you need the permission
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Empleo.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {

                        // 2.1 Show a message to the user explaining why your app needs this permission. If the user accepts, request permission again
                        new AlertDialog.Builder(Empleo.this)
                                .setMessage(R.string.permission_location_rationale)
                                .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Both values are stored only when the user taps OK, right
                                        // before the request, so the result handler has a callback
                                        // to answer.
                                        mGeoLocationRequiestOrigin = origin;
                                        mGeoLocationCallback = callback;

                                        ActivityCompat.requestPermissions(Empleo.this,
                                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                                    }
                                })
                                .show();
                    }
                    else{
                        mGeoLocationRequiestOrigin = origin;
                        mGeoLocationCallback = callback;

                        ActivityCompat.requestPermissions(Empleo.this,
                                new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                    }
                }else{
                    // Permission is already held. invoke(origin, allow=true, retain=true) grants
                    // access, and the WebView remembers that choice for this origin.
                    callback.invoke(origin, true, true);
                }
            }
        };
        // The chrome client is attached before loadUrl, so geolocation prompts from the first page
        // reach it.
        wb.setWebChromeClient(mWebChromeClient);
        // The page's location API needs JavaScript.
        wb.getSettings().setJavaScriptEnabled(true);

        try {
            // Each user field is form-encoded in UTF-8, so a space becomes "+" and "é" becomes
            // "%C3%A9". The pieces are joined as name=value pairs separated by "&".
            String serviceURL =  ("nombre=" + URLEncoder.encode(Usuario.getCNombre(),"UTF-8") +"&apellido1="+ URLEncoder.encode(Usuario.getCApellido1(),"UTF-8")+
                    "&apellido2="+ URLEncoder.encode(Usuario.getCApellido2(),"UTF-8")+ "&calle=" + URLEncoder.encode(Usuario.getCCalle(),"UTF-8")+
                    "&numero="+ URLEncoder.encode(Usuario.getCNumero(),"UTF-8")+   "&cruzamiento1=" + URLEncoder.encode(Usuario.getCCruzamiento1(),"UTF-8") +"&cruzamiento2="+ URLEncoder.encode(Usuario.getCCruzamiento2(),"UTF-8")+
                    "&colonia=" + URLEncoder.encode(Usuario.getCColonia(),"UTF-8")+"&telefono="+ URLEncoder.encode(Usuario.getCTelefono(),"UTF-8")+
                    "&email="+ URLEncoder.encode(Usuario.getCCorreo(),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Loads the address stored in the "empleo" string resource.
        wb.loadUrl(getString(R.string.empleo));

        // Because a WebViewClient is set, links open inside this WebView rather than in an
        // external browser.
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The page that asked for the location gets the user's answer
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION && mGeoLocationCallback != null) {
            // Location is allowed only if the first result is PERMISSION_GRANTED. An empty
            // grantResults, which comes from a cancelled request, counts as denied. retain=false
            // means the page will be asked again next time.
            mGeoLocationCallback.invoke(mGeoLocationRequiestOrigin, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED, false);
            // Clearing both fields means a later result with no pending prompt is ignored.
            mGeoLocationCallback = null;
            mGeoLocationRequiestOrigin = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the menu screen and closes this one.
        Intent intent = new Intent(this, MainActivityMenu.class);
        startActivity(intent);
        finish();
    }

}
