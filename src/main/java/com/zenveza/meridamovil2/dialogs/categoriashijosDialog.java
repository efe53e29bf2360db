/*
 * Shows in a grid the services that belong to one parent category, with a cancel button. The
 * parent id is read from shared preferences when the dialog is built, so it must be saved before
 * the dialog is shown. The adapter receives this fragment and the host listener and records the
 * tapped service. getSelected returns that value.
 */
package com.zenveza.meridamovil2.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;

import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.adapters.cateforiasHijosAdapter;
import com.zenveza.meridamovil2.modelos.servicio;

/**
 * Servicios de la categoria cuyo id Reporte guarda en "idPadre" (preferencias "QDNAC").
 */
public class categoriashijosDialog extends DialogFragment {

    public interface NoticeDialogListener {
        void onServiciosPositiveClick(DialogFragment dialog);
    }

    NoticeDialogListener mListener;
    private cateforiasHijosAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement the interface; it must be set
        // before onCreateDialog passes it on.
        mListener = (NoticeDialogListener) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read on every creation, so a recreated dialog lists the services for the most recently
        // saved parent.
        String idPadre = getActivity().getSharedPreferences("QDNAC", Context.MODE_PRIVATE).getString("idPadre", "");
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_categorias_hijos, null);
        GridView grid = (GridView) view.findViewById(R.id.grid_servicios);
        // The services are filtered by the parent id through servicio.getByNidPAdre.
        adapter = new cateforiasHijosAdapter(getActivity(), new servicio(getActivity()).getByNidPAdre(idPadre), 0, this, mListener);
        grid.setAdapter(adapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view)
                .setNegativeButton(R.string.dialogo_cancelar, null);
        return builder.create();
    }

    /**
     * NID del servicio tocado.
     */
    public String getSelected() {
        // Needs onCreateDialog to have run first; the adapter field keeps its SelectedCategoria
        // name even though it holds a service here.
        return adapter.SelectedCategoria;
    }
}
