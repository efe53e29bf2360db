package com.zenveza.meridamovil2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        ServidorCiudad.iniciar();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the condition holds: the web services answer on background
     * threads and call back on the main one.
     */
    protected static void esperar(Callable<Boolean> condicion) throws Exception {
        long limite = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.call()) {
                return;
            }
            if (System.currentTimeMillis() > limite) {
                fail("La condición no se cumplió a tiempo");
            }
            Thread.sleep(20);
        }
    }

    /** Opens a screen with its intent, as the system does: created, started and resumed. */
    protected static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    protected static <T extends Activity> T abrir(Class<T> clase) {
        return Robolectric.buildActivity(clase).setup().get();
    }

    /** Opens the screen that the given one started last, with the intent it was started with. */
    protected static Activity siguiente(Activity desde) throws ClassNotFoundException {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        if (intent == null) {
            fail(desde.getClass().getSimpleName() + " no abrió otra pantalla");
        }
        return abrir(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }
}
