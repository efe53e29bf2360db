// Stand-in for the Android support library class android.support.v7.app.AlertDialog.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {

    /**
     * The framework's AlertDialog.Builder; its dialogs are android.app.AlertDialog.
     */
    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
