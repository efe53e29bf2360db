/*
 * Shows reports in an expandable list split into two groups whose titles come from string
 * resources. onCreate puts up a blocking progress dialog and starts detalleReportesWS, which
 * answers through callBackDetalle. That callback dismisses the dialog, builds the groups from
 * local storage with prepareListData and attaches the adapter. Typing in the search box filters
 * that adapter once it exists. The back arrow and the system back button both reopen
 * MainActivityMenu and finish this screen.
 */
package com.zenveza.meridamovil2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenveza.meridamovil2.adapters.ExpandableListAdapter;
import com.zenveza.meridamovil2.adapters.ReportesExpandableListAdapter;
import com.zenveza.meridamovil2.modelos.ClasificarReportes;
import com.zenveza.meridamovil2.modelos.detalleReporte;
import com.zenveza.meridamovil2.ws.detalleReportesWS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ListaReportes extends AppCompatActivity {

    private LinearLayout atras;
    private EditText    buscar;
    private ProgressDialog loadingDialog;

    ExpandableListView expListView;
    ExpandableListAdapter listAdapter;
    /**
     * Created only on the success path of callBackDetalle and null until then, which is why the
     * search watcher checks it before filtering.
     */
    ReportesExpandableListAdapter lstReportesExpandableAdapter;
    List<String> listDataHeader;
    HashMap<String, List<detalleReporte>> listDataChild;


    /**
     * Two group entries, attended first and not-proceeding second; prepareListData rebuilds it
     * from scratch on each call.
     */
    ArrayList<ClasificarReportes> colClasificadorReportes;

    /**
     * ArrayList de Reportes
     */
    private ArrayList<detalleReporte> Reportes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_reportes);
        atras = (LinearLayout) findViewById(R.id.atras);
        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ListaReportes.this, MainActivityMenu.class);
                startActivity(intent);
                finish();

            }
        });
        expListView = (ExpandableListView) findViewById(R.id.reportes);
        // Indeterminate, non-cancelable dialog that stays up until callBackDetalle dismisses it on
        // either branch.
        loadingDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading_Dialog), true);
        // The activity itself is passed so the service can report back through callBackDetalle.
        detalleReportesWS WS=new detalleReportesWS(this,getApplicationContext());
        WS.execute();

        buscar = (EditText) findViewById(R.id.buscar);
        buscar.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged(Editable s) {
                // Keystrokes made before the service has answered are ignored, because there is no
                // adapter to filter yet.
                if( lstReportesExpandableAdapter != null )
                {
                    // Lower-cases with the device locale, so typing "Bache" and "bache" gives the
                    // filter the same query.
                    String text = buscar.getText().toString().toLowerCase(Locale.getDefault());
                    lstReportesExpandableAdapter.filtrarDatos(text);


                    // When the filter leaves no rows, the shared empty_list_item view is
                    // relabelled no_results. An empty download uses the same view with
                    // sin_reportes, so the text shown depends on which path set it last.
                    if ( lstReportesExpandableAdapter.isEmpty() )
                    {
                        TextView vacio = (TextView) findViewById(R.id.empty_list_item);
                        vacio.setText(R.string.no_results);
                        expListView.setEmptyView(findViewById(R.id.empty_list_item));
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after)
            {}

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (listAdapter !=  null)
                {
                }
            }
        });
    }

    public void callBackDetalle(boolean succes, String mensaje, ArrayList<detalleReporte> Reportes)
    {

        // Hides the soft keyboard from whichever view has focus before any result is shown.
        View view1 = getCurrentFocus();
        if (view1 != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
        }

        if(succes)
        {
            loadingDialog.dismiss();
            // Keeps the service's list, but the groups themselves are read from storage by
            // prepareListData rather than taken from this argument.
            this.Reportes=Reportes;
            prepareListData();
           lstReportesExpandableAdapter = new ReportesExpandableListAdapter(this, colClasificadorReportes);


            // The emptiness test uses the downloaded list. With zero reports the adapter is built
            // but never attached, and the empty view shows sin_reportes instead.
            if (Reportes.isEmpty())
            {
                TextView vacio = (TextView) findViewById(R.id.empty_list_item);
                vacio.setText(R.string.sin_reportes);
                expListView.setEmptyView(findViewById(R.id.empty_list_item));
            }
            else
            {
                expListView.setAdapter(lstReportesExpandableAdapter);
            }

        }
        else
        {
            loadingDialog.dismiss();
            expListView.setAdapter(lstReportesExpandableAdapter);

            // On failure an empty list shows the same no-reports message as success. A non-empty
            // list instead raises a long toast joining the error_red text, a space and the
            // service's message.
            if (Reportes.isEmpty())
            {
                TextView vacio = (TextView) findViewById(R.id.empty_list_item);
                vacio.setText(R.string.sin_reportes);
                expListView.setEmptyView(findViewById(R.id.empty_list_item));
            }
            else
            {
                Toast.makeText(this,getResources().getString(R.string.error_red)+" "+mensaje,Toast.LENGTH_LONG).show();
            }



        }
    }

    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this, MainActivityMenu.class);
        startActivity(intent);
        finish();
    }


    private void prepareListData()
    {

       // Two throwaway detalleReporte instances serve only to query the attended and not-attended
       // subsets from local storage.
       List<detalleReporte> atendios=new detalleReporte(getApplicationContext()).getAtendidos();
        List<detalleReporte> noAtendidos =new detalleReporte(getApplicationContext()).getNoAtendidos();

        ClasificarReportes clasificadorAtendidos = new ClasificarReportes(getResources().getString(R.string.mis_reportes_atendidos), atendios);
        ClasificarReportes clasificardorNoAtendidos = new ClasificarReportes(getResources().getString(R.string.mis_reportes_no_proceden), noAtendidos);

        // The insertion order fixes the group order on screen: attended at index 0, not-proceeding
        // at index 1.
        colClasificadorReportes = new ArrayList<ClasificarReportes>();
        colClasificadorReportes.add(clasificadorAtendidos);
        colClasificadorReportes.add(clasificardorNoAtendidos);
    }

}
