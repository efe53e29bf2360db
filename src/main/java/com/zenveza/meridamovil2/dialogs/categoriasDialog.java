/*
 * Shows the locally stored categories in a grid inside an alert dialog whose only button is
 * cancel. The host activity must implement NoticeDialogListener, because onAttach casts it. The
 * listener and this fragment are handed to cateforiasAdapter, which handles the taps. getSelected
 * then reads the chosen value back from that adapter.
 */
package com.zenveza.meridamovil2.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;

import com.zenveza.meridamovil2.R;
import com.zenveza.meridamovil2.adapters.cateforiasAdapter;
import com.zenveza.meridamovil2.modelos.categoriaServicio;

/**
 * Cuadricula de las categorias guardadas localmente; el adaptador avisa al host y cierra el
 * dialogo al tocar una.
 */
public class categoriasDialog extends DialogFragment {

    public interface NoticeDialogListener {
        void onCategoriasPositiveClick(DialogFragment dialog);
    }

    NoticeDialogListener mListener;
    private cateforiasAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement the interface; onAttach runs
        // before onCreateDialog, so mListener is set before it reaches the adapter.
        mListener = (NoticeDialogListener) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_categorias, null);
        GridView grid = (GridView) view.findViewById(R.id.grid_categorias);
        // The categories are re-read from local storage each time the dialog is built.
        adapter = new cateforiasAdapter(getActivity(), new categoriaServicio(getActivity()).getAll(), 0, this, mListener);
        grid.setAdapter(adapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view)
                .setNegativeButton(R.string.dialogo_cancelar, null);
        return builder.create();
    }

    /**
     * NID de la categoria tocada.
     */
    public String getSelected() {
        // Valid only after onCreateDialog has created the adapter; it returns whatever the adapter
        // last stored in SelectedCategoria.
        return adapter.SelectedCategoria;
    }
}
