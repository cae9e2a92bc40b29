/*
 * Declares the batch list presenter for any MvpView, taking the data manager, schedulers and
 * disposable container through injection. It adds nothing beyond BasePresenter.
 */
package app.batches.list

import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class BatchListPresenter<V : app.account.viewmodel.MvpView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BatchListView<V>
