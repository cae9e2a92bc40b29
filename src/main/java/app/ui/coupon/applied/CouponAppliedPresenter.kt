/*
 * Presenter for the applied-coupon screen that adds no members of its own; it takes its data
 * manager, schedulers and disposable container by injection and passes them straight to
 * BasePresenter while declaring CouponAppliedView<V>.
 */
package app.ui.coupon.applied

import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class CouponAppliedPresenter<V : app.account.viewmodel.MvpView> @Inject constructor(dataManager: DataManager,
                                                     schedulerProvider: SchedulerProvider,
                                                     compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CouponAppliedView<V> {

}
