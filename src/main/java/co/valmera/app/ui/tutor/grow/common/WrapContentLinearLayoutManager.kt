package co.valmera.app.ui.tutor.grow.common

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The vertical list layout of the grow lists. */
class WrapContentLinearLayoutManager(context: Context) : LinearLayoutManager(context)
