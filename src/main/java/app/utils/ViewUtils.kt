/*
 * Small null-tolerant checks (flags, ids, statuses, e-mail, phone, URL), visibility setters,
 * colour and tint helpers, Glide image loading and a private initial-letter drawable. The view
 * helpers do nothing when given a null view. The profile path goes from loadProfileImage through
 * getNamePlaceholder, which builds an InitialDrawable, to loadImage, which uses that drawable as
 * both placeholder and error image.
 */
package app.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.test.downloads.parseDeeplink
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.network.retrofit.RetrofitException
import com.bumptech.glide.Glide
import org.json.JSONObject
import retrofit2.Response

/**
 * View and value helpers shared by the screens. Colours from the server are hex strings; a missing
 * or malformed one falls back to the given default.
 */
object ViewUtils {

    /**
     * TextUtils.isEmpty is true only for null or "", so whitespace such as "  " counts as text
     * here.
     */
    fun isNotEmpty(text: String?): Boolean = !TextUtils.isEmpty(text)

    fun isEmptyText(text: String?): Boolean = TextUtils.isEmpty(text)

    fun isNotNullValue(value: Any?): Boolean = value != null

    /** true → VISIBLE, false or null → GONE. */
    fun toVisibility(visible: Boolean?): Int = if (visible == true) View.VISIBLE else View.GONE

    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    fun makeInvisible(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    /**
     * Compares with AppConstants.YesNo.YES.value. A null is neither yes nor no, so isYes and isNo
     * are both false for it.
     */
    fun isYes(value: Int?): Boolean = value == AppConstants.YesNo.YES.value

    fun isYes(value: Boolean?): Boolean = value == true

    fun isNo(value: Int?): Boolean = value == AppConstants.YesNo.NO.value

    /**
     * True only for false, so a null Boolean is neither yes nor no.
     */
    fun isNo(value: Boolean?): Boolean = value == false

    fun isTrue(value: Boolean?): Boolean = value == true

    fun isTrue(value: Int?): Boolean = isYes(value)

    /**
     * Both null and false map to the NO value.
     */
    fun toIntValue(value: Boolean?): Int =
        if (value == true) AppConstants.YesNo.YES.value else AppConstants.YesNo.NO.value

    fun isEqual(first: Int?, second: Int?): Boolean = first == second

    /**
     * A null value is never greater, so isGreaterThan(null, -1) is false.
     */
    fun isGreaterThan(value: Int?, than: Int): Boolean = value != null && value > than

    /** A usable id is a positive number. */
    fun isValidId(id: Int?): Boolean = id != null && id > 0

    /**
     * Null, 0 and negative ids are all invalid.
     */
    fun isInvalid(id: Int?): Boolean = !isValidId(id)

    /** Download status: 0 not started, 3 finished; the states in between are in progress. */
    fun isInProgress(status: Int?): Boolean = status != null && status in 1..2

    fun isValidEmail(email: String?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    /**
     * Any value is turned into text and only its digits are counted. For example, "(555) 123-4567"
     * has 10 digits and passes. Lengths from 7 to 15 pass, and null fails.
     */
    fun hasValidPhone(phone: Any?): Boolean {
        val digits = phone?.toString()?.filter { it.isDigit() } ?: return false
        return digits.length in 7..15
    }

    /**
     * URLUtil.isNetworkUrl accepts only http or https text and is false for null, so the !! is
     * reached only with text. WEB_URL must then match the whole string.
     */
    fun isValidUrl(url: String?): Boolean =
        URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url!!).matches()

    /**
     * This is a case-insensitive substring test, so "YouTube" and "youtube_live" both match; null
     * gives false.
     */
    fun isYoutubeVideo(type: String?): Boolean = type?.contains("youtube", ignoreCase = true) == true

    /** Keeps only the characters an id may have (letters, digits, '-' and '_'). */
    fun sanitize(value: String?): String? = value?.filter { it.isLetterOrDigit() || it == '-' || it == '_' }

    fun getRetrofitException(response: Response<*>): RetrofitException = RetrofitException.httpError(response)

    /**
     * The JSON object is written out as text and then parsed again by parseDeeplink.
     */
    fun jsonObjectToDeeplinkModel(json: JSONObject): DeeplinkModel? = parseDeeplink(json.toString())

    /**
     * This uses the system display metrics, not a context's, and truncates the result. For
     * example, 1.5 dp at density 1.5 is 2.25, which becomes 2 px.
     */
    fun dpToPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).toInt()

    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

    /**
     * getColorString formats this value with %08X, which puts alpha first, so opaque red becomes
     * "#FFFF0000".
     */
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /** The colour resource as "#AARRGGBB". */
    fun getColorString(context: Context, colorRes: Int): String =
        String.format("#%08X", getColor(context, colorRes))

    fun setTextColor(view: TextView?, color: String?, defaultColor: Int) {
        view?.setTextColor(parseColorOrNull(color) ?: defaultColor)
    }

