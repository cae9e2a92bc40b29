package co.valmera.app.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.injection.component.AppComponent;
import co.valmera.app.ValmeraApplication;

/**
 * Base of every screen: holds the app's component, which screens and their sheets inject from.
 */
public class BaseActivity extends AppCompatActivity {

    public AppComponent mActivityComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivityComponent = ValmeraApplication.getInstance().getComponent();
        super.onCreate(savedInstanceState);
    }
}
