/*
 * Checks how the app reacts when services answer with errors or cannot be reached, against the
 * test city server. Server error messages reach the user through an alert dialog or a toast, and
 * where checked, no user is stored locally. Connection failures are produced two ways: a Context
 * whose url resource points at a closed local port, and stopping ServidorCiudad around a single
 * step, then restarting it in finally. The last case stores a geographic token the server does not
 * know and expects the address lookup to replace it.
 */
package com.zenveza.meridamovil2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.EditText;

import com.zenveza.meridamovil2.dialogs.recuperarNoEnviadoDialog;
import com.zenveza.meridamovil2.modelos.usuario;
import com.zenveza.meridamovil2.ws.registroWS;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import servidor.ServidorCiudad;

/** The services' error answers, the connection failures and the geographic token's renewal. */
public class ServiciosReglasTest extends PruebaApp {

    @Test
    public void loginConClaveEquivocadaMuestraElMensajeDelServidor() throws Exception {
        Login login = abrir(Login.class);
        escribir(login, R.id.login_usuario, "demo@example.com");
        escribir(login, R.id.login_contrasena, "otra-clave");
        login.findViewById(R.id.login).performClick();
        // The latest alert is skipped while it is the progress dialog shown during the call, so
        // the wait ends on the server's message dialog.
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

        assertEquals("La contraseña es incorrecta", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(usuarioGuardado());
        // No activity was started, so the user stays on Login.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registroConCorreoDeOtraCuentaAvisaYNoGuarda() throws Exception {
        Registro registro = abrir(Registro.class);
        esperar(() -> !registro.loadingDialog.isShowing());
        escribir(registro, R.id.email, "demo@example.com");
        escribir(registro, R.id.nombre, "Ana");
        escribir(registro, R.id.a_paterno, "Pérez");
        escribir(registro, R.id.a_materno, "Canul");
        escribir(registro, R.id.contrasena, "otra-clave");
        registro.findViewById(R.id.guardar).performClick();
        esperar(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("El correo ya está registrado", ShadowToast.getTextOfLatestToast());
        assertNull(usuarioGuardado());
        // No dialog under the Categorias tag appeared, so the success dialog was not shown.
        assertNull(dialogo(registro, "Categorias"));
    }

    @Test
    public void recuperarCorreoDesconocidoMuestraNoEnviado() throws Exception {
        Login login = abrir(Login.class);
        login.findViewById(R.id.recuperar_contrasena).performClick();
        // The recovery dialog is shown under the Categorias tag; an address the server does not
        // know replaces it with recuperarNoEnviadoDialog under the same tag.
        DialogFragment pide = dialogo(login, "Categorias");
        ((EditText) pide.getDialog().findViewById(R.id.recuperar_correo)).setText(correoNuevo("nadie"));
        pulsar(pide, AlertDialog.BUTTON_POSITIVE);

        esperar(() -> dialogo(login, "Categorias") instanceof recuperarNoEnviadoDialog);
    }

    @Test
    public void sinConexionRegistroAvisaElMensajeFijo() throws Exception {
        Registro registro = abrir(Registro.class);
        esperar(() -> !registro.loadingDialog.isShowing());
        usuario nuevo = new usuario(app);
        nuevo.setCCorreo(correoNuevo("sinred"));
        nuevo.setCContrasenia(CLAVE);
        // registroWS is run directly with the redirecting Context, so only its request fails while
        // Registro still shows the outcome.
        new registroWS(sinServidor(), nuevo, registro, false).execute();
        esperar(() -> ShadowToast.getTextOfLatestToast() != null);

        // The message is the app's fixed text, since the server gave no answer.
        assertEquals("La conexión ha fallado, por favor intente de nuevo", ShadowToast.getTextOfLatestToast());
        assertNull(usuarioGuardado());
    }

    @Test
    public void tokenGeograficoCaducadoSeRenuevaYLlenaLaDireccion() throws Exception {
        // The session user keeps a geographic token that the server does not know
        guardarSesion(correoNuevo("token"));
        usuario sesion = usuarioGuardado();
        sesion.setcToken("token-caducado");
        // update writes the changed token to the local table so the lookup reads it.
        sesion.update();
        Intent intent = new Intent(app, completarDireccion.class).putExtra("Localizacion", true)
                .putExtra("latitude", "20.97005").putExtra("longitude", "-89.62295");
        completarDireccion direccion = abrir(completarDireccion.class, intent);
        // The rejected token must be renewed and the lookup completed before the loading dialog
        // closes, as the filled fields below show.
        esperar(() -> !direccion.loadingDialog.isShowing());

        assertEquals("60", texto(direccion, R.id.calleR));
        assertEquals("491", texto(direccion, R.id.numeroR));
        assertEquals("A", texto(direccion, R.id.numeroLetraR));
        assertEquals("57", texto(direccion, R.id.cruz1R));
        assertEquals("COL. Centro", texto(direccion, R.id.coloniaR));
        // The stored token differs from the stale one, so the renewed token was saved locally.
        assertNotEquals("token-caducado", usuarioGuardado().getcToken());
    }

    @Test
    public void sinConexionElFormularioDeDireccionCierraLaEsperaYAvisa() throws Exception {
        guardarSesion(correoNuevo("sinredgeo"));
        Intent escrita = new Intent(app, completarDireccion.class).putExtra("Localizacion", false);
        try {
            // With the server stopped before the form opens, the colonia request fails and must
            // still dismiss the loading dialog.
            ServidorCiudad.detener();
            completarDireccion sinColonias = abrir(completarDireccion.class, escrita);
            esperar(() -> !sinColonias.loadingDialog.isShowing());
            assertEquals("Error al consultar las colonias", ShadowToast.getTextOfLatestToast());

            ServidorCiudad.iniciar();
            completarDireccion direccion = abrir(completarDireccion.class, escrita);
            esperar(() -> !direccion.loadingDialog.isShowing());
            escribirDireccion(direccion, "60", "491", "57", "COL. Centro");
            // The server stops only after the form is filled, so the failing call is the address
            // lookup on save.
            ServidorCiudad.detener();
            direccion.findViewById(R.id.guardarDirecccion).performClick();
            esperar(() -> !direccion.loadingDialog.isShowing());
            assertEquals("No se encontro direccion, ingrese manualmente", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restarting in finally keeps the server up for later tests even when an assertion
            // fails.
            ServidorCiudad.iniciar();
        }
    }

    /** The app with the users' service address (R.string.url) on a port nothing listens on. */
    private Context sinServidor() throws Exception {
        int puerto;
        // Port 0 lets the system choose a free port; once the socket closes nothing listens there,
        // so connections to it are refused.
        try (ServerSocket libre = new ServerSocket(0)) {
            puerto = libre.getLocalPort();
        }
        Resources r = app.getResources();
        // Only R.string.url is overridden; every other id goes to the app's own resources.
        Resources cerrado = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.url ? "http://localhost:" + puerto + "/api/" : r.getString(id);
            }
        };
        // Wrapping the app keeps all other Context behavior and swaps just the resources.
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return cerrado;
            }
        };
    }
}
