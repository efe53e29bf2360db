/*
 * Obtains one device position and returns it to the caller as string extras. onCreate first takes
 * the newest last-known fix from GPS and network. Only when neither has a fix does it register the
 * listener on each enabled provider. Both paths end in mostrar, which stores the fix in posicion,
 * prints it and enables aceptar. The listener unregisters itself after its first fix, and aceptar
 * reads posicion, so the button stays disabled until mostrar has run.
 */
package com.zenveza.meridamovil2;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Toma la posicion del dispositivo (GPS o red), la muestra y la devuelve a Reporte como
 * "latitude" y "longitude".
 */
public class Ubicacion extends AppCompatActivity {

    private LocationManager locationManager;
    /**
     * Set only by the last-known loop and by mostrar; the aceptar handler dereferences it, which
     * its disabled state keeps from happening while it is null.
     */
    private Location posicion;
    private TextView coordenadas;
    private Button aceptar;

    private LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mostrar(location);
            // removeUpdates drops this listener from every provider, so after the first fix a
            // later update from the other provider cannot replace it.
            locationManager.removeUpdates(this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ubicacion);

        coordenadas = (TextView) findViewById(R.id.coordenadas);
        aceptar = (Button) findViewById(R.id.aceptar_ubicacion);
        aceptar.setEnabled(false);
        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Coordinates are sent as strings, not doubles, so the receiver must read them
                // with getStringExtra.
                data.putExtra("latitude", String.valueOf(posicion.getLatitude()));
                data.putExtra("longitude", String.valueOf(posicion.getLongitude()));
                setResult(RESULT_OK, data);
                finish();
            }
        });

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // Primero la ultima posicion conocida; si no hay, se pide una nueva
            for (String proveedor : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location ultima = locationManager.getLastKnownLocation(proveedor);
                // The newer fix wins by getTime: with GPS at time 1000 and network at 2000,
                // network is kept; on equal times GPS stays, because the comparison is strict.
                if (ultima != null && (posicion == null || ultima.getTime() > posicion.getTime())) {
                    posicion = ultima;
                }
            }
            if (posicion != null) {
                mostrar(posicion);
            } else {
                // Updates are requested with minTime 0 and minDistance 0 on each enabled provider;
                // if neither provider is enabled nothing is requested and the text keeps its
                // layout value.
                for (String proveedor : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    if (locationManager.isProviderEnabled(proveedor)) {
                        locationManager.requestLocationUpdates(proveedor, 0, 0, listener);
                    }
                }
            }
        } catch (SecurityException e) {
            coordenadas.setText(getString(R.string.ubicacion_sin_permiso));
        }
    }

    private void mostrar(Location location) {
        posicion = location;
        coordenadas.setText(getString(R.string.ubicacion_coordenadas, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())));
        aceptar.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener if it is still waiting for a fix when the activity closes, so
        // no callback reaches a destroyed activity.
        locationManager.removeUpdates(listener);
        super.onDestroy();
    }
}
