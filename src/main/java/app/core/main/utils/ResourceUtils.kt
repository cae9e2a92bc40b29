package app.core.main.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import app.utils.ErrorLogger

/** Resource look-ups for the dashboard cards. */
object ResourceUtils {

    /** A fresh drawable, so tinting it leaves other uses of the resource alone. */
    fun getDrawable(@DrawableRes drawableRes: Int, context: Context): Drawable = ErrorLogger.getDrawable(drawableRes, context)
}
