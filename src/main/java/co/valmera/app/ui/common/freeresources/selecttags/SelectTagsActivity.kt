/*
 * Builds its view in code: a vertical list inside a ScrollView holding one check box per NameId in
 * the intent, then an Apply button. Each box writes its state straight into its NameId, so Apply
 * can return that same list with the ticks applied.
 */
package co.valmera.app.ui.common.freeresources.selecttags

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import co.khal.huvon.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.ui.base.BaseActivity

/**
 * Picks tags: one check box per tag it is given (param_selectable_list), ticked when the tag is
 * selected. Apply returns the same tags, each marked picked or not, under PARAM_ITEMS.
 */
class SelectTagsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.tags)
        // With no list in the intent the screen shows only the Apply button, and Apply returns an
        // empty list.
        val tags = intent.getParcelableArrayListExtra<NameId>(PARAM_SELECTABLE_LIST) ?: ArrayList()
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        tags.forEach { tag ->
            list.addView(CheckBox(this).apply {
                text = tag.name
                isChecked = tag.isSelected
                // Changes the NameId object itself, which is why Apply needs no separate record of
                // what was ticked.
                setOnCheckedChangeListener { _, checked -> tag.setIsSelected(checked) }
            })
        }
        list.addView(Button(this).apply {
            setText(R.string.apply)
            setOnClickListener {
                // Only Apply sets RESULT_OK; leaving by Back returns the default cancelled result
                // with no data.
                setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra(PARAM_ITEMS, tags))
                finish()
            }
        })
        setContentView(ScrollView(this).apply { addView(list) })
    }

    companion object {
        /**
         * Callers put the tags under this key and read the answer under PARAM_ITEMS.
         */
        const val PARAM_SELECTABLE_LIST = "param_selectable_list"
        const val PARAM_ITEMS = "PARAM_ITEMS"
    }
}
