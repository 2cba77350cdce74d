// Stand-in for androidx.multidex's MultiDexApplication (androidx is not served here): a plain Application.
package androidx.multidex;

import android.app.Application;

/**
 * Nothing is installed in attachBaseContext here, unlike androidx's MultiDexApplication, which
 * calls MultiDex.install.
 */
public class MultiDexApplication extends Application {
}
