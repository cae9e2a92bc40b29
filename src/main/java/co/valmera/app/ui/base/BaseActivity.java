package co.valmera.app.ui.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import app.account.viewmodel.AccountViewModel.Companion.Action;
import app.injection.component.AppComponent;
import co.khal.huvon.R;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.ui.common.splash.KSplashActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Base of every screen: holds the app's component, which screens and their sheets inject from,
 * and, while it is in front, shows what AccountViewModel reports on the app's action bus
 * (messages and errors), restarts the app from the launcher when a logout asks for it, and closes
 * it beside a blocked app.
 */
public class BaseActivity extends AppCompatActivity {

    public AppComponent mActivityComponent;

    private Disposable actions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivityComponent = ValmeraApplication.getInstance().getComponent();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        actions = ValmeraApplication.getInstance().getActionBus().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAction);
    }

    @Override
    protected void onPause() {
        if (actions != null) actions.dispose();
        super.onPause();
    }

    private void onAction(Object action) {
        if (action instanceof Action.ShowErrorAction) {
            showMessage(((Action.ShowErrorAction) action).getMessage());
        } else if (action instanceof Action.ShowMessageAction) {
            Action.ShowMessageAction message = (Action.ShowMessageAction) action;
            // a code is the string resource the message (a count) is formatted into
            showMessage(message.getCode() != null ? getString(message.getCode(), message.getMessage()) : message.getMessage());
        } else if (action instanceof Action.ConflictAction) {
            showMessage(((Action.ConflictAction) action).getMessage());
        } else if (action instanceof Action.NavigateAction) {
            showMessage(((Action.NavigateAction) action).getMessage());
        } else if (action instanceof Action.BlockedPackagesAction) {
            refuseBesideBlockedApp(((Action.BlockedPackagesAction) action).getBlockedPackages());
        } else if (action instanceof Action.RestartAction) {
            Intent intent = new Intent(this, KSplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /** The app doesn't run beside an app its org blocks: it names the first one installed and closes. */
    private void refuseBesideBlockedApp(List<String> packages) {
        PackageManager packageManager = getPackageManager();
        for (String name : packages) {
            try {
                CharSequence label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(name, 0));
                showMessage(getString(R.string.uninstall_blocked_app, label));
                finishAffinity();
                return;
            } catch (PackageManager.NameNotFoundException notInstalled) {
                // not on this device
            }
        }
    }

    private void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
