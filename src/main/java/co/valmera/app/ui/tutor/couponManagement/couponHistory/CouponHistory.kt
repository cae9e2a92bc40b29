/*
 * Shows the coupon code from the deeplink as a header, a message line for errors, and a list
 * filled by CouponHistoryAdapter. The presenter is attached before loadHistory so that its answer
 * can reach showHistory or showError.
 */
package co.valmera.app.ui.tutor.couponManagement.couponHistory

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.course.common.ScreenLayout
import app.ui.coupon.history.CouponHistoryAdapter
import app.ui.coupon.history.CouponHistoryLoader
import app.ui.coupon.history.CouponHistoryView
import app.utils.DeeplinkNavigator
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponHistoryBaseModel
import javax.inject.Inject

/** A coupon's change history as a timeline (deeplink COUPON_HISTORY: paramOne is the coupon's code). */
class CouponHistory : BaseActivity(), CouponHistoryView {

    @Inject
    lateinit var presenter: CouponHistoryLoader<CouponHistoryView>

    private lateinit var adapter: CouponHistoryAdapter
    private lateinit var messageText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        adapter = CouponHistoryAdapter(this)
        val screen = ScreenLayout(this)
        // A missing paramOne shows an empty header and is sent to loadHistory as null.
        screen.text(intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE))
        messageText = screen.text()
        screen.add(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@CouponHistory)
            // The reference is qualified because, inside apply, adapter alone names the
            // RecyclerView's own property.
            adapter = this@CouponHistory.adapter
        })
        screen.show()
        presenter.attachView(this)
        presenter.loadHistory(intent.getStringExtra(DeeplinkNavigator.EXTRA_PARAM_ONE))
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showHistory(response: CouponHistoryBaseModel?) {
        // The response or its data may be null, and either is passed on as it is.
        adapter.setItems(response?.data)
    }

    override fun showError(message: String?) {
        messageText.text = message
    }
}
