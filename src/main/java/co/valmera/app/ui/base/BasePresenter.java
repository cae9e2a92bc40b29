package co.valmera.app.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.account.viewmodel.MvpPresenter;
import app.account.viewmodel.MvpView;
import app.data.DataManager;
import app.utils.AppConstants;
import app.utils.rx.SchedulerProvider;
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails;
import co.valmera.app.data.network.retrofit.RetrofitException;
import io.reactivex.disposables.CompositeDisposable;
import java.net.HttpURLConnection;

/**
 * Base of the app's presenters: holds the view while it is attached, the data layer, the
 * schedulers and the subscriptions, and turns a failed call into the view's retry offer.
 */
public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private final DataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    private final CompositeDisposable compositeDisposable;
    private V mvpView;

    public BasePresenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                         CompositeDisposable compositeDisposable) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    /** Drops the view and cancels the calls still running, so no late result reaches it. */
    @Override
    public void detachView() {
        compositeDisposable.clear();
        mvpView = null;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    public V getMvpView() {
        return mvpView;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public boolean isTutor() {
        return dataManager.getUserType() == AppConstants.UserType.TUTOR.getValue();
    }

    public boolean isStudent() {
        return dataManager.getUserType() == AppConstants.UserType.STUDENT.getValue();
    }

    /** The store screen's presenter loads the tabs; the base has none. */
    @Override
    public void fetchStoreTabs(String query) {
    }

    /** The offline downloads are offered unless a presenter hides them. */
    @Override
    public boolean isOfflineDownloadHidden() {
        return false;
    }

    /** Subclasses repeat the call that failed under apiTag; the base has none. */
    @Override
    public void retryApiCall(@Nullable Bundle bundle, @Nullable String apiTag) {
    }

    public void handleApiError(@Nullable RetrofitException error, @Nullable Bundle bundle) {
        handleApiError(error, bundle, null);
    }

    /**
     * An expired access token (HTTP 401 marked expired) is refreshed and the call repeated;
     * any other failure goes to the view, which offers the retry.
     */
    public void handleApiError(@Nullable RetrofitException error, @Nullable Bundle bundle, @Nullable String apiTag) {
        if (error != null && error.getKind() == RetrofitException.ErrorKind.HTTP
                && error.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED && error.isTokenExpired()) {
            refreshTokenAndRetry(bundle, apiTag);
            return;
        }
        if (isViewAttached()) {
            mvpView.showNoConnection(bundle == null ? new Bundle() : bundle, apiTag == null ? "" : apiTag);
        }
    }

    private void refreshTokenAndRetry(@Nullable Bundle bundle, @Nullable String apiTag) {
        JsonObject body = new JsonObject();
        body.addProperty("refreshToken", dataManager.getRefreshToken());
        compositeDisposable.add(dataManager.refreshAuthTokenModel(body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(token -> {
                    dataManager.setAccessToken(token.getAuthToken().getToken());
                    dataManager.setTokenExpiryTime(token.getAuthToken().getTokenExpiryTime());
                    retryApiCall(bundle, apiTag);
                }, failure -> {
                    if (isViewAttached()) {
                        mvpView.showNoConnection(bundle == null ? new Bundle() : bundle, apiTag == null ? "" : apiTag);
                    }
                }));
    }

    /**
     * For calls the user need not hear about: an expired access token is still refreshed and the
     * call repeated, any other failure is dropped.
     */
    public void handleSilentError(@Nullable RetrofitException error, @Nullable Bundle bundle, @Nullable String apiTag) {
        if (error != null && error.getKind() == RetrofitException.ErrorKind.HTTP
                && error.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED && error.isTokenExpired()) {
            refreshTokenAndRetry(bundle, apiTag);
        }
    }

    /** The organization the session belongs to, as the store keeps it; null when none is kept. */
    @Nullable
    public OrganizationDetails getOrganizationDetails() {
        String json = dataManager.getOrganizationDetailsJson();
        return json == null || json.isEmpty() ? null : new Gson().fromJson(json, OrganizationDetails.class);
    }
}
