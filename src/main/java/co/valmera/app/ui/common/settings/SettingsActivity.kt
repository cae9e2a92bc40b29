package co.valmera.app.ui.common.settings

import android.content.res.Configuration
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.locale.list.LocaleAdapter
import co.khal.huvon.R
import co.valmera.app.data.model.LocaleModel
import co.valmera.app.ui.base.BaseActivity
import java.util.Locale

/**
 * The app's settings: the languages the app can be shown in; picking one shows the app in it.
 */
class SettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        val adapter = LocaleAdapter { applyLocale(it) }
        findViewById<RecyclerView>(R.id.rv_locales).apply {
            layoutManager = LinearLayoutManager(this@SettingsActivity)
            this.adapter = adapter
        }
        adapter.submitList(resources.getStringArray(R.array.app_language_codes).map { LocaleModel(it) })
    }

    @Suppress("DEPRECATION")
    private fun applyLocale(localeModel: LocaleModel) {
        val locale = Locale(localeModel.languageCode ?: return)
        Locale.setDefault(locale)
        listOf(applicationContext.resources, resources).forEach {
            val config = Configuration(it.configuration).apply { setLocale(locale) }
            it.updateConfiguration(config, it.displayMetrics)
        }
        recreate()
    }
}
