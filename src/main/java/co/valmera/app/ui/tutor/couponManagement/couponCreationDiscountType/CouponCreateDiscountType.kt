/*
 * Builds a form in code through ScreenLayout and wires its buttons to the injected
 * CouponPresenter, which answers through the CouponView callbacks below. Code checks report into
 * couponText, amount checks into amountText, and both time pickers into validityText. start keeps
 * the last accepted start moment for the end picker.
 */
package co.valmera.app.ui.tutor.couponManagement.couponCreationDiscountType

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TextView
import app.course.common.ScreenLayout
import app.ui.coupon.apply.CouponPresenter
import app.ui.coupon.apply.CouponView
import co.khal.huvon.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import java.util.Calendar
import javax.inject.Inject

/**
 * A coupon's discount as its tutor sets it (extra EXTRA_COUPON_CODE: the code): an existing coupon
 * with the code is shown, and a percentage amount is checked with the server before it is used. Its
 * start is a date and time not yet past, and its end one after the start.
 */
class CouponCreateDiscountType : BaseActivity(), CouponView {

    @Inject
    lateinit var presenter: CouponPresenter<CouponView>

    private lateinit var couponText: TextView
    private lateinit var amountText: TextView
    private lateinit var validityText: TextView
    /**
     * This stays null until a start passes the past-time check, and until then the end picker
     * falls back to now.
     */
    private var start: Calendar? = null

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
            // Input that is not a whole number, such as 12.5 or a blank field, sends nothing.
            amount.text.toString().trim().toIntOrNull()?.let { presenter.fetchCouponAmount(it) }
        }
        amountText = screen.text()
        // A start in the past is refused with a message and leaves start as it was.
        screen.button(getString(R.string.start_time)) {
            pickDateTime { date, hour, minute ->
                if (presenter.isDateBeforeNow(date, hour, minute)) validityText.setText(R.string.schedule_time_past)
                else start = at(date, hour, minute).also { validityText.text = format(it) }
            }
        }
        screen.button(getString(R.string.end_time)) {
            // The start is taken when the button is tapped, before the dialogs open.
            val from = start ?: Calendar.getInstance()
            pickDateTime { date, hour, minute ->
                validityText.text = if (presenter.isValidStartTime(date, from, hour, minute)) getString(R.string.courses_coupon_end_before_start)
                else getString(R.string.courses_coupon_validity, format(from), format(at(date, hour, minute)))
            }
        }
        // This is assigned after the button lambdas are built; they only read it on a later click,
        // by which time it is set.
        validityText = screen.text()
        screen.show()
        // The presenter is attached last, after every view that a callback writes to exists.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /** A date, then a time of day. */
    private fun pickDateTime(picked: (Calendar, Int, Int) -> Unit) {
        // Both dialogs open on the current date and time, and the time picker uses 24-hour mode.
        val now = Calendar.getInstance()
        DatePickerDialog(this, { _, year, month, day ->
            TimePickerDialog(this, { _, hour, minute ->
                picked(Calendar.getInstance().apply { set(year, month, day) }, hour, minute)
            }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show()
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * It works on a clone so the date passed in stays unchanged; seconds and milliseconds are left
     * as the date calendar had them.
     */
    private fun at(date: Calendar, hour: Int, minute: Int): Calendar =
        (date.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute) }

    /**
     * Date and time follow the device locale and its 12- or 24-hour setting.
     */
    private fun format(moment: Calendar) =
        DateFormat.getDateFormat(this).format(moment.time) + " " + DateFormat.getTimeFormat(this).format(moment.time)

    override fun showCoupon(discountModel: CouponBaseModel?) {
        // Only a JSON object is shown; an array or a missing coupon leaves couponText empty.
        val coupon = discountModel?.data?.coupon?.takeIf { it.isJsonObject }?.asJsonObject
        // Missing or null keys are skipped, so {code: A, amount: 10, isExpired: true} gives "A -
        // 10 (expired)".
        couponText.text = coupon?.let { c ->
            listOf("code", "name", "amount", "discountType").mapNotNull { key ->
                c.get(key)?.takeUnless { it.isJsonNull }?.asString
            }.joinToString(" - ") + if (c.get("isExpired")?.takeUnless { it.isJsonNull }?.asBoolean == true) " (expired)" else ""
        }
    }

    override fun showCouponValidity(valid: Boolean?) {
        // A null answer is shown as invalid.
        amountText.text = getString(if (valid == true) R.string.courses_amount_valid else R.string.courses_amount_invalid)
    }

    override fun showError(message: String?) {
        // Errors from the code check land beside the coupon, while showErrorMessage puts amount
        // errors beside the amount.
        couponText.text = message
    }

    override fun showErrorMessage(message: String?) {
        amountText.text = message
    }

    override fun showErrorRes(message: Int) {
        couponText.text = getString(message)
    }

    companion object {
        /**
         * This is the same key CreateCoupon puts the free code under.
         */
        const val EXTRA_CODE = "EXTRA_COUPON_CODE"
    }
}
