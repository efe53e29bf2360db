/*
 * Sends a street address to the geo service as a JSON POST and passes the coordinates of the first
 * matching feature to the calling activity. Arguments arrive in the order Context, token,
 * activity, address map. doInBackground records the outcome in success, mensaje and TokenExpired,
 * and onPostExecute chooses one of three paths from them. A 401 answer starts geoSessionWS with
 * the address and a false flag; if login succeeds, that task runs this lookup again with a new
 * token. Other failures and parse errors reach the activity's callBackgeoDireccion with null
 * coordinates, so the activity must implement completarDireccion or the casts throw
 * ClassCastException.
 */
package com.zenveza.meridamovil2.ws;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.completarDireccion;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class geoDireccionWS extends AsyncTask<Object, Void, String> {
    private Context contexto;

    private String Token = "";
    private HashMap<String, String> Direccion = null;
    private Activity activity;
    private String mensaje = "";
    private boolean success = false;
    private boolean TokenExpired = false;
    private String response = "";

    protected String doInBackground(Object... params) {
        contexto = (Context) params[0];
        Token = (String)params[1];
        activity = (Activity) params[2];
        // Unchecked cast: the map must use the key names read below, and a null map makes the
        // first get throw inside the try, which reports the fixed error message.
        Direccion = (HashMap<String, String>)params[3];
        try{
            String url = contexto.getResources().getString(R.string.geoBaseURL);
            String endPoint = contexto.getResources().getString(R.string.geoDireccion);
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost post = new HttpPost(url + endPoint);
            post.setHeader("Content-Type", "application/json");
            post.setHeader("Token", Token);
            // Each address part is copied from the map by key; JSONObject.put with a null value
            // removes that name, so a key missing from the map leaves the field out of the body
            // instead of sending null. exacto is always "false", and folio, tablaje and cp are
            // always empty.
            JSONObject dato = new JSONObject();
            dato.put("calle", Direccion.get("calle"));
            dato.put("letraCalle", Direccion.get("letraCalle"));
            dato.put("numero", Direccion.get("numero"));
            dato.put("letraNumero", Direccion.get("letraNumero"));
            dato.put("calleCruzamiento1", Direccion.get("calleCruzamiento1"));
            dato.put("letraCalleCruzamiento1", Direccion.get("letraCalleCruzamiento1"));
            dato.put("calleCruzamiento2", Direccion.get("calleCruzamiento2"));
            dato.put("letraCalleCruzamiento2", Direccion.get("letraCalleCruzamiento2"));
            dato.put("colonia", Direccion.get("colonia"));
            dato.put("exacto", "false");
            dato.put("folio", "");
            dato.put("tablaje", "");
            dato.put("cp", "");
            StringEntity entity = new StringEntity(dato.toString(),"UTF8");
            post.setEntity(entity);

            HttpResponse resp = httpClient.execute(post);

            int StatusCode = resp.getStatusLine().getStatusCode();

            // Only status 200 keeps the body for parsing.
            if(StatusCode == 200){
                response = EntityUtils.toString(resp.getEntity());
                success = true;
                mensaje = resp.getStatusLine().getReasonPhrase();
            } else if(StatusCode == 401){
                TokenExpired = true;
                // success stays true on a 401 so that onPostExecute takes the retry branch instead
                // of reporting a failure; response remains "".
                success = true;
                mensaje = resp.getStatusLine().getReasonPhrase();
            } else{
                success = false;
                mensaje = resp.getStatusLine().getReasonPhrase();
            }
        }catch (Exception ex){
            // Any exception, including a missing string resource or a network failure, ends here,
            // and the activity later receives this fixed message with null coordinates.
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
                // The session task gets "0" for both coordinates and false as its last argument,
                // which makes it rerun this address lookup instead of a point lookup.
                if(TokenExpired){
                    //volver a generar token, localizar de nuevo y rellenar campos

                    new geoSessionWS().execute(contexto, "0","0", activity,Direccion, false);
                }else {
                    //rellenar campos y monstrarlos
                    try{
                        JSONObject infos = new JSONObject(response);

                        // cordenadas is null when no feature has coordinates, and it is still
                        // passed to the activity with success true.
                        JSONArray cordenadas = getCordenadas(infos);

                        completarDireccion CompletarDireccion = (completarDireccion) activity;
                        CompletarDireccion.callBackgeoDireccion(cordenadas, success, mensaje);
                    }catch (Exception ex){
                        // A body that is not a JSON object, or a features entry that is not an
                        // object, lands here; the exception's message replaces the reason phrase.
                        success = false;
                        mensaje = ex.getMessage();

                        completarDireccion CompletarDireccion = (completarDireccion) activity;
                        CompletarDireccion.callBackgeoDireccion(null, success, mensaje);
                    }
                }
            }
        } else {
            // Non-401 HTTP errors and caught exceptions from doInBackground arrive here.
            completarDireccion CompletarDireccion = (completarDireccion) activity;
            CompletarDireccion.callBackgeoDireccion(null, success, mensaje);
        }
    }

    /**
     * Returns the coordinates array from the first feature whose geometry has one, or null when
     * geojson, features or every coordinates entry is missing. Example: features
     * [{"geometry":{}},{"geometry":{"coordinates":[1,2]}}] skips index 0 and returns [1,2]. A
     * features entry that is not an object throws, and the exception reaches the caller.
     */
    private JSONArray getCordenadas(JSONObject info) throws Exception {
        JSONArray cordenadas = null;
        //VERIFICAMOS QUE EXISTE EN EL JSONOBJEC "geojson"
        JSONObject geojson = info.optJSONObject("geojson");

        if (geojson != null) {
            //SI EXISTE RECORREMOS LA INFORMACION PARA GEOJSON LA INFORMACION DEL GEOJSON
            JSONArray features = geojson.optJSONArray("features");//AQUI ESTA LA INFOR. DE GEOJSON
            if (features != null) {
                for (int a = 0; a < features.length(); a++) {
                    JSONObject geometry = features.getJSONObject(a).optJSONObject("geometry");//AQUI ESTA LA INFOR. DE GEOJSON
                    if (geometry != null) {
                        //VERIFICAMOS QUE EXISTE EN LA INFOR. DE GEOJSON "geometry"
                        JSONArray coordinates = geometry.optJSONArray("coordinates");
                        if(coordinates != null){
                            cordenadas = coordinates;
                            break;
                        }
                    }
                }
            }
        }

        return cordenadas;
    }
}
