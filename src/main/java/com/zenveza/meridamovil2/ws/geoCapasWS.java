/*
 * Fetches the layer list of one project from the geo service on a background thread, then searches
 * the returned JSON array for a layer object on the UI thread. Callers pass a Context, a token and
 * a project id, in that order. doInBackground records the outcome in success and mensaje and
 * returns the body, which AsyncTask hands to onPostExecute. Errors while parsing in onPostExecute
 * are caught and ignored, and no result reaches a screen.
 */
package com.zenveza.meridamovil2.ws;

import android.content.Context;
import android.os.AsyncTask;

import com.zenveza.meridamovil2.Login;
import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.modelos.usuario;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class geoCapasWS extends AsyncTask<Object, Void, String> {
    private Context contexto;
    private boolean loaded;
    private usuario Usuario;
    private Login activity;

    private String mensaje = "";
    private boolean success = false;

    private String Token = "";
    private String idProyecto = "";
    private String response = "";

    /**
     * The casts run before the try block, so arguments of the wrong type or order throw from the
     * background thread instead of setting mensaje.
     */
    protected String doInBackground(Object... params) {
        contexto = (Context) params[0];
        Token = (String)params[1];
        idProyecto = (String)params[2];

        try{
            String url = contexto.getResources().getString(R.string.geoBaseURL);
            String endPoint = contexto.getResources().getString(R.string.geoCapas);
            HttpClient httpClient = new DefaultHttpClient();
            HttpGet get = new HttpGet(url + endPoint + "?id_proyecto=" + idProyecto);
            get.setHeader("Content-Type", "application/json; charset=UTF-8");
            get.setHeader("Token", Token);
            HttpParams parametros = new BasicHttpParams();
            // Client parameters stay on this side; the server reads id_proyecto from the query.
            parametros.setParameter("id_proyecto",idProyecto);
            get.setParams(parametros);

            HttpResponse resp = httpClient.execute(get);
            // Only status 200 keeps the body; any other status leaves response as "", so
            // onPostExecute receives an empty string and does not parse.
            if(resp.getStatusLine().getStatusCode() == 200){
                response = EntityUtils.toString(resp.getEntity());
                success = true;
                mensaje = resp.getStatusLine().getReasonPhrase();
            } else {
                success = false;
                mensaje = resp.getStatusLine().getReasonPhrase();
            }
        }catch (Exception ex){
            success = false;
            mensaje = "Error al consumir el servicio";
        }

        return response;
    }

    protected void onPostExecute(String response){
        super.onPostExecute(response);
        if(response != ""){
            try{
                JSONArray capas = new JSONArray(response);
                JSONObject CapaPredios = getCapaPredios(capas);

                // If no layer matched, CapaPredios is null and this getString call throws, which
                // the empty catch absorbs.
                String id_capa = CapaPredios.getString("id_capa");//ID DE CAPA DE PREDIOS
            }catch (Exception ex){

            }

        }
    }

    /**
     * Walks the array in order and stops at the first match; an element that is not an object or
     * has no "Predios" key throws inside the loop and is skipped by the catch, and null is
     * returned when the loop ends without a match.
     */
    private JSONObject getCapaPredios(JSONArray capas){
        JSONObject CapaPredios = null;

        for (int i = 0; i < capas.length(); i++) {
            try{
                JSONObject capa = capas.getJSONObject(i);

                String nombre = capa.getString("Predios");

                if(nombre.equals(nombre)){
                    CapaPredios = capa;
                    break;
                }
            }catch (Exception ex){

            }
        }

        return CapaPredios;
    }
}
