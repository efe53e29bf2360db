/*
 * Shows the details of one event fetched from a web service. onCreate reads the "idEvento" extra,
 * opens a modal progress dialog and starts an eventosDetalleWS request, handing it this activity.
 * The request answers through eventosCallBack. On success it dismisses the dialog and fills the
 * views from the returned evento. On failure it shows a toast with the message and closes the
 * screen. The dialog field links the two methods, so it has to exist before the request can
 * answer.
 */
package com.zenveza.meridamovil2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zenveza.meridamovil2.modelos.evento;
import com.zenveza.meridamovil2.ws.eventosDetalleWS;

public class DetalleEvento extends AppCompatActivity {

    private ImageView imagen;
    private TextView desc;
    private TextView costo;
    private TextView direccion;
    private TextView lugar;
    private TextView horario;
    private TextView fecha;
    private TextView categoria;
    private TextView titulo;
    private ImageView foto;
    private LinearLayout atras;
    private String idEvento;


    /**
     * Created in onCreate just before the request starts, and dismissed in both branches of
     * eventosCallBack.
     */
    ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_evento);

        foto = (ImageView) findViewById(R.id.imageView12);
        titulo = (TextView) findViewById(R.id.nombre);
        categoria = (TextView) findViewById(R.id.categoria);
        fecha = (TextView) findViewById(R.id.fecha);
        horario = (TextView) findViewById(R.id.horario);
        lugar = (TextView) findViewById(R.id.lugar);
        direccion = (TextView) findViewById(R.id.direccion);
        costo = (TextView) findViewById(R.id.costo);
        desc = (TextView) findViewById(R.id.descripcion);
        atras = (LinearLayout) findViewById(R.id.atras);
        atras.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DetalleEvento.this.finish();
            }
        });

        // getExtras() is used directly, so the launching intent has to carry extras that include
        // "idEvento".
        idEvento = getIntent().getExtras().getString("idEvento");

        loadingDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading_Dialog), true);
        // The request gets this activity so it can call eventosCallBack on it when it finishes.
        eventosDetalleWS ws = new eventosDetalleWS(getApplicationContext(), this, idEvento);
        ws.execute();
    }


    /**
     * Receives the request outcome. When succes is true, Evento holds the loaded data. When it is
     * false, mensaje is appended to the network-error text.
     */
    public void eventosCallBack(boolean succes, String mensaje, evento Evento){
        // Hides the soft keyboard, but only if some view currently has focus.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (succes) {
            try{
                loadingDialog.dismiss();
                // The image URL is the R.string.eventos_imagenes text with the event's horizontal
                // image name appended directly, with no separator added.
                Picasso.with(this.getApplicationContext()).load(getResources().getString(R.string.eventos_imagenes)+Evento.getCImagenHorizontal()).into(foto);

                titulo.setText(Evento.getCTitulo());
                fecha.setText(Evento.getCFechaIni());
                horario.setText(Evento.getCHoraIni());
                // If any getter here throws, for example because getLugar() returns null, control
                // jumps to the empty catch and the views after it keep their layout text.
                lugar.setText(Evento.getLugar().getCNombre());
                // Html.fromHtml turns the two font tags into colored spans, one for the label and
                // one for the address value.
                String direccionConcatenada = "<font color=#1babde>Dirección:</font> <font  color=#0d2c58>"+Evento.getLugar().getCDireccion()+"</font>";
                direccion.setText(Html.fromHtml(direccionConcatenada));
                costo.setText(Evento.getCCosto());
                desc.setText(Evento.getCDescripcion());

            }catch (Exception e){

            }


        }else{
            loadingDialog.dismiss();
            // The toast text is the error_red string, a space, and then the service message.
            // finish() then closes the screen.
            Toast.makeText(this,getResources().getString(R.string.error_red)+" "+mensaje,Toast.LENGTH_LONG).show();
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Closes the screen and returns to whatever activity launched it.
        finish();
    }


}
