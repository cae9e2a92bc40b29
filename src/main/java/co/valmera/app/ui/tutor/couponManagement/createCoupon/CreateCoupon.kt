/*
 * Asks the presenter whether the typed code is taken and keeps it in freeCode only when the answer
 * marks it free. The Next button opens CouponCreateDiscountType with freeCode, and it does nothing
 * while freeCode is null.
 */
package co.valmera.app.ui.tutor.couponManagement.createCoupon

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.course.common.ScreenLayout
import app.tutor.coupon.mvp.CouponPresenter
import app.tutor.coupon.mvp.CouponView
import co.khal.huvon.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.couponManagement.couponCreationDiscountType.CouponCreateDiscountType
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import javax.inject.Inject

/**
 * A tutor's new coupon, first step: a code no coupon has yet (the server answers an empty coupon
 * list for a free code), then on to its discount.
 */
class CreateCoupon : BaseActivity(), CouponView {

    @Inject
    lateinit var presenter: CouponPresenter<CouponView>

    private lateinit var codeInput: EditText
    private lateinit var resultText: TextView
    /**
     * Every answer other than a free one clears this, so Next cannot carry a stale code.
     */
    private var freeCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        val screen = ScreenLayout(this)
        codeInput = screen.input(getString(R.string.courses_coupon_code_hint))
        // The code is trimmed before checking, so surrounding spaces never reach the presenter.
        screen.button(getString(R.string.courses_check_code)) { presenter.validateCoupon(codeInput.text.toString().trim()) }
        resultText = screen.text()
        screen.button("Next") {
            freeCode?.let { startActivity(Intent(this, CouponCreateDiscountType::class.java).putExtra(EXTRA_CODE, it)) }
        }
        screen.show()
        presenter.attachView(this)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showCoupon(model: CouponBaseModel) {
        val coupon = model.data?.coupon
        // The code is read from the field when the answer arrives, so that text is what freeCode
        // stores.
        val code = codeInput.text.toString().trim()
        // A code is free only for an empty JSON array: [] means available, while null, an object
        // or [{…}] mean taken.
        if (coupon != null && coupon.isJsonArray && coupon.asJsonArray.size() == 0) {
            freeCode = code
            resultText.text = getString(R.string.courses_coupon_available, code)
        } else {
            freeCode = null
            resultText.text = getString(R.string.courses_coupon_taken, code)
        }
    }

    override fun showErrorMessage(couponCode: String) {
        freeCode = null
        resultText.text = getString(R.string.courses_coupon_invalid, couponCode)
    }

    override fun showToast(message: String?) {
        freeCode = null
        resultText.text = message
    }

    companion object {
        /**
         * This must equal CouponCreateDiscountType.EXTRA_CODE, which reads the code back.
         */
        const val EXTRA_CODE = "EXTRA_COUPON_CODE"
    }
}
