/*
 * Shows a horizontal strip of 365 day cells that starts today, plus the event list for a base
 * date. The base date is the millisecond value stored under "fecha" in the "QDNAC" preferences, or
 * today's local midnight when that value is 0. onCreate builds the strip, marks and scrolls to the
 * cell equal to the base date, shows a progress dialog and starts eventosWS for that date.
 * eventosCallBack then dismisses the dialog and either installs an EventoAdapter or shows an error
 * toast.
 */
package com.zenveza.meridamovil2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenveza.meridamovil2.adapters.EventoAdapter;
import com.zenveza.meridamovil2.adapters.calendarioAdapter;
import com.zenveza.meridamovil2.modelos.calendario;
import com.zenveza.meridamovil2.modelos.evento;
import com.zenveza.meridamovil2.ws.eventosWS;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Eventos extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerViewEventos;
    private calendarioAdapter adapterCal;
    private EventoAdapter adapterEventos;
    private RecyclerView.LayoutManager mLayoutManager;
    private StaggeredGridLayoutManager mLayoutManagerEventos;
    /**
     * One calendario per day; index 0 is today's midnight and index n is n days later.
     */
    private ArrayList<calendario> año = new ArrayList<calendario>();
    /**
     * The selected day in milliseconds since the epoch, passed to eventosWS.
     */
    private long baseDate;
    private LinearLayout atras;
    private TextView fecha;
    private TextView noEventos;

    ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventos);


        noEventos = (TextView)findViewById(R.id.noevento);
        fecha = (TextView)findViewById(R.id.fecha);
        atras = (LinearLayout) findViewById(R.id.atras);
        atras.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Eventos.this, MainActivityMenu.class);
                startActivity(intent);
                finish();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.calendario);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        long unixTime = 0L;
        int pos = 0;
        // getLong returns 0 when "fecha" was never stored, which selects the today branch below.
        SharedPreferences prefs = getSharedPreferences("QDNAC",
                Context.MODE_PRIVATE);
        // This local fecha hides the TextView field, so the heading is reached through this.fecha.
        long fecha = prefs.getLong("fecha", 0);

        if(fecha == 0) {
            Date c = Calendar.getInstance().getTime();
            // Formatting with the time fixed at 00:00:00 and parsing it back yields today's
            // midnight in the default time zone. For example, 15:40 today becomes 00:00 today.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy 00:00:00 z");
            String fechaSoloDia = sdf.format(c);
            try {
                Date date = sdf.parse(fechaSoloDia);
                unixTime = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            fecha = unixTime;
            SimpleDateFormat formateador = new SimpleDateFormat("EEE dd MMM yyyy");
            Date date = new Date(unixTime);
            String fech = formateador.format(date);
            this.fecha.setText(fech.toUpperCase());
        }else{
            // Even with a stored date, the strip still starts at today's midnight. Only the
            // heading text shows the stored date.
            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy 00:00:00 z");
            String fechaSoloDia = sdf.format(c);
            try {
                Date date = sdf.parse(fechaSoloDia);
                unixTime = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat formateador = new SimpleDateFormat("EEE dd MMM yyyy");
            Date date = new Date(fecha);
            String fech = formateador.format(date);
            this.fecha.setText(fech.toUpperCase());
        }
        baseDate = fecha;
        int num = 0;
        // Un año de días a partir de hoy; se marca el día seleccionado
        for(int x = 0; x < 365; x++ ){
            // This needs an exact millisecond match. A stored date that is not one of the 365
            // midnights leaves no cell marked, and pos stays 0.
            if(unixTime == fecha){
                pos = num;
                año.add(new calendario(unixTime,true));
            }else{
                año.add(new calendario(unixTime));
            }

            // 86,400,000 ms is 24 hours, so cell 3 holds today's midnight plus 259,200,000.
            unixTime = unixTime + (86400000);
            num++;
        }


        // The adapter also receives the activity, along with the day list.
        adapterCal = new calendarioAdapter(getApplicationContext(), año, this);
        mRecyclerView.setAdapter(adapterCal);
        // Scrolls the strip so the selected day's cell is visible.
        mRecyclerView.scrollToPosition(pos);

        mRecyclerViewEventos = (RecyclerView) findViewById(R.id.eventos);
        // A staggered grid with one vertical span lays the events out as a single-column list.
        mLayoutManagerEventos = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerViewEventos.setLayoutManager(mLayoutManagerEventos);


        loadingDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading_Dialog), true);
        // Requests the events for baseDate; the result arrives through eventosCallBack.
        eventosWS ws = new eventosWS(getApplicationContext(), this, baseDate);
        ws.execute();
    }


    /**
     * Called by eventosWS. When succes is true, event holds the day's events; otherwise mensaje
     * describes the error.
     */
    public void eventosCallBack(boolean succes, String mensaje, ArrayList<evento> event){
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (succes) {
            try{


                // An empty list hides the RecyclerView and shows the noevento text, but the
                // adapter is still set below.
                if(event.size() == 0) {
                    mRecyclerViewEventos.setVisibility(View.GONE);
                    noEventos.setVisibility(View.VISIBLE);
                }


                loadingDialog.dismiss();

                adapterEventos = new EventoAdapter(getApplicationContext(), event, this);
                mRecyclerViewEventos.setAdapter(adapterEventos);
            }catch (Exception e){

            }


        }else{
            // On failure the screen stays open after the toast, unlike DetalleEvento, which
            // closes.
            loadingDialog.dismiss();
            Toast.makeText(this,getResources().getString(R.string.error_red)+" "+mensaje,Toast.LENGTH_LONG).show();
        }

    }


    @Override
    public void onBackPressed() {
        // Back goes to the menu screen instead of the previous activity.
        Intent intent = new Intent(this, MainActivityMenu.class);
        startActivity(intent);
        finish();
    }


}
