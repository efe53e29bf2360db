/*
 * Drives MainActivityMenu and the screens it opens, with a session saved by guardarSesion so that
 * each screen has a profile to show or send. The web sections are checked through their WebView's
 * shadow, and the clients the screen set on the WebView are called directly to play page loads,
 * file pickers and location prompts. WebViewConPost records the arguments of postUrl. Tests that
 * need that record install it through Config, so the other tests keep the default shadow.
 */
package com.zenveza.meridamovil2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Jobs 7, 14, 15 and 16: the main menu and the sections its tiles open. */
public class MenuTest extends PruebaApp {

    @Test
    public void menuSaludaPasaLasImagenesYAbreCadaSeccion() throws Exception {
        guardarSesion(correoNuevo("menu"));
        MainActivityMenu menu = abrir(MainActivityMenu.class);

        // The greeting must use the name that guardarSesion saved.
        assertEquals("¡Hola Ana!", texto(menu, R.id.nombre));
        // The slider is expected to hold three children and to be flipping already once setup
        // returns.
        assertEquals(3, ((ViewFlipper) menu.findViewById(R.id.slider)).getChildCount());
        assertTrue(((ViewFlipper) menu.findViewById(R.id.slider)).isFlipping());
        ImageView icono = menu.findViewById(R.id.notificacion);
        // getCreatedFromResId gives the drawable resource the icon was built from; with no
        // notifications stored, it must be the plain icon.
        assertEquals(R.drawable.ic_perfil_icon, shadowOf(icono.getDrawable()).getCreatedFromResId());
        // Tapping the profile header opens the side drawer; the badge stays hidden while nothing
        // is stored.
        menu.findViewById(R.id.perfil).performClick();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.nav_view).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.cart_badge).getVisibility());

        // The two arrays are paired by index, so a tile and the screen it must start have to sit
        // at the same position.
        int[] mosaicos = {R.id.reporte, R.id.eventos, R.id.tramites, R.id.empleo, R.id.rupamm};
        Class<?>[] secciones = {Reporte.class, Eventos.class, Tamites.class, Empleo.class, Rupamm.class};
        for (int i = 0; i < mosaicos.length; i++) {
            menu.findViewById(mosaicos[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the screen its own tap started.
            assertEquals(secciones[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Robolectric's WebView keeps no record of postUrl: this one keeps the last post. */
    @Implements(WebView.class)
    public static class WebViewConPost extends ShadowWebView {
        /**
         * URL of the last postUrl call; null until the screen posts.
         */
        String url;
        /**
         * Body of the last post, decoded as text.
         */
        String datos;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // Each post overwrites the one before it, so only the last post is kept.
            this.url = url;
            // Decoding as UTF-8 keeps the form body readable, so tests can compare its
            // percent-encoded fields as plain strings.
            this.datos = new String(postData, StandardCharsets.UTF_8);
        }
    }

    @Test
    @Config(shadows = WebViewConPost.class)
    public void tramitesAbreLaPaginaConElPerfil() throws Exception {
        String correo = correoNuevo("tramites");
        guardarSesion(correo);
        Tamites tramites = abrir(Tamites.class);

        // Shadow.extract yields a WebViewConPost because Config installed that shadow for this
        // test.
        WebViewConPost pagina = Shadow.extract(tramites.findViewById(R.id.evento_ubicacion_wv));
        assertEquals(tramites.getString(R.string.tramites), pagina.url);
        // The body is form-encoded: the accented letter in the saved surname must appear
        // percent-encoded from its UTF-8 bytes.
        assertTrue(pagina.datos.startsWith("nombre=Ana&apellido1=P%C3%A9rez&apellido2=Canul&calle=60&numero=491A"));
        // URLEncoder turns the generated email's @ into %40, which is the form the screen must
        // send.
        assertTrue(pagina.datos.endsWith("&email=" + URLEncoder.encode(correo, "UTF-8")));
    }

    @Test
    @Config(shadows = WebViewConPost.class)
    public void tramitesCargaCadaEnlaceUnaVezYContestaElSelectorSinApp() throws Exception {
        guardarSesion(correoNuevo("enlaces"));
        Tamites tramites = abrir(Tamites.class);
        WebView pagina = tramites.findViewById(R.id.evento_ubicacion_wv);
        String enlace = "http://localhost:8089/paginas/tramites/requisitos";

        // true: the WebView leaves to the app the load it started itself
        assertTrue(shadowOf(pagina).getWebViewClient().shouldOverrideUrlLoading(pagina, enlace));
        // After the client handles the link, it must be the WebView's last loaded URL, so the
        // screen loads it itself, and only once.
        assertEquals(enlace, shadowOf(pagina).getLastLoadedUrl());

        // No app on the device can pick a file
        shadowOf(app).checkActivities(true);
        // Collects every answer the screen gives to the page's file callback.
        List<Uri[]> respuestas = new ArrayList<>();
        // FileChooserParams is abstract, so the test supplies one that answers with a plain
        // GET_CONTENT intent, in open mode, with no accepted types.
        WebChromeClient.FileChooserParams selector = new WebChromeClient.FileChooserParams() {
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
        };
        // Returning true claims the request. With no picker app available, the screen must still
        // answer the callback exactly once, with an empty Uri array.
        assertTrue(shadowOf(pagina).getWebChromeClient().onShowFileChooser(pagina, respuestas::add, selector));
        assertEquals(1, respuestas.size());
        assertEquals(0, respuestas.get(0).length);
    }

    @Test
    @Config(shadows = WebViewConPost.class)
    public void tramitesYEmpleoDanALaPaginaLaRespuestaAlPermisoDeUbicacion() throws Exception {
        guardarSesion(correoNuevo("ubicacionweb"));
        // The permission starts out denied, so the prompt makes the screen request it.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // One loop checks both screens, since they share the WebView id and the prompt handling.
        for (Activity seccion : new Activity[] {abrir(Tamites.class), abrir(Empleo.class)}) {
            WebView pagina = seccion.findViewById(R.id.evento_ubicacion_wv);
            List<Boolean> respuestas = new ArrayList<>();
            // The callback records only whether the page was allowed; the origin and the retain
            // flag are ignored.
            shadowOf(pagina).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://localhost:8089",
                    (origen, permitir, recordar) -> respuestas.add(permitir));

            // The prompt must have led to a permission request. Its code and permissions are
            // handed back as the system would hand them back after the user agreed.
            ShadowActivity.PermissionsRequest pedido = shadowOf(seccion).getLastRequestedPermission();
            // Granting first makes any permission check the screen makes while handling the result
            // agree with the granted result.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            seccion.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED});
            // A single answer of true shows the page got exactly one reply, given after the grant.
            assertEquals(List.of(true), respuestas);
            // Denying again resets the state for the next screen in the loop.
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Test
    public void empleoAbreLaPagina() throws Exception {
        guardarSesion(correoNuevo("empleo"));
        Empleo empleo = abrir(Empleo.class);
        WebView pagina = empleo.findViewById(R.id.evento_ubicacion_wv);
        // Empleo is checked through the default shadow's last loaded URL, so its page is expected
        // to arrive through a plain load, not a post.
        assertEquals(empleo.getString(R.string.empleo), shadowOf(pagina).getLastLoadedUrl());
    }

    @Test
    public void rupammMuestraSuTextoYAtrasVuelveAlMenu() throws Exception {
        Rupamm rupamm = abrir(Rupamm.class);
        // With id 0, vistas lists every view under the content root in layout order, so get(3) is
        // the fourth view, expected to be the text view.
        TextView texto = (TextView) vistas(rupamm.findViewById(android.R.id.content), 0).get(3);
        assertEquals(rupamm.getString(R.string.texto_rupamm), texto.getText().toString());
        // Back must start the menu, because siguiente fails when no screen was started.
        rupamm.onBackPressed();
        assertEquals(MainActivityMenu.class, siguiente(rupamm).getClass());
    }
}
