package com.zenveza.meridamovil2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 1: the launcher opens Login. */
public class InicioTest extends PruebaApp {

    @Test
    public void splashAbreLogin() throws Exception {
        Activity splash = abrir(Splash.class);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Login.class, siguiente(splash).getClass());
    }
}
