/*
 * Tells the user the profile lacks data. Its single positive button calls the host's
 * onPerfilIncompletoPositiveClick, and onAttach's cast requires the host to implement
 * NoticeDialogListener.
 */
package com.zenveza.meridamovil2.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zenveza.meridamovil2.R;

/**
 * Avisa que faltan datos del perfil para reportar; el host abre Registro.
 */
public class perfilIncompletoDialog extends DialogFragment {

    public interface NoticeDialogListener {
        void onPerfilIncompletoPositiveClick(DialogFragment dialog);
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
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_perfil_incompleto, null))
                .setPositiveButton(R.string.dialogo_completar_perfil, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The fragment is passed along so the host can identify the dialog that
                        // answered.
                        mListener.onPerfilIncompletoPositiveClick(perfilIncompletoDialog.this);
                    }
                });
        return builder.create();
    }
}
