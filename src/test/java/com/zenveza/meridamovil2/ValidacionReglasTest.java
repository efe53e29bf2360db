/*
 * Checks that each form stops at its first missing or malformed field with that field's toast,
 * filling one more field per step so the next rule surfaces. Whether a service call started is
 * judged from the latest dialog. On Login no dialog exists at all; on Registro and
 * completarDireccion the latest dialog stays the one shown while the colonias loaded.
 */
package com.zenveza.meridamovil2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The forms' required fields: each first failing field toasts and no service call starts. */
public class ValidacionReglasTest extends PruebaApp {

    @Test
    public void loginAvisaCorreoContrasenaYFormatoSinLlamarAlServicio() {
        Login login = abrir(Login.class);
        View ingresar = login.findViewById(R.id.login);

        avisa(login, ingresar, R.string.toast_login_correo);
        // A well-formed email alone moves the check on to the missing password.
        escribir(login, R.id.login_usuario, "ana@example.com");
        avisa(login, ingresar, R.string.toast_login_contrasena);
        // With both fields filled, an email without an at sign is still rejected.
        escribir(login, R.id.login_usuario, "ana.example.com");
        escribir(login, R.id.login_contrasena, "secreto");
        avisa(login, ingresar, R.string.toast_login_correo_valido);
        // The "Validando" dialog comes before every loginWS call
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void registroAvisaElPrimerCampoQueFaltaEnOrden() throws Exception {
        Registro registro = abrir(Registro.class);
        esperar(() -> !registro.loadingDialog.isShowing());
        // The colonia loading dialog is kept as the reference; any later dialog would mean a save
        // had started.
        Dialog colonias = ShadowDialog.getLatestDialog();
        View guardar = registro.findViewById(R.id.guardar);

        avisa(registro, guardar, R.string.toast_login_correo);
        escribir(registro, R.id.email, "ana");
        avisa(registro, guardar, R.string.toast_login_correo_valido);
        escribir(registro, R.id.email, "ana@example.com");
        avisa(registro, guardar, R.string.toast_registro_nombre);
        escribir(registro, R.id.nombre, "Ana");
        avisa(registro, guardar, R.string.toast_registro_apellido1);
        escribir(registro, R.id.a_paterno, "Pérez");
        avisa(registro, guardar, R.string.toast_registro_apellido2);
        escribir(registro, R.id.a_materno, "Canul");
        // The password is checked after both surnames and is the last rule this test reaches.
        avisa(registro, guardar, R.string.toast_login_contrasena);
        // No "Guardando" dialog: registroWS never started
        assertSame(colonias, ShadowDialog.getLatestDialog());
    }

    @Test
    public void direccionExigeCalleNumeroCruzamientoYColonia() throws Exception {
        Intent intent = new Intent(app, completarDireccion.class).putExtra("Localizacion", false);
        completarDireccion direccion = abrir(completarDireccion.class, intent);
        esperar(() -> !direccion.loadingDialog.isShowing());
        // As on Registro, the colonia loading dialog is the reference for detecting a later save
        // dialog.
        Dialog colonias = ShadowDialog.getLatestDialog();
        View aceptar = direccion.findViewById(R.id.guardarDirecccion);

        avisa(direccion, aceptar, R.string.toast_direccion_calle);
        escribir(direccion, R.id.calleR, "60");
        avisa(direccion, aceptar, R.string.toast_direccion_numero);
        escribir(direccion, R.id.numeroR, "491");
        avisa(direccion, aceptar, R.string.toast_direccion_cruz1);
        escribir(direccion, R.id.cruz1R, "57");
        avisa(direccion, aceptar, R.string.toast_direccion_colonia);
        // A colonia typed by hand that the list does not hold
        escribir(direccion, R.id.coloniaR, "COL. Inexistente");
        // A colonia absent from the list fails the same check as an empty one.
        avisa(direccion, aceptar, R.string.toast_direccion_colonia);
        assertSame(colonias, ShadowDialog.getLatestDialog());
    }

    private static void avisa(Activity pantalla, View boton, int aviso) {
        boton.performClick();
        // The expected text comes from the string resource, so the check follows the app's own
        // wording.
        assertEquals(pantalla.getString(aviso), ShadowToast.getTextOfLatestToast());
    }
}
