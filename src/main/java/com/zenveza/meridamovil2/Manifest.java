package com.zenveza.meridamovil2;

/**
 * Declares the package custom permission name.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Para el envio de notificaciones via push
         */
        public static final String C2D_MESSAGE="app.meridamovil.com.permission.C2D_MESSAGE";
    }
}
