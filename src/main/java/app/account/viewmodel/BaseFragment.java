/*
 * Gives screen fragments the plumbing their presenters expect: the injection component lookup, a
 * hook for when views exist, and MvpView's loader dialog, refresh spinner, snackbar messages and
 * retry bar. The root set by initBaseViews, or else the fragment's own view, is where messages are
 * anchored and the refresh layout is searched for. onDestroyView tears down the dialog, the retry
 * bar and the ButterKnife binding, then forgets that root. The loaded, loading and auto-load flags
 * are only stored here; subclasses read and set them. Many public members are alternative names
 * that forward to the same few implementations.
 */
package app.account.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import javax.inject.Inject;

import app.injection.component.AppComponent;
import app.utils.ErrorLogger;
import butterknife.Unbinder;
import co.khal.huvon.R;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.ui.base.BaseActivity;

/**
 * Base of the app's screens: gives them the Dagger component, the ViewModel factory, the
 * views-ready hook and the common loading, message, permission and retry behaviour of MvpView.
 */
public abstract class BaseFragment extends Fragment implements MvpView {

    /** Set when the screen injects itself through getActivityComponent(). */
    @Inject
    public ViewModelFactory vmFactory;

    /**
     * Once set, this binding is owned here: onDestroyView unbinds it and clears it.
     */
    private Unbinder unbinder;
    /**
     * Optional. While it is null, baseView() falls back to getView().
     */
    private ViewGroup baseViews;
    /**
     * Holds the dialog made by showLoading; dismissProgress closes it and always nulls it.
     */
    private ProgressDialog progressDialog;
    /**
     * The indefinite snackbar with a retry action. At most one is kept, and each showNoConnection
     * replaces it.
     */
    private Snackbar retryBar;

    private boolean dataLoaded;
    private boolean loading;
    /**
     * The last requested spinner state. isNotRefreshing uses it only when no SwipeRefreshLayout is
     * found.
     */
    private boolean refreshing;
    private boolean toPerformApiWork;

    // region component and app

    /**
     * The component the screen injects itself with: the host BaseActivity's, else the
     * application's.
     */
    public AppComponent getActivityComponent() {
        Activity activity = getActivity();
        // Falls back to the application-wide component when there is no host, when the host is not
        // a BaseActivity, or when its component has not been built yet.
        if (activity instanceof BaseActivity && ((BaseActivity) activity).mActivityComponent != null) {
            return ((BaseActivity) activity).mActivityComponent;
        }
        return ValmeraApplication.getInstance().getComponent();
    }

    /** The running Application; null before the fragment is attached. */
    @Nullable
    public Application getApp() {
        Activity activity = getActivity();
        return activity != null ? activity.getApplication() : null;
    }

    @Nullable
    public Context fragmentContext() {
        return getContext();
    }

    // endregion

    // region views

    public Unbinder getUnbinder() {
        return unbinder;
    }

    /** The ButterKnife binding of this screen's views; it is unbound in onDestroyView. */
    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    /**
     * The screen's root layout: the base shows its messages there and drives the swipe-refresh
     * spinner it holds.
     */
    public void initBaseViews(ViewGroup root) {
        baseViews = root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs for every new view, including one recreated when the fragment returns from the back
        // stack, so setupViews must expect to be called more than once.
        setupViews(view);
    }

    /** Called once the screen's view exists (from onViewCreated): wire the views here. */
    public void setupViews(View view) {
    }

    /** Called when the view goes away, before the views are unbound: release what the views held. */
    public void onReleaseResources() {
    }

    @Override
    public void onDestroyView() {
        // The dialog and retry bar are closed before the views go, so neither outlives the layout
        // it was attached to.
        dismissProgress();
        if (retryBar != null) {
            retryBar.dismiss();
            retryBar = null;
        }
        // Subclasses release resources while the views are still bound, before unbind() clears the
        // ButterKnife fields.
        onReleaseResources();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Forgetting the root stops the destroyed view tree from being held. A new view must call
        // initBaseViews again, or getView() is used instead.
        baseViews = null;
        super.onDestroyView();
    }

    @Nullable
    private View baseView() {
        // Null once the view is destroyed, unless a root is still set.
        return baseViews != null ? baseViews : getView();
    }

    // endregion

