package co.valmera.app.ui.tutor.couponManagement.couponCreationDiscountType

import android.os.Bundle
import android.widget.TextView
import app.course.common.ScreenLayout
import app.ui.coupon.apply.CouponPresenter
import app.ui.coupon.apply.CouponView
import co.khal.huvon.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import javax.inject.Inject

/**
 * A coupon's discount as its tutor sets it (extra EXTRA_COUPON_CODE: the code): an existing coupon
 * with the code is shown, and a percentage amount is checked with the server before it is used.
 */
class CouponCreateDiscountType : BaseActivity(), CouponView {

    @Inject
    lateinit var presenter: CouponPresenter<CouponView>

    private lateinit var couponText: TextView
    private lateinit var amountText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        val screen = ScreenLayout(this)
        val code = screen.input(getString(R.string.courses_coupon_code_hint))
        code.setText(intent.getStringExtra(EXTRA_CODE))
        screen.button(getString(R.string.courses_check_code)) { presenter.applyCoupon(code.text.toString().trim()) }
        couponText = screen.text()
        val amount = screen.input("Discount %")
        screen.button(getString(R.string.courses_check_amount)) {
            amount.text.toString().trim().toIntOrNull()?.let { presenter.fetchCouponAmount(it) }
        }
        amountText = screen.text()
        screen.show()
        presenter.attachView(this)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showCoupon(discountModel: CouponBaseModel?) {
        val coupon = discountModel?.data?.coupon?.takeIf { it.isJsonObject }?.asJsonObject
        couponText.text = coupon?.let { c ->
            listOf("code", "name", "amount", "discountType").mapNotNull { key ->
                c.get(key)?.takeUnless { it.isJsonNull }?.asString
            }.joinToString(" - ") + if (c.get("isExpired")?.takeUnless { it.isJsonNull }?.asBoolean == true) " (expired)" else ""
        }
    }

    override fun showCouponValidity(valid: Boolean?) {
        amountText.text = getString(if (valid == true) R.string.courses_amount_valid else R.string.courses_amount_invalid)
    }

    override fun showError(message: String?) {
        couponText.text = message
    }

    override fun showErrorMessage(message: String?) {
        amountText.text = message
    }

    override fun showErrorRes(message: Int) {
        couponText.text = getString(message)
    }

    companion object {
        const val EXTRA_CODE = "EXTRA_COUPON_CODE"
    }
}
