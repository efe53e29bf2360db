/*
 * Downloads colonia entries for a fixed population over an HTTP GET, stores the active ones
 * locally and reports them to a completarDireccion screen. doInBackground takes the context,
 * activity and token from the execute arguments, fetches the body and sets success and mensaje.
 * onPostExecute then parses the body on the UI thread, saves each kept entry and calls
 * callBackColonias.
 */
package com.zenveza.meridamovil2.ws;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.completarDireccion;
import com.zenveza.meridamovil2.modelos.coloniaReporte;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class coloniasDireccionWS extends AsyncTask<Object, Void, String> {
    private String mensaje = "";
    private boolean success = false;
    private Context contexto;
    private Activity activity;
    private String response = "";
    private ArrayList<coloniaReporte> Colonias = new ArrayList<coloniaReporte>();
    /**
     * Sent as the Token request header.
     */
    private String Token = "";

    @Override
    protected String doInBackground(Object... params) {
        // execute must receive exactly three arguments in this order: a Context, an Activity that
        // is also a completarDireccion, and the token String. Other types throw ClassCastException
        // here, outside the try.
        contexto = (Context) params[0];
        activity = (Activity) params[1];
        Token = (String) params[2];

        String url = contexto.getResources().getString(R.string.coloniasURL);

        String endPoint = contexto.getResources().getString(R.string.colonias);
        try {
            HttpClient httpClient = new DefaultHttpClient();

            HashMap<String, String> parametros = new HashMap<>();
            parametros.put("Poblacion", "MÉRIDA");
            HttpGet get = new HttpGet(url + endPoint + "?Poblacion=" + parametros.get("Poblacion"));
            get.setHeader("Content-Type", "application/json");
            get.setHeader("Token", Token);
            HttpResponse resp = httpClient.execute(get);
            // Only status 200 counts as success. For any other code, the server's reason phrase
            // becomes mensaje and response stays empty.
            if (resp.getStatusLine().getStatusCode() == 200) {
                response = EntityUtils.toString(resp.getEntity());
                success = true;
                mensaje = resp.getStatusLine().getReasonPhrase();
            } else {
                success = false;
                mensaje = resp.getStatusLine().getReasonPhrase();
            }

        } catch (Exception e) {
            success = false;
            // Any failure, including an unreachable host, gives one fixed message instead of the
            // exception text.
            mensaje = "Error al consumir el servicio";
        }
        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);

        if (success) {

            if (response != "") {

                try {
                    JSONObject respuesta = new JSONObject(response);
                    // optJSONArray returns null when the key is missing, so a reply without it
                    // still calls back with success and an empty list.
                    JSONArray UnidadesHabitacionales = respuesta.optJSONArray("unidadesHabitacionales");
                    if (UnidadesHabitacionales != null) {
                        for (int i = 0; i < UnidadesHabitacionales.length(); i++) {
                            JSONObject obj = UnidadesHabitacionales.getJSONObject(i);
                            int iIdUnidadHabitacional = obj.optInt("iIdUnidadHabitacional");
                            boolean cancelado = obj.optBoolean("cCancelado");
                            // Keeps only entries with a positive id that are not cancelled. optInt
                            // gives 0 for a missing id, so such an entry is dropped along with
                            // cancelled ones.
                            if (iIdUnidadHabitacional > 0 && !cancelado) {
                                coloniaReporte col = new coloniaReporte(contexto);
                                col.setIDUH(obj.optString("iIdUnidadHabitacional"));
                                // The display name joins the trimmed abbreviation and the name
                                // with a dot and a space; for example, cAbreviatura "AB " and
                                // cUnidadHabitacional "Norte" give "AB. Norte".
                                String nombre = obj.optString("cAbreviatura").trim() + ". " + obj.optString("cUnidadHabitacional");
                                col.setNombre(nombre.trim());
                                // The name without the prefix is stored separately as the raw
                                // name.
                                col.setRawNombre(obj.optString("cUnidadHabitacional"));
                                col.save();
                                this.Colonias.add(col);
                            }
                        }
                    }
                    completarDireccion CompletarDireccion = (completarDireccion) activity;
                    CompletarDireccion.callBackColonias(success, mensaje, Colonias);
                } catch (Exception ex) {
                    success = false;
                    mensaje = ex.getMessage();
                    completarDireccion CompletarDireccion = (completarDireccion) activity;
                    CompletarDireccion.callBackColonias(success, mensaje, Colonias);
                }
            }
        } else {
            // On the HTTP or network failure path the callback receives the empty list.
            completarDireccion CompletarDireccion = (completarDireccion) activity;
            CompletarDireccion.callBackColonias(success, mensaje, Colonias);
        }
    }


}