    // region state

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    /** Whether a load this screen started is still running, as the screen records it. */
    public boolean isLoading() {
        return loading;
    }

    public void setLoadingState(boolean loading) {
        this.loading = loading;
    }

    /** Whether this screen should load its data by itself once its views are ready. */
    public boolean getToPerformApiWork() {
        return toPerformApiWork;
    }

    public void setToPerformApiWork(boolean toPerformApiWork) {
        this.toPerformApiWork = toPerformApiWork;
    }

    /** Whether the screen is the one the user sees, e.g. the selected page of a pager. */
    @SuppressWarnings("deprecation")
    public boolean isVisibleToUser() {
        // Reads the deprecated user-visible hint. The Fragment default is true, so it stays true
        // unless a pager adapter sets it.
        return getUserVisibleHint();
    }

    /** Load this screen's content now (e.g. when its tab is selected). */
    public void fetchContent() {
    }

    /** Repeat the screen's last failed load. */
    public void onRetry() {
    }

    // endregion

    // region loading

    @Override
    public void showLoading() {
        // A dialog that is already showing is kept, so repeated calls do not stack dialogs.
        if (progressDialog != null && progressDialog.isShowing()) return;
        // Kept so that hideLoading and onDestroyView can dismiss it later.
        progressDialog = ErrorLogger.INSTANCE.createProgressDialog(getActivity());
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showLoading makes a new one.
        progressDialog = null;
    }

    @Override
    public void showRefreshing() {
        setRefreshing(true);
    }

    @Override
    public void hideRefreshing() {
        setRefreshing(false);
    }

    /** Turns the swipe-refresh spinner of the screen's layout on or off. */
    public void setRefreshing(boolean refreshing) {
        // The flag is stored first, so isNotRefreshing can still answer when no layout is found.
        this.refreshing = refreshing;
        // The tree is searched on every call, so a layout added after the view was created is
        // still found.
        SwipeRefreshLayout layout = findRefreshLayout(baseView());
        // The layout is only touched when its state differs from the request.
        if (layout != null && layout.isRefreshing() != refreshing) {
            layout.setRefreshing(refreshing);
        }
    }

    public boolean isNotRefreshing() {
        SwipeRefreshLayout layout = findRefreshLayout(baseView());
        // The real layout wins over the stored flag. For example, a user's pull starts the spinner
        // without setRefreshing, and this then returns false.
        return layout != null ? !layout.isRefreshing() : !refreshing;
    }

