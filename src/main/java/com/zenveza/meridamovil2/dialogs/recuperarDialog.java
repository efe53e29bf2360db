/*
 * Asks for an email address. The send button stores the trimmed text in Email and then calls the
 * host's onRecuperarPositiveClick. The host reads Email from the fragment it receives, and cancel
 * closes without calling the host.
 */
package com.zenveza.meridamovil2.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.zenveza.meridamovil2.R;

/**
 * Pide el correo para recuperar la contrasena; el host lo lee de Email.
 */
public class recuperarDialog extends DialogFragment {

    public interface NoticeDialogListener {
        void onRecuperarPositiveClick(DialogFragment dialog);
    }

    NoticeDialogListener mListener;
    /**
     * Stays "" until send is pressed; no format check is done here.
     */
    public String Email = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (NoticeDialogListener) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_recuperar, null);
        // Final so the button listener can read the field when clicked.
        final EditText correo = (EditText) view.findViewById(R.id.recuperar_correo);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view)
                .setPositiveButton(R.string.dialogo_enviar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Assigned before the callback so the host already sees it; trim drops
                        // spaces around the address before anything reads it.
                        Email = correo.getText().toString().trim();
                        mListener.onRecuperarPositiveClick(recuperarDialog.this);
                    }
                })
                .setNegativeButton(R.string.dialogo_cancelar, null);
        return builder.create();
    }
}
