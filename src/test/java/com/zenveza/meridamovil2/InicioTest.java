/*
 * Covers app start: Splash must hand over to Login once its delay has passed, and Login, finding a
 * saved session, must finish and start the menu.
 */
package com.zenveza.meridamovil2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 1: the launcher opens Login, and Login skips to the menu when a session is saved. */
public class InicioTest extends PruebaApp {

    @Test
    public void splashAbreLogin() throws Exception {
        Activity splash = abrir(Splash.class);
        // Advancing the main looper by five seconds runs any delayed task Splash posted, before
        // siguiente looks for the screen it started.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Login.class, siguiente(splash).getClass());
    }

    @Test
    public void conSesionGuardadaLoginAbreElMenu() throws Exception {
        guardarSesion(correoNuevo("inicio"));
        Login login = abrir(Login.class);
        // isFinishing is checked on Login itself; siguiente only builds the next screen from the
        // intent that Login recorded.
        assertTrue(login.isFinishing());
        assertEquals(MainActivityMenu.class, siguiente(login).getClass());
    }
}
