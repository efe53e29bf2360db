/*
 * Fetches one event by id with an HTTP GET on a background thread and hands it to the
 * DetalleEvento screen. The id fills the {idevento} placeholder in the endpoint resource.
 * doInBackground parses the reply and sets success, mensaje and Evento, and onPostExecute passes
 * them to eventosCallBack.
 */
package com.zenveza.meridamovil2.ws;

import android.content.Context;
import android.os.AsyncTask;

import com.zenveza.meridamovil2.DetalleEvento;
import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.modelos.evento;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class eventosDetalleWS extends AsyncTask<Void, Void, Void> {
    private String mensaje = "";
    private boolean success = false;
    private Context contexto;
    private DetalleEvento activity;
    private String idevento;
    evento Evento;

    public eventosDetalleWS(Context contexto, DetalleEvento activity, String idEvento) {
        this.contexto = contexto;
        this.activity = activity;
        this.idevento = idEvento;
    }

    @Override
    protected Void doInBackground(Void... params) {
        String url = contexto.getResources().getString(R.string.eventos_url);
        String endPoint = contexto.getResources().getString(R.string.eventos_detalle);

        HttpClient httpClient = new DefaultHttpClient();
        // The placeholder is replaced after the base URL and endpoint are joined; for example, an
        // endpoint ending in /evento/{idevento} with id "15" ends in /evento/15.
        HttpGet get = new HttpGet((url + endPoint).replace("{idevento}", this.idevento));
        get.setHeader("content-type", "application/json");

        try {
            HttpResponse resp = httpClient.execute(get);
            String respStr = EntityUtils.toString(resp.getEntity());
            JSONObject respuesta = new JSONObject(respStr);
            // lError and cMensaje are read from the JSON body whatever the HTTP status; a body
            // without them goes to the catch.
            boolean error = respuesta.getBoolean("lError");
            this.mensaje = respuesta.getString("cMensaje");
            if (!error) {
                JSONArray eventosArray = respuesta.getJSONArray("cResultados");
                // Evento is replaced on each pass, so the callback receives the last entry of
                // cResultados, or null if the array is empty.
                for (int i = 0; i < eventosArray.length(); i++) {
                    JSONObject obj = eventosArray.getJSONObject(i);
                    this.Evento = new evento(contexto);
                    this.Evento.parseJSON(obj);
                }
                this.success = true;
            } else {
                this.success = false;
            }
        } catch (Exception e) {
            // Network, parse and missing-key failures all map to one fixed retry message.
            this.mensaje = "La conexión ha fallado, por favor intente de nuevo";
            this.success = false;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.eventosCallBack(this.success, this.mensaje, this.Evento);
    }
}
