// Stand-in for the Android support library class android.support.v4.app.FragmentActivity.
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

/**
 * An activity whose "support" fragment manager is the framework's own, so the support
 * DialogFragment (a framework DialogFragment) can be shown with it.
 */
public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