    /**
     * The default is a colour string, and black is used when neither string parses.
     */
    fun setTextColor(view: TextView?, color: String?, defaultColor: String) {
        view?.setTextColor(parseColorOrNull(color) ?: parseColorOrNull(defaultColor) ?: Color.BLACK)
    }

    fun setBackgroundColor(view: View?, color: String?, defaultColor: Int) {
        view?.setBackgroundColor(parseColorOrNull(color) ?: defaultColor)
    }

    /**
     * Transparent is used when neither the colour nor the default string parses.
     */
    fun setBackgroundColor(view: View?, color: String?, defaultColor: String) {
        view?.setBackgroundColor(parseColorOrNull(color) ?: parseColorOrNull(defaultColor) ?: Color.TRANSPARENT)
    }

    /**
     * Mutating first keeps the tint off other drawables from the same resource.
     */
    fun setDrawableColor(drawable: Drawable, color: Int) {
        DrawableCompat.setTint(drawable.mutate(), color)
    }

    /** Tints the drawable with the colour and sets it as the view's background. */
    fun setBackgroundTint(drawable: Drawable, view: View, color: String?, defaultColor: Int) {
        // The mutated drawable is tinted and then becomes the background, so the drawable passed
        // in need not be the one shown.
        val tinted = drawable.mutate()
        DrawableCompat.setTint(tinted, parseColorOrNull(color) ?: defaultColor)
        view.background = tinted
    }

    /**
     * The default string is parsed here, and transparent is used when it fails.
     */
    fun setBackgroundTint(drawable: Drawable, view: View, color: String?, defaultColor: String) {
        setBackgroundTint(drawable, view, color, parseColorOrNull(defaultColor) ?: Color.TRANSPARENT)
    }

    /**
     * There is no placeholder or error image, so the view stays blank until the load finishes.
     */
    fun loadImage(view: ImageView?, url: String?) {
        view ?: return
        Glide.with(view.context).load(url).into(view)
    }

    /**
     * The placeholder also serves as the error image, so a failed load keeps showing it.
     */
    fun loadImage(view: ImageView?, url: String?, @DrawableRes placeholder: Int) {
        view ?: return
        Glide.with(view.context).load(url).placeholder(placeholder).error(placeholder).into(view)
    }

    fun loadImage(view: ImageView?, url: String?, placeholder: Drawable?) {
        view ?: return
        Glide.with(view.context).load(url).placeholder(placeholder).error(placeholder).into(view)
    }

    /** The profile picture, with the name's initial shown while loading and when there is none. */
    fun loadProfileImage(view: ImageView?, url: String?, name: String?) {
        // The first non-blank character, upper-cased, is drawn on grey, so " x-ray" shows "X". An
        // empty or null name gives an empty grey circle.
        loadImage(view, url, getNamePlaceholder(name))
    }

    /**
     * The image is scaled with fitCenter and has no placeholder.
     */
    fun loadIcon(view: ImageView?, url: String?) {
        view ?: return
        Glide.with(view.context).load(url).fitCenter().into(view)
    }

    /** A round drawable holding the name's first letter; colour as hex, grey when missing. */
    fun getNamePlaceholder(name: String?, color: String? = null): Drawable =
        InitialDrawable(name?.trim()?.firstOrNull()?.uppercase() ?: "", parseColorOrNull(color) ?: Color.GRAY)

    /** Called when a page has finished loading: the page is shown and laid out again. */
    fun onPageLoaded(view: WebView) {
        // The view is made visible first, then laid out again so the loaded page's size takes
        // effect.
        view.visibility = View.VISIBLE
        view.requestLayout()
    }

    /**
     * Draws a filled circle in the given colour with the initial centred in white. It has no
     * intrinsic size, so it fills whatever bounds it is given.
     */
    private class InitialDrawable(private val initial: String, color: Int) : Drawable() {
        private val circle = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = Color.WHITE
            textAlign = Paint.Align.CENTER
        }

        override fun draw(canvas: Canvas) {
            val b = bounds
            // The radius is half the shorter side. For example, 100×60 bounds give a radius of 30
            // and a text size of 30.
            val radius = minOf(b.width(), b.height()) / 2f
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, circle)
            text.textSize = radius
            // Ascent is negative and descent positive, so subtracting half their sum moves the
            // baseline down until the glyphs are centred vertically.
            canvas.drawText(initial, b.exactCenterX(), b.exactCenterY() - (text.descent() + text.ascent()) / 2, text)
        }

        /**
         * Alpha is applied to both paints, so the circle and the letter fade together.
         */
        override fun setAlpha(alpha: Int) {
            circle.alpha = alpha
            text.alpha = alpha
        }

        /**
         * The filter is set only on the circle, so the letter stays white.
         */
        override fun setColorFilter(colorFilter: ColorFilter?) {
            circle.colorFilter = colorFilter
        }

        /**
         * The drawable reports itself as translucent because the corners outside the circle are
         * transparent.
         */
        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
