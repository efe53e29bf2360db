/*
 * Covers the session lifecycle against the test server: signing in, recovering a password,
 * creating an account and signing in with it, editing the profile, the privacy page, and signing
 * out. Results are checked through the locally stored user and through the next activity each
 * screen starts. Two tests truncate the local user table to imitate a fresh device and then sign
 * in again, showing the server kept what was saved. Dialogs are looked up by the Categorias tag,
 * which these screens use for their confirmation and recovery dialogs.
 */
package com.zenveza.meridamovil2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.zenveza.meridamovil2.dialogs.infoCorrectoDialog;
import com.zenveza.meridamovil2.dialogs.recuperarEnviadoDialog;
import com.zenveza.meridamovil2.modelos.notification;
import com.zenveza.meridamovil2.modelos.usuario;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Jobs 2-6 and 8: signing in, recovering the password, the account and its profile, signing out. */
public class SesionTest extends PruebaApp {

    @Test
    public void ingresarAbreElMenuYGuardaElUsuario() throws Exception {
        Login login = ingresar("demo@example.com", "demo1234");

        assertEquals(MainActivityMenu.class, siguiente(login).getClass());
        assertEquals("demo@example.com", usuarioGuardado().getCCorreo());
        assertEquals("Ana", usuarioGuardado().getCNombre());
    }

    @Test
    public void recuperarContrasenaMuestraEnviado() throws Exception {
        Login login = abrir(Login.class);
        login.findViewById(R.id.recuperar_contrasena).performClick();
        DialogFragment recuperar = dialogo(login, "Categorias");
        ((EditText) recuperar.getDialog().findViewById(R.id.recuperar_correo)).setText("demo@example.com");
        pulsar(recuperar, AlertDialog.BUTTON_POSITIVE);

        // The request replaces the input dialog under the same tag with recuperarEnviadoDialog.
        esperar(() -> dialogo(login, "Categorias") instanceof recuperarEnviadoDialog);
        assertTrue(dialogo(login, "Categorias").getDialog().isShowing());
    }

    @Test
    public void crearCuentaLaGuardaYConEllaSeIngresa() throws Exception {
        String correo = correoNuevo("cuenta");
        Login login = abrir(Login.class);
        login.findViewById(R.id.crear_cuenta).performClick();
        Registro registro = (Registro) siguiente(login);
        AutoCompleteTextView colonia = registro.findViewById(R.id.colonia);
        // The colonia adapter is filled from the server; waiting for at least one entry lets the
        // typed name match a list entry.
        esperar(() -> colonia.getAdapter() != null && colonia.getAdapter().getCount() > 0);

        escribir(registro, R.id.email, correo);
        escribir(registro, R.id.contrasena, CLAVE);
        escribir(registro, R.id.nombre, "Luis");
        escribir(registro, R.id.a_paterno, "Chan");
        escribir(registro, R.id.a_materno, "Pech");
        escribir(registro, R.id.telefono, "9990001122");
        escribir(registro, R.id.calle, "62");
        escribir(registro, R.id.numero, "502");
        escribir(registro, R.id.cruz1, "63");
        colonia.setText("COL. Centro");
        registro.findViewById(R.id.guardar).performClick();
        esperar(() -> dialogo(registro, "Categorias") instanceof infoCorrectoDialog);
        pulsar(dialogo(registro, "Categorias"), AlertDialog.BUTTON_POSITIVE);

        assertEquals(MainActivityMenu.class, siguiente(registro).getClass());
        // COL. Centro was typed, not picked, and is stored as its list id 101.
        assertEquals(101, usuarioGuardado().getIIdColonia());
        // On a device without the session, the new account signs in
        new usuario(app).truncate();
        assertEquals(MainActivityMenu.class, siguiente(ingresar(correo, CLAVE)).getClass());
        assertEquals("Luis", usuarioGuardado().getCNombre());
    }

    @Test
    public void editarPerfilLoGuardaAquiYEnElServidor() throws Exception {
        String correo = correoNuevo("perfil");
        guardarSesion(correo);
        MainActivityMenu menu = abrir(MainActivityMenu.class);
        menuLateral(menu, R.string.menu_perfil);
        Registro registro = (Registro) siguiente(menu);
        EditText nombre = registro.findViewById(R.id.nombre);
        // The form fills from the stored session asynchronously, so the name is edited only after
        // it has loaded.
        esperar(() -> nombre.getText().toString().equals("Ana"));
        // In profile mode the email cannot be edited and the password field is hidden.
        assertFalse(registro.findViewById(R.id.email).isEnabled());
        assertEquals(View.GONE, registro.findViewById(R.id.contrasena).getVisibility());

        nombre.setText("Lucía");
        registro.findViewById(R.id.guardar).performClick();
        esperar(() -> dialogo(registro, "Categorias") instanceof infoCorrectoDialog);

        // Once the success dialog shows, the local record already holds the new name.
        assertEquals("Lucía", usuarioGuardado().getCNombre());
        new usuario(app).truncate();
        ingresar(correo, CLAVE);
        // Signing in again after truncating reloads the user from the server, which shows the edit
        // reached it.
        assertEquals("Lucía", usuarioGuardado().getCNombre());
    }

    @Test
    public void politicasCargaLaPaginaYAtrasVuelveALogin() throws Exception {
        Registro registro = abrir(Registro.class);
        AutoCompleteTextView colonia = registro.findViewById(R.id.colonia);
        esperar(() -> colonia.getAdapter() != null);
        registro.findViewById(R.id.politicas).performClick();
        Politicas politicas = (Politicas) siguiente(registro);

        WebView pagina = politicas.findViewById(R.id.evento_ubicacion_wv);
        // The page loaded is the URL held in the politica_privacidad string.
        assertEquals(politicas.getString(R.string.politica_privacidad), shadowOf(pagina).getLastLoadedUrl());
        politicas.onBackPressed();
        // Back from Politicas goes to Login, not back to Registro.
        assertEquals(Login.class, siguiente(politicas).getClass());
    }

    @Test
    public void cerrarSesionVaciaLasTablasYVuelveAlInicio() throws Exception {
        guardarSesion(correoNuevo("salir"));
        notification aviso = new notification(app);
        aviso.setTipo("info");
        aviso.setTexto("Aviso");
        // A stored notification lets the test check that signing out empties that table as well as
        // the user's.
        aviso.save();
        MainActivityMenu menu = abrir(MainActivityMenu.class);
        menuLateral(menu, R.string.menu_cerrar_sesion);
        // The sign-out confirmation is also found under the Categorias tag.
        pulsar(dialogo(menu, "Categorias"), AlertDialog.BUTTON_POSITIVE);

        assertTrue(new usuario(app).getAll().isEmpty());
        assertTrue(new notification(app).getAll().isEmpty());
        Activity splash = siguiente(menu);
        // Advancing the main looper by two seconds lets the splash move on and start Login.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Login login = (Login) siguiente(splash);
        // With no session left, Login starts nothing by itself.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
