package app.utils

import android.text.TextUtils

object ViewUtils {

    fun isNotEmpty(text: String?): Boolean = !TextUtils.isEmpty(text)
}
