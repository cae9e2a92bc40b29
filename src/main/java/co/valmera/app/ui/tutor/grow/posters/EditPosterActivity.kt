package co.valmera.app.ui.tutor.grow.posters

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import app.data.DataManager
import app.grow.posteredit.DownloadAndShareBottomSheet
import app.grow.posteredit.EditPosterSheet
import app.utils.ErrorLogger
import co.khal.huvon.R
import co.valmera.app.data.model.grow.posters.PosterItemModel
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson
import java.io.File
import javax.inject.Inject

/**
 * A poster with the org's name and phone: its texts can be edited (only those the poster has),
 * and the poster downloaded or shared as an image.
 */
class EditPosterActivity : BaseActivity(), EditPosterSheet.Listener, DownloadAndShareBottomSheet.OnClickShareListener {

    /** Which texts of the poster the user may edit. */
    data class EditableFields(
        val isHeadingEditable: Boolean,
        val isTitle1Editable: Boolean,
        val isTitle2Editable: Boolean,
        val isTitle3Editable: Boolean,
        val isTip1Editable: Boolean,
        val isTip2Editable: Boolean,
        val isTip3Editable: Boolean,
        val isTip4Editable: Boolean,
        val isOrgNameEditable: Boolean,
        val isPhoneEditable: Boolean
    )

    @Inject
    lateinit var dataManager: DataManager

    private lateinit var poster: PosterItemModel
    private var orgName = ""
    private var phone = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        setContentView(R.layout.activity_edit_poster)
        poster = Gson().fromJson(intent.getStringExtra(EXTRA_POSTER), PosterItemModel::class.java) ?: PosterItemModel()
        orgName = getString(R.string.app_name)
        phone = dataManager.userMobile ?: ""
        showPoster()
        // an edit sheet the framework restored after a recreate reports here too
        (supportFragmentManager.findFragmentByTag("EditPosterSheet") as? EditPosterSheet)?.listener = this
        findViewById<Button>(R.id.btn_edit_poster).setOnClickListener {
            EditPosterSheet.FACTORY.create(poster, orgName, phone, editableFields()).also { it.listener = this }
                .show(supportFragmentManager, "EditPosterSheet")
        }
        findViewById<Button>(R.id.btn_share_poster).setOnClickListener {
            DownloadAndShareBottomSheet.newInstance().show(supportFragmentManager, "DownloadAndShareBottomSheet")
        }
    }

    private fun editableFields() = EditableFields(
        !poster.heading.isNullOrEmpty(), !poster.title1.isNullOrEmpty(), !poster.title2.isNullOrEmpty(),
        !poster.title3.isNullOrEmpty(), !poster.tip_1.isNullOrEmpty(), !poster.tip_2.isNullOrEmpty(),
        !poster.tip_3.isNullOrEmpty(), !poster.tip_4.isNullOrEmpty(), true, true
    )

    private fun showPoster() {
        findViewById<TextView>(R.id.tv_poster_org).text = orgName
        findViewById<TextView>(R.id.tv_poster_heading).text = poster.heading
        findViewById<TextView>(R.id.tv_poster_titles).text =
            listOf(poster.title1, poster.title2, poster.title3).filterNot { it.isNullOrEmpty() }.joinToString("\n")
        findViewById<TextView>(R.id.tv_poster_tips).text =
            listOf(poster.tip_1, poster.tip_2, poster.tip_3, poster.tip_4).filterNot { it.isNullOrEmpty() }.joinToString("\n")
        findViewById<TextView>(R.id.tv_poster_phone).text = phone
    }

    override fun onPosterEdited(posterItem: PosterItemModel, orgName: String, phone: String) {
        poster = posterItem
        this.orgName = orgName
        this.phone = phone
        showPoster()
    }

    /** The poster as it shows, drawn into a PNG file in [dir]. */
    private fun posterImage(dir: File?): File {
        val view = findViewById<View>(R.id.ll_poster)
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(dir, "poster_${poster.id}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    override fun onDownloadClick() {
        posterImage(getExternalFilesDir(Environment.DIRECTORY_PICTURES))
        Toast.makeText(this, R.string.poster_saved, Toast.LENGTH_SHORT).show()
    }

    override fun onWhatsAppShare() = share(WHATSAPP)

    override fun onFacebookShare() = share(FACEBOOK)

    override fun onMoreOptionsClick() = share(null)

    /** Shares the poster image with the app [packageName], or through the chooser when null. */
    private fun share(packageName: String?) {
        val uri = FileProvider.getUriForFile(this, "${this.packageName}.fileprovider", posterImage(cacheDir))
        val intent = Intent(Intent.ACTION_SEND).setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(if (packageName == null) Intent.createChooser(intent, getString(R.string.poster_share)) else intent.setPackage(packageName))
        } catch (e: ActivityNotFoundException) {
            ErrorLogger.log(e)
            Toast.makeText(this, R.string.poster_share_app_missing, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val EXTRA_POSTER = "EXTRA_POSTER"
        private const val WHATSAPP = "com.whatsapp"
        private const val FACEBOOK = "com.facebook.katana"

        fun newIntent(context: Context, poster: PosterItemModel): Intent =
            Intent(context, EditPosterActivity::class.java).putExtra(EXTRA_POSTER, Gson().toJson(poster))
    }
}
