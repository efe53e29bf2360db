package com.zenveza.meridamovil2.utils;

import android.util.Patterns;

/**
 * Utilerias de validacion usadas por los formularios.
 */
public class vikinUtils {

    public static boolean isEmailValid(String email) {
        // A null email throws from matcher() instead of returning false.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Indice de text en list, -1 si no esta.
     */
    public static int getIdSelectedAutocomplete(String[] list, String text) {
        // Uses an exact, case-sensitive comparison. With duplicates, the first index wins.
        for (int x = 0; x < list.length; x++) {
            if (list[x].equals(text)) {
                return x;
            }
        }
        return -1;
    }
}
