/*
 * Fetches the colonia list through a SOAP call on a background thread, replaces the local
 * coloniaReporte table with it, and reports the result to the screens that were passed in.
 * doInBackground runs consultarColonias, which sets success, mensaje and Colonias. onPostExecute
 * then calls callBackColonias on the Registro and completarDireccion screens that are non-null. As
 * in the other SOAP clients here, the reply is JSON, so it is parsed from transport.responseDump
 * inside the XmlPullParserException handler.
 */
package com.zenveza.meridamovil2.ws;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.Registro;
import com.zenveza.meridamovil2.Reporte;
import com.zenveza.meridamovil2.completarDireccion;
import com.zenveza.meridamovil2.modelos.coloniaReporte;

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

public class coloniasReporteWS extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "";
    HttpTransportSE transport;
    private SoapObject resultString = new SoapObject();
    private boolean success = false;
    private String mensaje = "";
    private ArrayList<coloniaReporte> Colonias = new ArrayList<coloniaReporte>();
    private Context context;
    private Reporte activity;
    private Registro activity2;
    private completarDireccion activity3;

    /**
     * Any of the screens may be null, and only the non-null ones are stored; the Registro and
     * completarDireccion screens receive the callback when present.
     */
    public coloniasReporteWS(@Nullable Reporte activity, @Nullable Registro activity2, completarDireccion activity3, Context context) {
        this.context = context;
        if (activity != null) {
            this.activity = activity;
        }
        if (activity2 != null) {
            this.activity2 = activity2;
        }
        if (activity3 != null) {
            this.activity3 = activity3;
        }


    }

    @Override
    protected void onPreExecute() {
        Log.i(TAG, "onPreExecute");
    }

    @Override
    protected Void doInBackground(Void... params) {
        Log.i(TAG, "doInBackground");
        consultarColonias();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (activity != null) {
        }
        // When both screens are given, both callbacks run, each receiving the same list instance.
        if (activity2 != null) {
            activity2.callBackColonias(this.success, this.mensaje, Colonias);
        }
        if (activity3 != null) {
            activity3.callBackColonias(this.success, this.mensaje, Colonias);
        }
    }

    /**
     * Builds the same ServiceAuthHeader as the other SOAP clients: cSistema and cKey elements
     * holding the user and password resources.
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
     * Uses the COL_SERVICIOS resource set. The request carries no parameters, only the auth
     * header.
     */
    public void consultarColonias() {
        final String SOAP_ACTION = context.getResources().getString(R.string.SOAP_ACTION_COL_SERVICIOS);
        final String METHOD_NAME = context.getResources().getString(R.string.METHOD_NAME_COL_SERVICIOS);
        final String NAMESPACE = context.getResources().getString(R.string.NAMESPACE_COL_SERVICIOS);
        final String URL = context.getResources().getString(R.string.URL_COL_SERVICIOS);

        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            soapEnvelope.headerOut = header(NAMESPACE);
            // 60 second timeout; debug mode is needed because the handler below reads
            // responseDump.
            transport = new HttpTransportSE(URL, 60000);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);

        } catch (XmlPullParserException ex) {

            // The service answers with JSON, so the envelope parse fails and the raw response is read from the dump
            String requestDump = transport.requestDump;
            coloniaReporte cre = new coloniaReporte(this.context);
            // The table is emptied before parsing, so after an error reply it stays empty.
            cre.truncate();
            String response = transport.responseDump;

            try {
                JSONObject respuesta = new JSONObject(response);
                boolean error = respuesta.getBoolean("lError");
                this.mensaje = respuesta.getString("cError");

                if (!error) {
                    // Colonias arrive under the uh key, and each one has IDUH and Nombre strings
                    // that are saved as they are read.
                    JSONArray colonias = respuesta.getJSONArray("uh");
                    for (int i = 0; i < colonias.length(); i++) {
                        JSONObject obj = colonias.getJSONObject(i);
                        coloniaReporte col = new coloniaReporte(context);
                        col.setIDUH(obj.getString("IDUH"));
                        col.setNombre(obj.getString("Nombre"));
                        col.save();
                        this.Colonias.add(col);
                    }
                    // Set only after every entry has been saved.
                    this.success = true;

                }

            } catch (JSONException e) {

                this.mensaje = ex.getMessage();
            }
        } catch (Exception e) {
            // Transport and I/O failures keep the exception text as mensaje, with success still
            // false.
            this.mensaje = e.getMessage();
        }
    }


}
