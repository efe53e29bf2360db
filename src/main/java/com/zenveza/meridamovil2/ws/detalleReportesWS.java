/*
 * Loads the report details of the stored user through a SOAP call on a background thread, replaces
 * the local detalleReporte table with them, and hands the list to the ListaReportes screen. The
 * constructor loads the user record so that its email can be sent. doInBackground runs
 * consultarDetalle, which sets success, mensaje and Reportes, and onPostExecute passes these to
 * callBackDetalle. The reply is JSON, so it is parsed from transport.responseDump inside the
 * XmlPullParserException handler, and detalleReporte parses each entry itself.
 */
package com.zenveza.meridamovil2.ws;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.zenveza.meridamovil2.ListaReportes;
import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.modelos.detalleReporte;
import com.zenveza.meridamovil2.modelos.usuario;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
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

public class detalleReportesWS extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "";
    HttpTransportSE transport;
    usuario Usuario;
    private SoapObject resultString = new SoapObject();
    private boolean success = false;
    private String mensaje = "";
    private ArrayList<detalleReporte> Reportes = new ArrayList<>();
    private Context context;
    private ListaReportes activity;

    public detalleReportesWS(ListaReportes activity, Context context) {
        this.context = context;
        this.activity = activity;
        this.Usuario = new usuario(context);
        // Internal id 1 selects the stored user record; load must finish here, before
        // consultarDetalle reads the email.
        this.Usuario.setInternalID(1);
        this.Usuario.load();

    }

    @Override
    protected void onPreExecute() {
        Log.i(TAG, "onPreExecute");
    }

    @Override
    protected Void doInBackground(Void... params) {
        Log.i(TAG, "doInBackground");
        consultarDetalle();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.callBackDetalle(this.success, this.mensaje, Reportes);
    }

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


    public void consultarDetalle() {
        final String SOAP_ACTION = context.getResources().getString(R.string.SOAP_ACTION_DETALLE);
        final String METHOD_NAME = context.getResources().getString(R.string.METHOD_NAME_DETALLE);
        final String NAMESPACE = context.getResources().getString(R.string.NAMESPACE_DETALLE);
        final String URL = context.getResources().getString(R.string.URL_DETALLE);

        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

            // cTipo sets the query kind, and cUsuario is the user's email in lower case. A null
            // email throws NullPointerException at this point, and the outer catch turns it into
            // mensaje.
            Request.addProperty("cTipo", "detalleUsuario");
            Request.addProperty("cUsuario", this.Usuario.getCCorreo().toLowerCase());

            final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            soapEnvelope.headerOut = header(NAMESPACE);
            // The timeout is 120000 ms, so the detail query gets two minutes, twice the 60 seconds
            // used by the other SOAP clients here.
            transport = new HttpTransportSE(URL, 120000);
            transport.debug = true;
            transport.call(SOAP_ACTION, soapEnvelope);

            // Reached only if the reply parses as an envelope; in that case nothing is stored and
            // success stays false.
            Log.d("dump response: ", transport.responseDump);

        } catch (XmlPullParserException ex) {

            // The service answers with JSON, so the envelope parse fails and the raw response is read from the dump
            detalleReporte Detalle = new detalleReporte(this.context);
            // Existing details are cleared before parsing, so an error reply leaves the table
            // empty.
            Detalle.truncate();

            String response = transport.responseDump;
            try {
                JSONObject respuesta = new JSONObject(response);

                boolean error = respuesta.getBoolean("lError");
                this.mensaje = respuesta.getString("cError");

                if (!error) {
                    // Details come under infoReporte. Each entry is parsed by
                    // detalleReporte.parseJSON and saved before the next one is read.
                    JSONArray detallesJSON = respuesta.getJSONArray("infoReporte");
                    for (int i = 0; i < detallesJSON.length(); i++) {
                        JSONObject obj = detallesJSON.getJSONObject(i);
                        detalleReporte reporte = new detalleReporte(this.context);
                        reporte.parseJSON(obj);
                        reporte.save();
                        this.Reportes.add(reporte);
                    }
                    this.success = true;

                }

            } catch (JSONException e) {
                // Here mensaje is the text of the JSON error, replacing cError if that was already
                // read.
                this.mensaje = e.getMessage();
            }
        } catch (Exception e) {
            // Transport and I/O failures, including a null email, end here with success still
            // false.
            this.mensaje = e.getMessage();
        }
    }

    private static String encodeFileToBase64Binary(String fileName)
            throws IOException {

        File file = new File(fileName);
        byte[] b = new byte[(int) file.length()];
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            fileInputStream.read(b);
            for (int i = 0; i < b.length; i++) {

            }
        } catch (FileNotFoundException e) {
            System.out.println("File Not Found.");
        } catch (IOException e1) {
            System.out.println("Error Reading The File.");
            e1.printStackTrace();
        }

        return Base64.encodeToString(b, Base64.DEFAULT);

    }
}
