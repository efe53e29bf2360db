/*
 * Fetches the events of a one-day window with an HTTP GET on a background thread and returns them
 * to the Eventos screen. The constructor turns a millisecond timestamp into start and end date
 * strings. doInBackground puts them into the endpoint, parses cResultados into evento objects and
 * sets success and mensaje. onPostExecute passes those with the list to eventosCallBack.
 */
package com.zenveza.meridamovil2.ws;

import android.content.Context;
import android.os.AsyncTask;

import com.zenveza.meridamovil2.Eventos;
import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.modelos.evento;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class eventosWS extends AsyncTask<Void, Void, Void> {
    private String mensaje = "";
    private boolean success = false;
    private Context contexto;
    private Eventos activity;
    private String fechaInicio;
    private String fechaFin;
    private ArrayList<evento> Eventos = new ArrayList<>();

    /**
     * unixTime is in milliseconds, since DateFormat formats a Number as milliseconds since the
     * epoch.
     */
    public eventosWS(Context contexto, Eventos activity, Long unixTime) {
        this.contexto = contexto;
        this.activity = activity;

        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");


        // Both dates use the device's default time zone. fechaFin adds 24*60*60*1000 = 86,400,000
        // ms, so it normally falls on the calendar day after fechaInicio.
        this.fechaInicio = dateFormat.format(unixTime);
        this.fechaFin = dateFormat.format(unixTime + 24 * 60 * 60 * 1000);
    }

    @Override
    protected Void doInBackground(Void... params) {
        String url = contexto.getResources().getString(R.string.eventos_url);
        String endPoint = contexto.getResources().getString(R.string.eventos_get_todos);
        // The {dtFechaIni} and {dtFechaFin} placeholders in the endpoint resource receive the
        // dd-MM-yyyy strings.
        endPoint = endPoint.replace("{dtFechaIni}", this.fechaInicio);
        endPoint = endPoint.replace("{dtFechaFin}", this.fechaFin);

        HttpClient httpClient = new DefaultHttpClient();
        HttpGet get = new HttpGet(url + endPoint);
        get.setHeader("content-type", "application/json");

        try {
            HttpResponse resp = httpClient.execute(get);
            String respStr = EntityUtils.toString(resp.getEntity());
            JSONObject respuesta = new JSONObject(respStr);
            boolean error = respuesta.getBoolean("lError");
            this.mensaje = respuesta.getString("cMensaje");
            if (!error) {
                JSONArray eventosArray = respuesta.getJSONArray("cResultados");
                for (int i = 0; i < eventosArray.length(); i++) {
                    JSONObject obj = eventosArray.getJSONObject(i);
                    evento Evento = new evento(contexto);
                    Evento.parseJSON(obj);
                    this.Eventos.add(Evento);
                }
                // Set only after all entries parse. A failure part way through jumps to the catch,
                // which leaves the earlier events in the list but success false.
                this.success = true;
            } else {
                this.success = false;
            }
        } catch (Exception e) {
            // Network, parse and missing-key failures all give the same fixed retry message.
            this.mensaje = "La conexión ha fallado, por favor intente de nuevo";
            this.success = false;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.eventosCallBack(this.success, this.mensaje, this.Eventos);
    }
}
