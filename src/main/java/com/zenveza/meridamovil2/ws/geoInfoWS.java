/*
 * Looks up what lies at a latitude and longitude through the geo service and passes the properties
 * of the first named feature to the calling activity. Arguments are a Context, a token, a
 * latitude, a longitude and an activity, in that order. doInBackground records success, mensaje
 * and TokenExpired, and it returns the body only on status 200. On a 401, onPostExecute starts
 * geoSessionWS with the same point; that task gets and stores a new token and runs this lookup
 * again. Other outcomes go to callBackgeoInfo on the activity, which must implement
 * completarDireccion.
 */
package com.zenveza.meridamovil2.ws;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.completarDireccion;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class geoInfoWS extends AsyncTask<Object, Void, String> {
    private Context contexto;

    private String Token = "";
    private String latitud = "";
    private String longitud = "";
    private Activity activity;
    private String mensaje = "";
    private boolean success = false;
    private boolean TokenExpired = false;
    private String response = "";

    protected String doInBackground(Object... params) {
        contexto = (Context) params[0];
        Token = (String)params[1];
        latitud = (String)params[2];
        longitud = (String)params[3];
        activity = (Activity) params[4];

        try{
            String url = contexto.getResources().getString(R.string.geoBaseURL);
            String endPoint = contexto.getResources().getString(R.string.geoInfo);
            HttpClient httpClient = new DefaultHttpClient();

            // The service takes the longitude as x and the latitude as y, the reverse of the
            // argument order; the other entries are fixed values sent on every call.
            HashMap<String, String> parametros = new HashMap<String, String>();
            parametros.put("x", longitud);
            parametros.put("y", latitud);
            parametros.put("tamanio_pixel", "0.053980546072125435");
            parametros.put("forzar_tamanio_pixel", "false");
            parametros.put("distancia_maxima", "10");
            parametros.put("ajustar", "true");
            parametros.put("tipo_info", "estandar");
            parametros.put("capa_base", "catastral");
            parametros.put("ids_capa_documento", "");

            // Values are concatenated without URL encoding, so the coordinate strings must already
            // be URL-safe; ids_capa_documento is sent empty.
            HttpGet get = new HttpGet(url + endPoint + "?x=" + parametros.get("x") + "&y=" +
                    parametros.get("y") + "&tamanio_pixel=" +
                    parametros.get("tamanio_pixel") + "&forzar_tamanio_pixel=" +
                    parametros.get("forzar_tamanio_pixel") + "&distancia_maxima=" +
                    parametros.get("distancia_maxima") + "&ajustar=" +
                    parametros.get("ajustar") + "&tipo_info=" +
                    parametros.get("tipo_info") + "&capa_base=" +
                    parametros.get("capa_base") + "&ids_capa_documento=" + parametros.get("ids_capa_documento"));

            get.setHeader("Content-Type", "application/json");
            get.setHeader("Token", Token);

            HttpResponse resp = httpClient.execute(get);

            int StatusCode = resp.getStatusLine().getStatusCode();

            if(StatusCode == 200){
                response = EntityUtils.toString(resp.getEntity());
                // The whole response body is written to the Android log at info level.
                Log.i("RESPONSE: ", response);
                success = true;
                mensaje = resp.getStatusLine().getReasonPhrase();
            }else if(StatusCode == 401){
                TokenExpired = true;
                // success stays true on a 401 so that onPostExecute takes the retry branch;
                // response is still "".
                success = true;
                mensaje = resp.getStatusLine().getReasonPhrase();
            } else {
                success = false;
                mensaje = resp.getStatusLine().getReasonPhrase();
            }
        }catch (Exception ex){
            // Any exception, such as a network failure or a missing string resource, ends here
            // with a fixed message and an empty response.
            success = false;
            mensaje = "Error al consumir el servicio";
        }

        return response;
    }

    protected void onPostExecute(String response){
        super.onPostExecute(response);

        if(success){
            // a 401 leaves the response empty, so the expired token must be checked as well
            if(response != "" || TokenExpired){
                // The retry passes only four arguments, so geoSessionWS keeps its default point
                // lookup and calls this task again with the same latitude and longitude.
                if(TokenExpired){
                    //volver a generar token, localizar de nuevo y rellenar campos

                    new geoSessionWS().execute(contexto, latitud,longitud, activity);
                }else {
                    //rellenar campos y monstrarlos
                    try{
                        JSONArray infos = new JSONArray(response);

                        // direccion is null when no feature has a nonempty nombre, and it is still
                        // reported with success true.
                        JSONObject direccion = getDireccion(infos);

                        completarDireccion CompletarDireccion = (completarDireccion) activity;
                        CompletarDireccion.callBackgeoInfo(direccion, success, mensaje);
                    }catch (Exception ex){
                        // A body that is not a JSON array, or an element without informacion or
                        // capas, ends here; the exception message replaces the reason phrase.
                        success = false;
                        mensaje = ex.getMessage();

                        completarDireccion CompletarDireccion = (completarDireccion) activity;
                        CompletarDireccion.callBackgeoInfo(null, success, mensaje);
                    }
                }
            }
        } else {
            completarDireccion CompletarDireccion = (completarDireccion) activity;
            CompletarDireccion.callBackgeoInfo(null, success, mensaje);
        }
    }

    /**
     * Returns the properties of the first feature with a nonempty nombre; the search stops there.
     */
    private JSONObject getDireccion(JSONArray infos) throws JSONException {
        // Example:
        // [{"informacion":{"capas":[{"geojson":{"features":[{"properties":{"nombre":""}},{"properties":{"nombre":"A"}}]}}]}}]
        // skips the first feature because its nombre is empty and returns {"nombre":"A"}. Unlike
        // the geojson and features lookups, informacion and capas are read with get, so an element
        // missing either key throws a JSONException that ends the search and reaches
        // onPostExecute.
        JSONObject direccion = null;
        busqueda:
        for (int i = 0; i < infos.length(); i++) {
            JSONArray capas = infos.getJSONObject(i).getJSONObject("informacion").getJSONArray("capas");
            for (int ii = 0; ii < capas.length(); ii++) {
                JSONObject geojson = capas.getJSONObject(ii).optJSONObject("geojson");

                if (geojson != null) {
                    JSONArray features = geojson.optJSONArray("features");
                    if (features != null) {
                        for (int a = 0; a < features.length(); a++) {
                            JSONObject properties = features.getJSONObject(a).optJSONObject("properties");
                            if (properties != null) {
                                // A properties object without nombre is skipped.
                                if(!properties.optString("nombre").isEmpty()){
                                    direccion = properties;
                                    break busqueda;
                                }
                            }
                        }
                    }
                }

            }
        }

        return direccion;
    }
}
