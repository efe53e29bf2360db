// Stand-in for the Android support library class android.support.v4.app.DialogFragment.
package android.support.v4.app;

/**
 * The framework's DialogFragment; shown with show(getSupportFragmentManager(), tag).
 */
public class DialogFragment extends android.app.DialogFragment {
}
