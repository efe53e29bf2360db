/*
 * Displays a static layout. Its only behavior is back navigation, which opens the main menu and
 * finishes this activity.
 */
package com.zenveza.meridamovil2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Rupamm extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rupamm);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivityMenu.class);
        startActivity(intent);
        finish();
    }
}
