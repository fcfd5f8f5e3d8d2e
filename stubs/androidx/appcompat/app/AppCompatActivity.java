// Stand-in for androidx.appcompat's AppCompatActivity, which can't run here (it needs appcompat's own
// resources and theme): a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Here the superclass is Activity itself, while the real AppCompatActivity extends
 * FragmentActivity, so its support action bar and fragment manager are absent.
 */
public class AppCompatActivity extends Activity {
}
