/*
 * Starts Firebase and builds the Dagger component in onCreate, and stores itself in static fields
 * so code without a Context can reach it; those fields are null until onCreate runs. It owns three
 * RxBus instances, for app, socket and account-action events. It also keeps plain mutable values
 * that screens hand to each other: attestation data, download flags and an overview-deeplink
 * guard. UserSession and ExoPlayer's download manager are built lazily on first request, and
 * DataManager and the course data source are read from the component, so none of these may be
 * asked for before onCreate.
 */
package co.valmera.app;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.firebase.FirebaseApp;

import app.data.DataManager;
import app.injection.component.AppComponent;
import app.injection.component.AppDependencies;
import app.injection.component.DaggerAppComponent;
import app.injection.module.AppModule;
import app.utils.rx.RxBus;
import co.valmera.app.data.model.chatV2.events.BaseSocketEvent;
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel;

/**
 * The Application: builds the Dagger graph that every screen injects from, and gives the rest of
 * the code a static handle on itself.
 */
public class ValmeraApplication extends Application implements AppDependencies {

    /**
     * Both are set at the start of onCreate and stay null before it; context is the Application
     * itself, so holding it statically keeps no Activity alive.
     */
    public static ValmeraApplication instance;
    public static Context context;

    /**
     * True until the first course-overview response that may navigate has used it up; set back
     * only by a new run of the app.
     */
    public static boolean canOpenOverviewDeeplink = true;

    /** The survey page prepared for SMSurveyActivity; null when there is none to show. */
    public static Fragment surveyFeedbackFragment;

    /**
     * Built once in onCreate; getDataManager, getUserSession and downloadManager read it, so they
     * throw NullPointerException if called earlier.
     */
    private AppComponent component;

    /** App events (batch code changed, attendance saved, refresh requests). */
    private final RxBus<Object> eventBus = new RxBus<>();
    /** Events that arrive over the socket, such as download progress. */
    private final RxBus<BaseSocketEvent> socketEvents = new RxBus<>();
    /** Actions that AccountViewModel emits for the screens. */
    private final RxBus<Object> actionBus = new RxBus<>();

    private UserSession userSession;
    private SafetyNetBaseResponseModel.Data safetyNetResponse;
    /**
     * -1 means no caller has set it yet; this class changes it only in setSecuredDownloads, so it
     * holds the last value set.
     */
    private int securedDownloads = -1;
    private int downloadMode;

    public static ValmeraApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        // Push topics and tokens (AccountViewModel) need Firebase; its settings are the
        // google_services values.
        FirebaseApp.initializeApp(this);
        // appDependencies(this) gives the graph the Application itself, which the graph reaches
        // through application().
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

    public DataManager getDataManager() {
        return component.getDataManager();
    }

    public UserSession getUserSession() {
        // Built once and then reused, around the DataManager the component returns at that first
        // call.
        if (userSession == null) {
            userSession = new UserSession(getDataManager());
        }
        return userSession;
    }

    public RxBus<Object> getEventBus() {
        return eventBus;
    }

    public RxBus<BaseSocketEvent> getSocketEvents() {
        return socketEvents;
    }

    public RxBus<Object> getActionBus() {
        return actionBus;
    }

    /** The attestation keys the dashboard last received. */
    public SafetyNetBaseResponseModel.Data getSafetyNetResponse() {
        return safetyNetResponse;
    }

    public void setSafetyNetResponse(SafetyNetBaseResponseModel.Data safetyNetResponse) {
        this.safetyNetResponse = safetyNetResponse;
    }

    /**
     * Renderers for the players and the offline downloader; extension decoders are used where
     * present, ahead of the platform ones when preferExtensionRenderer is set.
     */
    public RenderersFactory buildRenderersFactory(boolean preferExtensionRenderer) {
        // Mode ON still uses extension decoders, only after the platform ones, so neither branch
        // turns extensions off.
        int mode = preferExtensionRenderer
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON;
        // A new factory is made on every call; nothing here is cached.
        return new DefaultRenderersFactory(this).setExtensionRendererMode(mode);
    }

    /** The content's secured-downloads flag for the download about to start; -1 when unknown. */
    public int getSecuredDownloads() {
        return securedDownloads;
    }

    public void setSecuredDownloads(int securedDownloads) {
        this.securedDownloads = securedDownloads;
    }

    /** The download mode the screen set for the download about to start. */
    public int getDownloadMode() {
        return downloadMode;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    /** The offline downloads of course content, with their records. */
    public app.download.tracker.CourseDataSource downloadManager() {
        return getComponent().courseDataSource();
    }

    private com.google.android.exoplayer2.offline.DownloadManager exoDownloadManager;

    /** ExoPlayer's download manager (stream downloads), kept in the app's files; made on first use. */
    public synchronized com.google.android.exoplayer2.offline.DownloadManager getDownloadManager() {
        // Synchronized so two first callers cannot each build a SimpleCache; ExoPlayer allows only
        // one SimpleCache per folder and throws on a second.
        if (exoDownloadManager == null) {
            com.google.android.exoplayer2.database.ExoDatabaseProvider database =
                    new com.google.android.exoplayer2.database.ExoDatabaseProvider(this);
            // NoOpCacheEvictor never removes anything, so downloaded streams stay in the folder
            // until they are deleted.
            com.google.android.exoplayer2.upstream.cache.SimpleCache cache = new com.google.android.exoplayer2.upstream.cache.SimpleCache(
                    new java.io.File(getFilesDir(), "stream_downloads"),
                    new com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor(), database);
            // Runnable::run as the executor runs each download task on the thread that submits it,
            // with no extra thread pool.
            exoDownloadManager = new com.google.android.exoplayer2.offline.DownloadManager(this, database, cache,
                    new com.google.android.exoplayer2.upstream.DefaultHttpDataSource.Factory(), Runnable::run);
        }
        return exoDownloadManager;
    }
}
