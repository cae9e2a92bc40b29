/*
 * Lists the app's language codes. Picking one switches the default locale and the resource
 * configurations, then recreates the screen so it redraws in that language. For a tutor it also
 * reveals two entries that open contact picking in fee caretaker or enquiry caretaker mode.
 */
package co.valmera.app.ui.common.settings

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.locale.list.LocaleAdapter
import app.utils.AppConstants
import co.valmera.app.ValmeraApplication
import co.khal.huvon.R
import co.valmera.app.data.model.LocaleModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity
import java.util.Locale

/**
 * The app's settings: the languages the app can be shown in; picking one shows the app in it. A
 * tutor adds fee and enquiry caretakers here.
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
        // Each code in the app_language_codes array becomes one LocaleModel row.
        adapter.submitList(resources.getStringArray(R.array.app_language_codes).map { LocaleModel(it) })
        // a tutor adds the caretakers of fees and of enquiries from contacts
        if (ValmeraApplication.getInstance().dataManager.userType == AppConstants.UserType.TUTOR.value) {
            // For non-tutors, the two entries keep whatever visibility the layout gives them.
            offerContacts(R.id.tv_add_fee_caretakers, AddStudentFromContactsActivity.MODE_FEE_CARETAKERS)
            offerContacts(R.id.tv_add_enquiry_caretakers, AddStudentFromContactsActivity.MODE_ENQUIRY_CARETAKERS)
        }
    }

    private fun offerContacts(id: Int, mode: Int) = findViewById<View>(id).apply {
        visibility = View.VISIBLE
        setOnClickListener {
            // context here is the clicked view's own, because this runs inside apply on that view.
            startActivity(Intent(context, AddStudentFromContactsActivity::class.java).putExtra(AddStudentFromContactsActivity.PARAM_MODE, mode))
        }
    }

    @Suppress("DEPRECATION")
    private fun applyLocale(localeModel: LocaleModel) {
        // A model with no language code changes nothing.
        val locale = Locale(localeModel.languageCode ?: return)
        Locale.setDefault(locale)
        // The application's resources and this activity's resources are both updated, each from a
        // copy of its current configuration.
        listOf(applicationContext.resources, resources).forEach {
            val config = Configuration(it.configuration).apply { setLocale(locale) }
            it.updateConfiguration(config, it.displayMetrics)
        }
        // Recreating rebuilds the screen under the new configuration; without it, the text already
        // shown would stay in the old language.
        recreate()
    }
}
