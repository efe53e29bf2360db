/*
 * Shows a fixed notice whose single accept button only closes it; it needs no host listener and
 * returns nothing.
 */
package com.zenveza.meridamovil2.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zenveza.meridamovil2.R;

/**
 * Avisa que se envio el correo de recuperacion.
 */
public class recuperarEnviadoDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_recuperar_enviado, null))
                .setPositiveButton(R.string.dialogo_aceptar, null);
        return builder.create();
    }
}
