/*
 * Lists the stored notifications in a ListView, filled once from the model's getAll when the
 * screen is created. When there are none, the list is hidden and a no-notifications label is shown
 * instead. Both the on-screen back area and the system back button open the main menu and finish
 * this activity.
 */
package com.zenveza.meridamovil2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenveza.meridamovil2.adapters.notificacionesAdapter;
import com.zenveza.meridamovil2.modelos.notification;

import java.util.ArrayList;

public class Notificaciones extends AppCompatActivity {

    private ListView notificacionesList;
    private notificacionesAdapter adapter;
    private LinearLayout atras;
    private TextView noNoti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificaciones);

        noNoti = (TextView)findViewById(R.id.nonoti);

        atras = (LinearLayout)findViewById(R.id.atras);
        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Notificaciones.this, MainActivityMenu.class);
                startActivity(intent);
                finish();
            }
        });

        notificacionesList = (ListView)findViewById(R.id.lista_notificaciones);

        startAdapter();

    }

    public void startAdapter(){
        ArrayList<notification> items = new notification(getApplicationContext()).getAll();
        // With zero items the list is hidden and the nonoti label shown; otherwise the layout's
        // own visibility is kept.
        if (items.size() == 0){
            notificacionesList.setVisibility(View.GONE);
            noNoti.setVisibility(View.VISIBLE);
        }
        // The adapter is attached even when the list is empty. The final argument 1 is passed as
        // given.
        adapter = new notificacionesAdapter(Notificaciones.this, items, 1);
        notificacionesList.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Starts the menu explicitly rather than returning to the previous screen, and finish()
        // removes this activity so it is not left behind the menu.
        Intent intent = new Intent(this, MainActivityMenu.class);
        startActivity(intent);
        finish();
    }

}
