package co.valmera.app.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.account.viewmodel.AccountViewModel.Companion.Action;
import app.injection.component.AppComponent;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.ui.common.splash.KSplashActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Base of every screen: holds the app's component, which screens and their sheets inject from,
 * and, while it is in front, shows what AccountViewModel reports on the app's action bus
 * (messages and errors) and restarts the app from the launcher when a logout asks for it.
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
            showMessage(((Action.ShowMessageAction) action).getMessage());
        } else if (action instanceof Action.ConflictAction) {
            showMessage(((Action.ConflictAction) action).getMessage());
        } else if (action instanceof Action.NavigateAction) {
            showMessage(((Action.NavigateAction) action).getMessage());
        } else if (action instanceof Action.RestartAction) {
            Intent intent = new Intent(this, KSplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    private void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
