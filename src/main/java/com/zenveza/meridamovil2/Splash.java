/*
 * Shows the splash layout, then after DURACION milliseconds starts Login and finishes itself, so
 * pressing back from Login does not return to this screen.
 */
package com.zenveza.meridamovil2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

/**
 * Pantalla de inicio: muestra el logo un momento y abre Login.
 */
public class Splash extends AppCompatActivity {

    /**
     * Delay in milliseconds before the hand-off to Login.
     */
    private static final int DURACION = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Posting to the main looper makes run execute on the UI thread, where starting an
        // activity is allowed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Splash.this, Login.class);
                startActivity(intent);
                finish();
            }
        }, DURACION);
    }
}