    @Nullable
    private static SwipeRefreshLayout findRefreshLayout(@Nullable View view) {
        // A null view fails both instanceof checks and yields null.
        if (view instanceof SwipeRefreshLayout) return (SwipeRefreshLayout) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The search is depth first, and the first SwipeRefreshLayout in child order wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeRefreshLayout found = findRefreshLayout(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // endregion

    // region messages

    public void showToast(@StringRes int message) {
        Context context = getContext();
        // The string is resolved through the context, so a detached fragment shows nothing instead
        // of throwing.
        if (context != null) showToast(context.getString(message));
    }

    public void showToast(String message) {
        Context context = getContext();
        // Null or empty text shows nothing.
        if (context == null || TextUtils.isEmpty(message)) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(@StringRes int message) {
        Context context = getContext();
        if (context != null) showSnackbar(context.getString(message));
    }

    /**
     * Success uses the same long snackbar as errors. Empty text shows nothing.
     */
    public void showSuccess(String message) {
        showSnackbar(message);
    }

    public void showError(@StringRes int message) {
        Context context = getContext();
        if (context != null) showSnackbar(context.getString(message));
    }

    /** Shows the error text; a missing text shows the generic error. */
    public void showError(String message) {
        Context context = getContext();
        if (context == null) return;
        // Unlike showSnackbar's own check, empty text here becomes the generic error rather than
        // nothing.
        showSnackbar(TextUtils.isEmpty(message) ? context.getString(R.string.base_error_generic) : message);
    }

    /** A snackbar on the screen's layout, or a toast while the screen has no view. */
    private void showSnackbar(String message) {
        // Empty text is dropped here, so every snackbar caller follows that rule.
        if (TextUtils.isEmpty(message)) return;
        Snackbar bar = makeSnackbar(message, Snackbar.LENGTH_LONG);
        if (bar != null) {
            bar.show();
        } else {
            showToast(message);
        }
    }

    /** Null when the screen has no view inside a window to show it on. */
    @Nullable
    private Snackbar makeSnackbar(String message, int duration) {
        View view = baseView();
        if (view == null) return null;
        try {
            // Snackbar.make throws IllegalArgumentException when it finds no suitable parent above
            // the view. That case is treated like having no view.
            return Snackbar.make(view, message, duration);
        } catch (IllegalArgumentException noParent) {
            return null;
        }
    }

    /**
     * A load failed for want of a connection (or the server): the user is told and can retry,
     * which calls onRetry().
     */
    @Override
    public void showNoConnection(@NonNull Bundle bundle, @NonNull String apiTag) {
        Context context = getContext();
        if (context == null) return;
        // The text is chosen by current connectivity: a connected device gets the generic error,
        // an offline one the no-connection message.
        showNoConnection(context.getString(isNetworkConnected()
                ? R.string.base_error_generic : R.string.base_no_connection));
    }

    public void showNoConnection(String message) {
        // Only one retry bar exists at a time. The previous bar is dismissed before a new one
        // replaces it.
        if (retryBar != null) retryBar.dismiss();
        retryBar = makeSnackbar(message, Snackbar.LENGTH_INDEFINITE);
        // Without a view the retry action cannot be offered, so only a toast appears.
        if (retryBar == null) {
            showToast(message);
            return;
        }
        retryBar.setAction(R.string.base_retry, v -> {
            // Cleared before onRetry, so a retry that fails again creates a fresh bar instead of
            // dismissing this one.
            retryBar = null;
            onRetry();
        });
        retryBar.show();
    }

    public void hideKeyboard() {
        Activity activity = getActivity();
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        // When nothing has focus, the fragment's own view supplies the window token.
        if (focus == null) focus = getView();
        if (focus == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    // endregion

    // region network and permissions

    @SuppressWarnings("deprecation")
    public boolean isNetworkConnected() {
        Context context = getContext();
        if (context == null) return false;
        // Returns false while detached or without the service. Otherwise it returns true only when
        // the active network reports connected, which does not prove that the internet is
        // reachable.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean hasPermission(String permission) {
        Context context = getContext();
        // Returns false while the fragment is detached, whatever has been granted.
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permissions; the answer arrives in onPermissionResult under requestCode. */
    @SuppressWarnings("deprecation")
    public void askPermissions(int requestCode, String... permissions) {
        // Uses the fragment's own request, so the answer comes back to this fragment's
        // onRequestPermissionsResult.
        requestPermissions(permissions, requestCode);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as after a cancelled request, counts as denied. Any single denial
        // makes the whole request denied; for example, GRANTED and DENIED together give false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        onPermissionResult(requestCode, granted);
    }

    /** granted is true only when every permission asked for was granted. */
    public void onPermissionResult(int requestCode, boolean granted) {
    }

    // endregion

    // region progress (the profile screen's names for the loader)

    /** Shows (true) or hides (false) the screen's loader. */
    public void showProgress(boolean show) {
        // Another name for showing or hiding the loader dialog.
        if (show) showLoading(); else hideLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    // endregion

    /** Shows or hides the screen's loading indicator. */
    public void showLoader(boolean show) {
        if (show) showLoading();
        else hideLoading();
    }

    // region members the tutor screens call

    public void setLoading(boolean loading) {
        // Only records the flag; no loader is shown.
        setLoadingState(loading);
    }

    /** Marks the screen's data as stale, so it is loaded again when next needed. */
    public void invalidateData() {
        // Only clears the flag. Nothing reloads here; the screen decides when to reload.
        setDataLoaded(false);
    }

    public void setLoaded(boolean loaded) {
        setDataLoaded(loaded);
    }

    /** The host asks the screen to load its data again from the start. */
    public void onRefreshData() {
    }

    /** Whether a pull-to-refresh may start a reload now. */
    public boolean canSwipeRefresh() {
        // True when no spinner is running, so a second pull does not start an overlapping reload.
        return isNotRefreshing();
    }

    public void showToastMessage(String message) {
        showToast(message);
    }

    public void showErrorMessage(@StringRes int message) {
        showError(message);
    }

    /** Screens with a "loading more" row at the end of a list hide it here; the base has none. */
    public void hideBottomLoader(boolean hide) {
    }

    // endregion
}
