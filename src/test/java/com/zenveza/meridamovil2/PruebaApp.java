package com.zenveza.meridamovil2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zenveza.meridamovil2.modelos.reporte;
import com.zenveza.meridamovil2.modelos.usuario;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import servidor.ServidorCiudad;

/**
 * Shared ground of the tests: the services' stand-in runs, the app is the one Robolectric hosts,
 * and the screens are opened the way the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {

    protected Application app;

    @Before
    public void iniciarServidor() {
        // Runs before every test. ServidorCiudad keeps the users it registers until the run ends.
        ServidorCiudad.iniciar();
        app = RuntimeEnvironment.getApplication();
        // The user let the app use the location when Login first asked
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Runs the main looper until the condition holds: the web services answer on background
     * threads and call back on the main one.
     */
    protected static void esperar(Callable<Boolean> condicion) throws Exception {
        // A 20-second limit in real time, because the answers come from real background threads.
        long limite = System.currentTimeMillis() + 20000;
        while (true) {
            // idle runs only the tasks already due. It does not move the looper's clock, so
            // delayed posts need idleFor.
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.call()) {
                return;
            }
            if (System.currentTimeMillis() > limite) {
                // fail throws, which ends the loop.
                fail("La condición no se cumplió a tiempo");
            }
            // Leaves time for the background threads to answer and post to the main looper.
            Thread.sleep(20);
        }
    }

    /** Opens a screen with its intent, as the system does: created, started and resumed. */
    protected static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        // setup runs create, start, resume and makes the screen visible.
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    protected static <T extends Activity> T abrir(Class<T> clase) {
        return Robolectric.buildActivity(clase).setup().get();
    }

    /** Opens the screen that the given one started last, with the intent it was started with. */
    protected static Activity siguiente(Activity desde) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent, so a second call for the same start finds
        // nothing and fails.
        Intent intent = shadowOf(desde).getNextStartedActivity();
        if (intent == null) {
            fail(desde.getClass().getSimpleName() + " no abrió otra pantalla");
        }
        // Needs an explicit intent. An implicit one has no component, and getComponent returns
        // null here.
        return abrir(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected static final String CLAVE = "clave1234";

    /** A new email for the services' stand-in, which keeps its users for the whole run. */
    protected static String correoNuevo(String prefijo) {
        // nanoTime keeps emails apart within a run, for example "menu" followed by its digits and
        // "@example.com".
        return prefijo + System.nanoTime() + "@example.com";
    }

    /** Saves the signed-in user as Login does after loginWS: row 1 of usuario, profile complete. */
    protected void guardarSesion(String correo) {
        usuario u = new usuario(app);
        u.setCMedioRegistro("formulario");
        u.setCCorreo(correo);
        u.setCContrasenia(CLAVE);
        u.setCNombre("Ana");
        u.setCApellido1("Pérez");
        u.setCApellido2("Canul");
        u.setCTelefono("9991234567");
        u.setCCalle("60");
        u.setCNumero("491A");
        u.setCCruzamiento1("57");
        u.setCCruzamiento2("59");
        u.setIIdColonia(101);
        u.setCColonia("COL. Centro");
        u.setNombreColonia("COL. Centro");
        u.save();
    }

    /** The session user the screens load (row 1), or null when there is none. */
    protected usuario usuarioGuardado() {
        usuario u = new usuario(app);
        u.setInternalID(1);
        // load returns false when row 1 does not exist, and then the method returns null.
        return u.load() ? u : null;
    }

    /** Signs in with Login's form and waits until loginWS's answer opened the next screen. */
    protected static Login ingresar(String correo, String clave) throws Exception {
        Login login = abrir(Login.class);
        escribir(login, R.id.login_usuario, correo);
        escribir(login, R.id.login_contrasena, clave);
        login.findViewById(R.id.login).performClick();
        // peek leaves the intent queued, so the caller can still open it with siguiente.
        esperar(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    protected static void escribir(Activity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    /** Fills the address form's required fields, the colonia typed by hand. */
    protected static void escribirDireccion(completarDireccion direccion, String calle, String numero, String cruz1, String colonia) {
        escribir(direccion, R.id.calleR, calle);
        escribir(direccion, R.id.numeroR, numero);
        escribir(direccion, R.id.cruz1R, cruz1);
        escribir(direccion, R.id.coloniaR, colonia);
    }

    protected static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the menu's drawer with the profile header and taps the item with that title. */
    protected static void menuLateral(MainActivityMenu menu, int titulo) {
        menu.findViewById(R.id.perfil).performClick();
        // Id 0 walks every view. The first TextView whose text equals the title is tapped.
        for (View fila : vistas(menu.findViewById(R.id.nav_view), 0)) {
            if (fila instanceof TextView && ((TextView) fila).getText().toString().equals(menu.getString(titulo))) {
                fila.performClick();
                return;
            }
        }
        fail("El menú lateral no tiene " + menu.getString(titulo));
    }

    /** The views under raiz with that id (0: every view), in layout order. */
    protected static List<View> vistas(View raiz, int id) {
        List<View> encontradas = new ArrayList<>();
        // Resource ids are never 0, so 0 can serve as "every view".
        if (id == 0 || raiz.getId() == id) {
            encontradas.add(raiz);
        }
        if (raiz instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
                // Depth first, each parent before its children, which is layout order.
                encontradas.addAll(vistas(((ViewGroup) raiz).getChildAt(i), id));
            }
        }
        return encontradas;
    }

    /** Hands the result of a screen that finished to the one that started it for result. */
    protected static void devolver(Activity desde, Activity abierta) {
        // Passing the original intent matches the request code the start used.
        shadowOf(desde).receiveResult(abierta.getIntent(), shadowOf(abierta).getResultCode(), shadowOf(abierta).getResultIntent());
        // Runs the work that onActivityResult posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The report Reporte will send: its private field, as no screen shows it before sending. */
    protected static reporte enCurso(Reporte pantalla) throws Exception {
        // Reads the field by its name, "Reporte". Renaming the field makes this throw
        // NoSuchFieldException.
        Field campo = Reporte.class.getDeclaredField("Reporte");
        campo.setAccessible(true);
        return (reporte) campo.get(pantalla);
    }

    /** The dialog fragment shown last with that tag, once the pending shows and dismissals ran. */
    protected static DialogFragment dialogo(Activity activity, String tag) {
        // Commits a show or dismiss still pending, so the lookup sees the current state.
        activity.getFragmentManager().executePendingTransactions();
        // null when no fragment has the tag.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Taps a button (AlertDialog.BUTTON_POSITIVE...) of a dialog fragment's dialog. */
    protected static void pulsar(DialogFragment dialogo, int boton) {
        ((AlertDialog) dialogo.getDialog()).getButton(boton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of a dialog's grid that shows that name. */
    protected static void tocar(DialogFragment dialogo, int idGrid, String nombre) {
        // getView builds a new row with the adapter's listeners. The click goes to that row, not
        // to one on screen.
        GridView grid = dialogo.getDialog().findViewById(idGrid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View fila = grid.getAdapter().getView(i, null, grid);
            if (((TextView) fila.findViewById(R.id.nombre)).getText().toString().equals(nombre)) {
                fila.findViewById(R.id.item).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("No se ofrece " + nombre);
    }
}
