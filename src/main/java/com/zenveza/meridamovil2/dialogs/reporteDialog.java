/*
 * Builds a confirmation whose text is formatted from a folio stored in shared preferences. The
 * only button calls the host's onReportePositiveClick. The host must implement
 * NoticeDialogListener, as onAttach casts it.
 */
package com.zenveza.meridamovil2.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.zenveza.meridamovil2.R;

/**
 * Confirma que el reporte se envio con el folio que Reporte guarda en "lastReporte"; el host
 * vuelve al menu.
 */
public class reporteDialog extends DialogFragment {

    public interface NoticeDialogListener {
        void onReportePositiveClick(DialogFragment dialog);
    }

    NoticeDialogListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the host activity does not implement the interface.
        mListener = (NoticeDialogListener) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_reporte, null);
        // Read when the dialog is built, so the folio must be saved before show is called.
        String folio = getActivity().getSharedPreferences("QDNAC", Context.MODE_PRIVATE).getString("lastReporte", "");
        ((TextView) view.findViewById(R.id.reporte_folio)).setText(getString(R.string.reporte_folio, folio));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view)
                .setPositiveButton(R.string.dialogo_aceptar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Passes this fragment so the host knows which dialog was confirmed.
                        mListener.onReportePositiveClick(reporteDialog.this);
                    }
                });
        return builder.create();
    }
}
