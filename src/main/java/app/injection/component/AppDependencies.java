/*
 * A single accessor through which an Application instance is handed over.
 */
package app.injection.component;

import android.app.Application;

/**
 * What AppComponent takes from outside Dagger: the running Application (ValmeraApplication).
 */
public interface AppDependencies {
    Application application();
}
