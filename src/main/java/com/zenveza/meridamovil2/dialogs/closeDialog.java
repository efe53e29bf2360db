/*
 * Asks the user to confirm closing the session. The yes button calls the host's
 * onclosePositiveClick with this fragment, and no only dismisses. The host must implement
 * NoticeDialogListener, which onAttach casts to.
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
 * Confirma el cierre de sesion; el host limpia los datos en onclosePositiveClick.
 */
public class closeDialog extends DialogFragment {

    public interface NoticeDialogListener {
        void onclosePositiveClick(DialogFragment dialog);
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
        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_close, null))
                .setPositiveButton(R.string.dialogo_si, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Passes this fragment so the host can tell which dialog answered;
                        // AlertDialog dismisses itself after the button click.
                        mListener.onclosePositiveClick(closeDialog.this);
                    }
                })
                .setNegativeButton(R.string.dialogo_no, null);
        return builder.create();
    }
}
