/*
 * Lets the user choose one of five attachment actions. Each tap stores its code in tipo, notifies
 * the host and dismisses. The host reads tipo from the fragment passed to
 * onMultimediaPositiveClick, so tipo has to be set before that callback, and opcion does it in
 * that order.
 */
package com.zenveza.meridamovil2.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.zenveza.meridamovil2.R;

/**
 * Elige el tipo de adjunto del reporte: 1 audio, 2 video, 3 foto, 4 galeria, 5 quitar.
 */
public class multimediaDialog extends DialogFragment {

    public interface NoticeDialogListener {
        void onMultimediaPositiveClick(DialogFragment dialog);
    }

    NoticeDialogListener mListener;
    /**
     * 0 means nothing has been chosen; only opcion sets it, to a value from 1 to 5.
     */
    public int tipo = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (NoticeDialogListener) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_multimedia, null);
        opcion(view, R.id.multimedia_audio, 1);
        opcion(view, R.id.multimedia_video, 2);
        opcion(view, R.id.multimedia_foto, 3);
        opcion(view, R.id.multimedia_galeria, 4);
        opcion(view, R.id.multimedia_quitar, 5);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view)
                .setNegativeButton(R.string.dialogo_cancelar, null);
        return builder.create();
    }

    /**
     * Binds one layout view to one code through the captured final valor; for example, tapping
     * multimedia_foto sets tipo to 3 before calling the host.
     */
    private void opcion(View view, int id, final int valor) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipo = valor;
                mListener.onMultimediaPositiveClick(multimediaDialog.this);
                // These are plain views rather than dialog buttons, so AlertDialog does not close
                // on their clicks and dismiss must be called here.
                dismiss();
            }
        });
    }
}
