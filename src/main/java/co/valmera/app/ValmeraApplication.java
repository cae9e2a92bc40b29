package co.valmera.app;

import android.app.Application;
import android.content.Context;

import app.injection.component.AppComponent;
import app.injection.component.AppDependencies;
import app.injection.component.DaggerAppComponent;
import app.injection.module.AppModule;

/**
 * The Application: builds the Dagger graph that every screen injects from, and gives the rest of
 * the code a static handle on itself.
 */
public class ValmeraApplication extends Application implements AppDependencies {

    public static ValmeraApplication instance;
    public static Context context;

    private AppComponent component;

    public static ValmeraApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        component = DaggerAppComponent.builder()
                .appDependencies(this)
                .appModule(new AppModule())
                .build();
    }

    @Override
    public Application application() {
        return this;
    }

    public AppComponent getComponent() {
        return component;
    }
}
