/*
 * Shows a web page in a WebView, first loaded by a form-encoded POST of the stored user's name,
 * address, phone and email. The WebViewClient keeps every navigation inside the view except URLs
 * listed in a string resource, which go to another app; it also shows a progress dialog for each
 * page and an alert for load errors. The WebChromeClient connects page location requests to the
 * runtime location permission and page file inputs to a system picker. Each pending WebView
 * callback is kept in a field until onRequestPermissionsResult or onActivityResult answers it. The
 * back control and the back key both open the menu activity and finish this one.
 */
package com.zenveza.meridamovil2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenveza.meridamovil2.modelos.usuario;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Tamites  extends AppCompatActivity {


    private LinearLayout atras;

    WebView wb ;

    private final static int FCR=1;
    private usuario Usuario;
    String postData;

    AlertDialog alertDialog;

    /**
     * Shared by both shouldOverrideUrlLoading overloads, onPageStarted and onPageFinished.
     * loadingFinished becomes true only when a page finishes with no redirect pending. redirect
     * marks a navigation that started before the previous page had finished.
     */
    boolean loadingFinished;
    boolean redirect;

    ProgressDialog loadingDialog;
    ValueCallback<Uri> mUploadMessage;
    private final static int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    /**
     * Origin and callback of a location request waiting for the permission dialog;
     * onRequestPermissionsResult uses them and clears them.
     */
    private String mGeoLocationRequiestOrigin;
    private GeolocationPermissions.Callback mGeoLocationCallback;
    private ValueCallback mFIlePathCallback;
    private ValueCallback mFIlePathCallbackLollipop;
    private static final int REQUEST_SELECT_FILE = 100;
    private static final int REQUEST_SELECT_FILE_LEGACY = 1002;
    /**
     * The one file chooser callback still waiting for a result; it is answered in
     * onActivityResult, or with an empty array when a new chooser opens or no picker app exists.
     */
    ValueCallback<Uri[]> mUploadMessageArr;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tamites);

        //Boton Atras
        atras = findViewById(R.id.atras);
        atras.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Tamites.this, MainActivityMenu.class);
                startActivity(intent);
                finish();
                System.gc();

            }
        });

        // Space-separated list from a string resource. Entries are matched by exact string
        // equality, so a URL that differs only by a trailing slash or a query string is not
        // treated as listed.
        String[] urls_validar = getString(R.string.urls_validar).split(" ");
        wb=(WebView)findViewById(R.id.evento_ubicacion_wv);
        wb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // setSafeBrowsingEnabled exists only from API 26.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            wb.getSettings().setSafeBrowsingEnabled(true);
        }
        wb.getSettings().setDomStorageEnabled(true);
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setSupportMultipleWindows(true);
        wb.getSettings().setAllowFileAccess(false);
        wb.getSettings().setAppCacheEnabled(false);
        wb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        wb.setClickable(true);


        // Loads the user record with internal ID 1, the same record that completarDireccion reads.
        Usuario = new usuario(getApplicationContext());
        Usuario.setInternalID(1);
        Usuario.load();
        postData=null;
        try {
            // Each value is URL-encoded as UTF-8, so "Calle 60" becomes "Calle+60" and an '&' in a
            // value becomes %26 and cannot split the body. The result is an
            // application/x-www-form-urlencoded body of ten fields.
            postData = "nombre="+ URLEncoder.encode(Usuario.getCNombre(),"UTF-8")
                    +"&apellido1="+ URLEncoder.encode(Usuario.getCApellido1(),"UTF-8")
                    +"&apellido2="+URLEncoder.encode(Usuario.getCApellido2(),"UTF-8")
                    +"&calle="+URLEncoder.encode(Usuario.getCCalle(),"UTF-8")
                    +"&numero="+URLEncoder.encode(Usuario.getCNumero(),"UTF-8")
                    +"&cruzamiento1="+URLEncoder.encode(Usuario.getCCruzamiento1(),"UTF-8")
                    +"&cruzamiento2="+URLEncoder.encode(Usuario.getCCruzamiento2(),"UTF-8")
                    +"&colonia="+URLEncoder.encode(Usuario.getCColonia(),"UTF-8")
                    +"&telefono="+URLEncoder.encode(Usuario.getCTelefono(),"UTF-8")
                    +"&email="+URLEncoder.encode(Usuario.getCCorreo(),"UTF-8")
;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // postUrl sends postData as the POST body. After encoding the string is plain ASCII, so
        // the platform charset used by getBytes does not change the bytes.
        wb.postUrl(getString(R.string.tramites), postData.getBytes());
        wb.setWebViewClient(new WebViewClient() {
            ProgressDialog prDialog;
            @Override
            public boolean shouldOverrideUrlLoading( WebView view, String url) {
                // A URL arriving while the previous page has not finished is taken as a redirect,
                // and onPageStarted reloads for it.
                if (!loadingFinished) {
                    redirect = true;
                }
                loadingFinished = false;
                boolean redireccionar = false;
                // Every entry is compared, even after a match is found; one exact match is enough
                // to send the URL out.
                if(urls_validar.length>0){
                    for(String validar:urls_validar){
                        if (url.equals(validar)) {
                            redireccionar = true;
                        }
                    }
                }

                // Las URLs listadas se abren fuera de la aplicacion
                if (redireccionar) {
                    // ACTION_VIEW hands the URL to whichever app the system picks for it.
                    // Returning true keeps the WebView from also loading it.
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    // Loads the URL explicitly and returns true, so the WebView does not load it
                    // a second time.
                    view.loadUrl(url);
                    return true;
                }

            }

            @RequiresApi( 24 )
            @Override
            public boolean shouldOverrideUrlLoading( WebView view, WebResourceRequest request ) {
                // Same logic as the older overload, but with the URL taken from the request.
                String url = request.getUrl().toString();
                if (!loadingFinished) {
                    redirect = true;
                }
                loadingFinished = false;
                boolean redireccionar = false;
                if(urls_validar.length>0){
                    for(String validar:urls_validar){
                        if (url.equals(validar)) {
                            redireccionar = true;
                        }
                    }
                }

                if (redireccionar) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }

            }

            @Override
            public void onPageStarted( WebView view, String url, Bitmap favicon) {
                // Cancels the dialog from an earlier page, so only one progress dialog shows at a
                // time.
                if (prDialog != null && prDialog.isShowing()){
                    prDialog.cancel();
                }

                // Clears the flag first, then reloads the view's current URL.
                if (redirect) {
                    redirect = false;
                    view.loadUrl(view.getUrl());
                }
                // The dialog is cancelable, so the user can close it with back while the page
                // keeps loading.
                prDialog = ProgressDialog.show(Tamites.this, null, getResources().getString(R.string.loading_Dialog));
                prDialog.setCancelable(true);

                loadingFinished = false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished( WebView view, String url) {
                // Quita target="_blank" de los enlaces para que se abran en el mismo WebView
                wb.loadUrl("javascript:(function() { var listaLinks = []; listaLinks = document.getElementsByTagName('a'); for (var i = 0; i < listaLinks.length; i++) {listaLinks[i].target == '_blank' && listaLinks[i].removeAttribute('target');}})()");

                // Stays false while a redirect is pending, so the next shouldOverrideUrlLoading
                // marks no redirect only after a clean finish.
                if (!redirect) {
                    loadingFinished = true;
                }

                // prDialog was set by onPageStarted for this load.
                prDialog.cancel();
                prDialog.dismiss();

                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // One AlertDialog is created lazily and reused. Title, message and button are set
                // again on each error, so the dialog shows the latest description.
                if (alertDialog == null) {
                    alertDialog = new AlertDialog.Builder(Tamites.this).create();
                }
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                // The listener is empty; tapping OK only closes the dialog.
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            }

        });
        wb.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // A request still pending from an earlier prompt is dropped here, and the new one
                // replaces it.
                mGeoLocationRequiestOrigin = null;
                mGeoLocationCallback = null;
                // If the permission is already granted, the page is answered at once; the last
                // argument true lets the WebView keep this answer for the origin.
                if (ContextCompat.checkSelfPermission(Tamites.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // When a rationale is due, the origin and callback are stored and the
                    // permission is requested only after the user taps OK.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Tamites.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        new AlertDialog.Builder(Tamites.this)
                                .setMessage(R.string.permission_location_rationale)
                                .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mGeoLocationRequiestOrigin = origin;
                                        mGeoLocationCallback = callback;
                                        ActivityCompat.requestPermissions(Tamites.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                                    }
                                })
                                .show();
                    } else {
                        mGeoLocationRequiestOrigin = origin;
                        mGeoLocationCallback = callback;
                        ActivityCompat.requestPermissions(Tamites.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                    }
                } else {
                    callback.invoke(origin, true, true);
                }
            }

            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {


                // An earlier chooser still waiting gets an empty selection before its callback is
                // replaced.
                if (mUploadMessageArr != null) {

                    mUploadMessageArr.onReceiveValue(new Uri[0]);
                    mUploadMessageArr = null;

                }

                mUploadMessageArr = filePathCallback;

                String[] mimetypes = {
                        "image/jpg",
                        "image/jpeg",
                        "image/gif",
                        "image/png",
                        "application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                        "application/vnd.ms-excel",
                        "application/zip",
                        "application/pdf"
                };
                Intent intent = fileChooserParams.createIntent();
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                intent.setType("*/*");

                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {

                    mUploadMessageArr.onReceiveValue(new Uri[0]);
                    mUploadMessageArr = null;

                    Toast.makeText(Tamites.this,"No se pudo abrir el archivo",Toast.LENGTH_LONG).show();
                    // true: the callback was answered here, and the WebView must not answer it again
                    return true;
                }

                // true means this activity will answer the callback, which happens in
                // onActivityResult.
                return true;
            }

        });

    }


    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // parseResult gives the picked URIs, or null when the user cancels, and null tells the
        // page nothing was chosen. Clearing the field lets the next chooser start fresh.
        if (requestCode == REQUEST_SELECT_FILE && mUploadMessageArr != null) {

            mUploadMessageArr.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode,intent));
            mUploadMessageArr = null;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The page that asked for the location gets the user's answer
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION && mGeoLocationCallback != null) {
            // An empty grantResults array counts as denied. retain is false, so the page's next
            // request asks again.
            mGeoLocationCallback.invoke(mGeoLocationRequiestOrigin, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED, false);
            mGeoLocationCallback = null;
            mGeoLocationRequiestOrigin = null;
        }
    }

    /**
     * Same as the back control: it starts the menu activity instead of going back in the web
     * history.
     */
    @Override
    public void onBackPressed() {

            Intent intent = new Intent(this, MainActivityMenu.class);
            startActivity(intent);
            finish();
            System.gc();

    }
}
