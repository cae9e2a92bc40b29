/*
 * The contract that LiveStreamPresenterImpl fulfils. Flags are read from the last listing, and the
 * loading flag is shared with the screen through setLoading. Server results come back through
 * LiveStreamView, and offline-download records are kept through the data manager.
 */
package app.livestream;

import app.account.viewmodel.MvpPresenter;
import co.valmera.app.data.model.liveClasses.CreditsExhaustedMessage;
import co.valmera.app.data.model.videostore.content.ContentBaseModel;

/**
 * The live recordings list of a batch or course: paged loading, details, delete, offline records
 * and the checks behind Go Live. Java, so that the screen reads its flags as properties
 * ({@code presenter.isTutor}, {@code presenter.isLoading = false}).
 */
public interface LiveStreamPresenter<V extends LiveStreamView> extends MvpPresenter<V> {

    boolean isTutor();

    /** A tutor on the faculty plan (teaches in another's batches). */
    boolean isFaculty();

    /** Whether the last listing said live classes can be started now (the org's live is on). */
    boolean isLiveEnabled();

    /**
     * The implementation clears this only when a listing fails, so setLoading lets the screen
     * clear it after handling a page.
     */
    boolean isLoading();

    void setLoading(boolean loading);

    /** Whether the last page was full, so another may follow. */
    boolean getHasMore();

    /** The credits note of the last listing, if any. */
    CreditsExhaustedMessage getCreditsMessage();

    /** Whether the list's batch has students, so a class can go live to them. */
    boolean canAddStudents();

    /** Loads the first page again ({@code refresh}) or the next one, filtered by {@code search}. */
    void fetchLiveClasses(boolean refresh, String search, int batchId, int liveType);

    /**
     * fromGoLive is handed back with the info so the screen knows which action asked; isAgora is
     * sent as given and may be null.
     */
    void fetchDetails(boolean fromGoLive, int sessionId, Integer isAgora);

    /**
     * A null isAgora is left out of the request body; on success the view is asked to reload the
     * list.
     */
    void deleteContent(int id, Integer isAgora);

    /** Drops the offline record of content {@code id}. */
    void cancelDownload(String id);

    /** The offline download state kept for content {@code id}; -1 when none is kept. */
    int getStatus(String id);

    /**
     * Records the content as an offline video item under courseId.
     */
    void saveDownload(ContentBaseModel content, int courseId);

    /** Shows the credits note of the last listing on the list's header. */
    void refreshEmptyState();
}
