package com.zenveza.meridamovil2.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zenveza.meridamovil2.MainActivityMenu;
import com.zenveza.meridamovil2.R;

/**
 * Confirma que los datos del usuario se guardaron; al aceptar vuelve al menu principal.
 */
public class infoCorrectoDialog extends DialogFragment {

    /**
     * There is no listener; this dialog navigates to the menu by itself.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_info_correcto, null))
                .setPositiveButton(R.string.dialogo_aceptar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // El usuario ya quedo guardado localmente, el menu lo carga
                        Intent intent = new Intent(getActivity(), MainActivityMenu.class);
                        startActivity(intent);
                        // Finishing the host keeps the form off the back stack, so Back from the
                        // menu does not return to it.
                        getActivity().finish();
                    }
                });
        return builder.create();
    }
}
