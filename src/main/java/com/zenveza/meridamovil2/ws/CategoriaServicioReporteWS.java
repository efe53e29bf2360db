/*
 * Runs a SOAP call on a background thread to fetch service categories, replaces the local category
 * and service tables with them, and reports the outcome to the Reporte screen. doInBackground
 * calls consultarCategorias, which fills the shared fields success, mensaje and Categorias, and
 * onPostExecute then passes those three to callBackServicios on the UI thread. The service answers
 * with JSON rather than a SOAP envelope, so the real work happens in the XmlPullParserException
 * handler, which reads the raw text kept in transport.responseDump. success starts false and
 * becomes true only when the JSON parses and lError is false.
 */
package com.zenveza.meridamovil2.ws;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.Reporte;
import com.zenveza.meridamovil2.modelos.categoriaServicio;
import com.zenveza.meridamovil2.modelos.servicio;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class CategoriaServicioReporteWS extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "";
    HttpTransportSE transport;
    private SoapObject resultString = new SoapObject();
    /**
     * Stays false unless the whole category list is parsed and saved; onPostExecute reads it after
     * doInBackground has finished.
     */
    private boolean success = false;
    private String mensaje = "";
    /**
     * Filled in response order; after a parse failure part way through it still holds the
     * categories added before the failure.
     */
    private ArrayList<categoriaServicio> Categorias = new ArrayList<categoriaServicio>();
    private Context context;
    private Reporte activity;

    public CategoriaServicioReporteWS(Reporte activity, Context context) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        Log.i(TAG, "onPreExecute");
    }

    @Override
    protected Void doInBackground(Void... params) {
        Log.i(TAG, "doInBackground");
        consultarCategorias();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread after doInBackground returns, so the callback sees the final
        // values; the list is passed even when success is false.
        activity.callBackServicios(this.success, this.mensaje, Categorias);
    }

    /**
     * Builds the one custom SOAP header, ServiceAuthHeader, with cSistema and cKey children in the
     * service namespace, whose text comes from string resources.
     */
    private Element[] header(String NAMESPACE) {
        String user = context.getResources().getString(R.string.USERWS);
        String password = context.getResources().getString(R.string.PASSWORDWS);

        Element h = new Element().createElement(NAMESPACE, "ServiceAuthHeader");
        Element Username = new Element().createElement(NAMESPACE, "cSistema");
        Username.addChild(Node.TEXT, user);
        h.addChild(Node.ELEMENT, Username);
        Element wssePassword = new Element().createElement(NAMESPACE, "cKey");
        wssePassword.addChild(Node.TEXT, password);
        h.addChild(Node.ELEMENT, wssePassword);
        return new Element[]{h};
    }


    /**
     * Endpoint, action, method name and namespace all come from string resources. Any exception
     * ends in a catch that sets mensaje, so failures reach the caller only through success and
     * mensaje.
     */
    public void consultarCategorias() {
        final String SOAP_ACTION = context.getResources().getString(R.string.SOAP_ACTION_CAT_SERVICIOS);
        final String METHOD_NAME = context.getResources().getString(R.string.METHOD_NAME_CAT_SERVICIOS);
        final String NAMESPACE = context.getResources().getString(R.string.NAMESPACE_CAT_SERVICIOS);
        final String URL = context.getResources().getString(R.string.URL_CAT_SERVICIOS);

        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Turns on the ksoap2 mode meant for .NET style SOAP services.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            soapEnvelope.headerOut = header(NAMESPACE);
            // The timeout is 60000 ms, or 60 seconds.
            transport = new HttpTransportSE(URL, 60000);
            // Debug mode keeps requestDump and responseDump, and the JSON handler below reads the
            // response from responseDump.
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);

        } catch (XmlPullParserException ex) {

            // The service answers with JSON, so the envelope parse fails and the raw response is read from the dump
            categoriaServicio CategoriaServicio = new categoriaServicio(this.context);
            // Both tables are emptied before parsing, so an error reply or bad JSON leaves them
            // empty rather than holding the previous data.
            CategoriaServicio.truncate();
            servicio Servicio = new servicio(this.context);
            Servicio.truncate();

            String requestDump = transport.requestDump;
            String response = transport.responseDump;

            try {
                JSONObject respuesta = new JSONObject(response);
                // When lError is true, the service has reported a failure; cError is kept as the
                // message in both cases.
                boolean error = respuesta.getBoolean("lError");
                this.mensaje = respuesta.getString("cError");

                if (!error) {
                    JSONArray grupos = respuesta.getJSONArray("grupo");
                    for (int i = 0; i < grupos.length(); i++) {
                        JSONObject obj = grupos.getJSONObject(i);
                        categoriaServicio cat = new categoriaServicio(context);
                        cat.setCURLicono(obj.getString("cURLicono"));
                        cat.setNID(obj.getString("nID"));
                        cat.setCNombre(obj.getString("cNombre"));
                        // lGpo decides the shape. A group carries its own servicios array. A
                        // non-group category becomes a single service that uses the category's nID
                        // as both its id and its parent id; for example, a category with nID "7"
                        // yields a service with nID "7" and parent "7".
                        boolean grupo = obj.getBoolean("lGpo");
                        if (grupo) {
                            JSONArray servicios = obj.getJSONArray("servicios");
                            for (int z = 0; z < servicios.length(); z++) {
                                JSONObject serJSON = servicios.getJSONObject(z);
                                servicio ser = new servicio(context);
                                // Each child service takes the parent's nID as its parent id and
                                // the parent's icon URL, not a value from the service entry.
                                ser.setNIDPadre(obj.getString("nID"));
                                ser.setNID(serJSON.getString("nID"));
                                ser.setCNombre(serJSON.getString("cNombre"));
                                ser.setIcono(obj.getString("cURLicono"));
                                ser.setLGpo(grupo);
                                // Each service is saved before it is attached, and the category
                                // itself is saved after all of its services.
                                ser.save();
                                cat.addServicio(ser);
                            }
                        } else {
                            servicio ser = new servicio(context);
                            ser.setNIDPadre(obj.getString("nID"));
                            ser.setNID(obj.getString("nID"));
                            ser.setCNombre(obj.getString("cNombre"));
                            ser.setIcono(obj.getString("cURLicono"));
                            ser.setLGpo(grupo);
                            ser.save();
                            cat.addServicio(ser);
                        }
                        cat.save();
                        this.Categorias.add(cat);
                    }
                    // Reached only after every entry has been stored; a missing key throws
                    // JSONException first and leaves success false.
                    this.success = true;

                }

            } catch (JSONException e) {
                this.mensaje = ex.getMessage();
            }
        } catch (Exception e) {
            // Transport and I/O failures land here; mensaje gets the exception text and success
            // stays false.
            this.mensaje = e.getMessage();
        }
    }


}
