/*
 * Shows one report's details together with the contact data of a stored user, all read
 * synchronously in onCreate. It takes the "idReporte" int extra and loads a detalleReporte model
 * with that id. It loads a usuario model with internal id 1. It then copies the fields into
 * TextViews. No network request or callback is involved, so every value is in place before the
 * screen first draws.
 */
package com.zenveza.meridamovil2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenveza.meridamovil2.modelos.detalleReporte;
import com.zenveza.meridamovil2.modelos.usuario;

public class DetalleReporte extends AppCompatActivity {
    private LinearLayout atras;
    private TextView folio;
    private TextView reportado;
    private TextView servicio;
    private TextView ubiacion;
    private TextView estatus;
    private TextView fecha_solicitado;
    private TextView categoria;
    private TextView direccion;
    private TextView comentario;
    private TextView telefono;
    private TextView correo;
    private TextView folio_respuesta;
    private TextView responsable;
    private TextView fecha_realizacion;
    private TextView notas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_reporte);
        //Se obtiene el parametro del reporte seleccionado
        int idReporte = getIntent().getExtras().getInt("idReporte");
        atras = (LinearLayout) findViewById(R.id.atras);
        atras.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Se cargan los datos del ususario
        usuario Usuario = new usuario(getApplicationContext());
        // Always reads the user record with internal id 1, the same id Empleo uses.
        Usuario.setInternalID(1);
        // load() runs after setInternalID, so it reads the record selected above.
        Usuario.load();


        //Se cargan los datos del reporte seleccionado
        detalleReporte Reporte = new detalleReporte(getApplicationContext());
        // idReporte comes from the extra. Bundle.getInt returns 0 when the key is absent, so in
        // that case the model is loaded with id 0.
        Reporte.setInternalID(idReporte);
        Reporte.load();

        //Se setean valores
        folio = (TextView) findViewById(R.id.folio);
        // String.valueOf turns a null field into the text "null" instead of throwing, and turns
        // the numeric request id into its decimal text.
        folio.setText(String.valueOf(Reporte.getIIDSolicitud()));

        servicio = (TextView) findViewById(R.id.servicio);
        servicio.setText(String.valueOf(Reporte.getCServicio()));

        ubiacion = (TextView) findViewById(R.id.ubicacion);
        ubiacion.setText(String.valueOf(Reporte.getCDir()));

        estatus = (TextView) findViewById(R.id.estatus);
        estatus.setText(String.valueOf(Reporte.getCEstatus()));

        fecha_solicitado = (TextView) findViewById(R.id.fecha_solicitado);
        fecha_solicitado.setText(String.valueOf(Reporte.getCFechaRegistro()));

        categoria = (TextView) findViewById(R.id.categoria);
        // categoria shows the same getCServicio() value as servicio.
        categoria.setText(String.valueOf(Reporte.getCServicio()));

        direccion = (TextView) findViewById(R.id.direccion);
        direccion.setText(String.valueOf(Reporte.getCDireccionUbic()));

        comentario = (TextView) findViewById(R.id.comentario);
        comentario.setText(String.valueOf(Reporte.getCAdicional()));

        telefono = (TextView) findViewById(R.id.telefono);
        // The phone and email come from the user record, not from the report.
        telefono.setText(String.valueOf(Usuario.getCTelefono()));

        correo = (TextView) findViewById(R.id.correo);
        correo.setText(String.valueOf(Usuario.getCCorreo()));

        reportado = (TextView) findViewById(R.id.reportado);
        reportado.setText(String.valueOf(Reporte.getCRecepcion()));

        folio_respuesta = (TextView) findViewById(R.id.folio_respuesta);
        // folio_respuesta repeats the getIIDSolicitud() value already shown in folio.
        folio_respuesta.setText(String.valueOf(Reporte.getIIDSolicitud()));

        responsable = (TextView) findViewById(R.id.responsable);
        // responsable shows the same getCDir() value as ubiacion.
        responsable.setText(String.valueOf(Reporte.getCDir()));

        fecha_realizacion = (TextView) findViewById(R.id.fecha_realizacion);
        fecha_realizacion.setText(String.valueOf(Reporte.getCFechaRealizacion()));

        notas = (TextView) findViewById(R.id.notas);
        notas.setText(String.valueOf(Reporte.getCNotaAtn()));

    }

    @Override
    public void onBackPressed() {
        // Back closes the screen and returns to the screen that opened it.
        finish();
    }
}
