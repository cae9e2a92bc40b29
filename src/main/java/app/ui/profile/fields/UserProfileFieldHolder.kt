/*
 * Binds one profile-field row and sends every edit back through valueCallback, tagged with the
 * row's adapterPosition. Edits can come from typed text, a radio choice, a spinner pick or a date
 * from the picker. The owner first calls updateVisibility to choose between the input area and the
 * document-upload area. It then fills the choice widgets with setupSpinner or setupRadioButtons,
 * which rebuild them from a JSON option string. For the upload area, delete goes to listener,
 * while re-upload opens a bottom sheet whose choices check permissions on the activity. They then
 * launch a picker keyed by adapterPosition.
 */
package app.ui.profile.fields

import android.Manifest
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.HorizontalScrollView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.edituserprofile.EditUserProfile
import co.khal.huvon.R

import app.ui.datepicker.DatePickerDialog
import app.utils.AppConstants
import app.utils.DateUtils3

import com.google.android.material.bottomsheet.BottomSheetDialog

import h.a.g.a.b

import java.util.Calendar

import org.json.JSONArray

/**
 * All value reports go through valueCallback, whose Boolean is true only for values set from the
 * date picker.
 */
class UserProfileFieldHolder constructor(
    itemView: View,
    private val listener: ProfileFieldListener,
    private val activity: EditUserProfile,
    val valueCallback: (position: Int, value: String, isDate:Boolean) -> Unit
)
    : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    val listIcon = itemView.findViewById<AppCompatImageView>(R.id.list_icon)
    val titleText = itemView.findViewById<AppCompatTextView>(R.id.title)
    val valueInput = itemView.findViewById<AppCompatEditText>(R.id.value)
    val mandatoryTitle = itemView.findViewById<AppCompatTextView>(R.id.mandatoryTitle)
    val documentUploadButton = itemView.findViewById<AppCompatButton>(R.id.documentUploadButton)
    val reuploadText = itemView.findViewById<AppCompatTextView>(R.id.reupload)
    val deleteText = itemView.findViewById<AppCompatTextView>(R.id.delete)
    val inputLayout: LinearLayoutCompat = itemView.findViewById(R.id.inputLayout)
    val spinner: Spinner = itemView.findViewById(R.id.spinner)
    private val countryCodeLayout: LinearLayoutCompat = itemView.findViewById(R.id.countryCodeLayout)
    private val documentUploadLayout = itemView.findViewById<LinearLayoutCompat>(R.id.documentUploadLayout)
    val radioLayout = itemView.findViewById<HorizontalScrollView>(R.id.radioLayout)
    private val radioGroup = itemView.findViewById<RadioGroup>(R.id.radio)
    val datePicker = itemView.findViewById<AppCompatTextView>(R.id.datePicker)
    /**
     * Set by setupBottomSheet from init, so every onClick branch that shows or dismisses it finds
     * it ready.
     */
    lateinit var bottomSheetDialog: BottomSheetDialog

    init {
        valueInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            // Fires on every change to the text, so each keystroke reports the whole current text
            // for this row.
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                valueCallback(adapterPosition, charSequence.toString(), false)
            }
        })
        // The checked id is looked up in this row's own view, so a null result sends no callback.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            itemView.findViewById<RadioButton?>(checkedId)?.let {
                valueCallback(adapterPosition, it.text.toString(), false)
            }
        }
        reuploadText.setOnClickListener(this)
        datePicker.setOnClickListener(this)
        deleteText.setOnClickListener(this)
        setupBottomSheet()
    }

    fun setupSpinner(options: String?, selectedValue:String?, hint: String?) {
        // options must hold a JSON array of objects, each with a "value" string; otherwise
        // getString throws JSONException. For example, with values ["US", "Indian", "UK"] and a
        // saved "UK", code ends at 2.
        val countryJsonArray = JSONArray(options)
        // position to preselect: the entry matching the saved value, else the last "indian" entry
        var code: Int = 0
        val countryCodeList: MutableList<String> = mutableListOf()
        countryJsonArray.let {
            (0 until it.length()).forEachIndexed { i, index ->
                val value = countryJsonArray.getJSONObject(index).getString("value")
                countryCodeList.add(value)
                // A saved value match always wins over an "indian" match. "indian" is
                // compared in lower case, but the saved value must match exactly. With no match
                // the first entry stays selected.
                if(value == selectedValue || (value.toLowerCase() == "indian" && countryCodeList.none { it == selectedValue })) code = i
            }
        }
        // The adapter is built on the application context rather than the activity.
        val spinnerArrayAdapter= ArrayAdapter(
            ValmeraApplication.context,
            android.R.layout.simple_spinner_dropdown_item,
            countryCodeList.toList()
        )
        spinner.adapter = spinnerArrayAdapter
        // The selection is set before the listener below is attached, and each later pick reports
        // the entry's text, not its index.
        spinner.setSelection(code)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(adapterView: AdapterView<*>) {}

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                val selectedCountryCode = countryCodeList[position]
                valueCallback(adapterPosition, selectedCountryCode, false)
            }
        }
    }

    /**
     * Each option needs a "label" string, and that label is both the shown text and the reported
     * value. The saved value is matched ignoring case.
     */
    fun setupRadioButtons(options: String?,selectedValue: String?) {
        val optionsJsonArray = JSONArray(options)
        // Clearing first stops a reused row from keeping buttons from the field it showed before.
        radioGroup.removeAllViews()
        optionsJsonArray?.let {
            (0 until it.length()).forEachIndexed { _, index ->
                val jsonObj = optionsJsonArray.getJSONObject(index)
                val radioButton = RadioButton(radioGroup.context)
                radioButton.text = jsonObj.getString("label")
                // The id mixes option index and row position, for example index 2 in row 3 gives
                // 32, and the check listener finds the button by that id.
                radioButton.id = index + adapterPosition*10
                radioButton.isChecked =  jsonObj.getString("label").equals(selectedValue,true)
                radioGroup.addView(radioButton)
            }
        }
    }

    /**
     * Both areas are hidden first, so exactly one ends up visible: uploads for the document-upload
     * type, the input area for any other type, null included.
     */
    fun updateVisibility(profileFieldType:String?){
        inputLayout.visibility=View.GONE
        documentUploadLayout.visibility=View.GONE
        when (profileFieldType) {
            AppConstants.ProfileFieldType.DOCUMENT_UPLOAD.value -> {
                documentUploadLayout.visibility=View.VISIBLE
            }
            else -> {
                inputLayout.visibility=View.VISIBLE
            }
        }
    }


    /**
     * If storage write is already granted, the file picker opens at once. Otherwise the activity
     * asks for it under the storage request code, and this method opens nothing.
     */
    fun requestStoragePermission() {
        activity.hideKeyboard()
        if (activity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) openFilePicker()
        else activity.requestPermissions(
            EditUserProfile.storageRequestCode(), *activity.permissionHandler.getPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
    }

    /**
     * The camera picker needs both camera and storage write. If either is missing, both are asked
     * for under the camera request code.
     */
    fun requestCameraPermission() {
        activity.hideKeyboard()
        if (activity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && activity.hasPermission(Manifest.permission.CAMERA)) openCameraPicker()
        else activity.requestPermissions(
            EditUserProfile.cameraRequestCode(),
            *activity.permissionHandler.getPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        )
    }

    /**
     * The one listener serves the row's own views and the bottom sheet's views, telling them apart
     * by view id.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.datePicker -> {
                DatePickerDialog().apply {
                    val minDate = Calendar.getInstance()
                    // Calendar months count from zero, so this is 1 January 1900 at midnight.
                    // Dates before it can't be picked, and neither can dates after now.
                    minDate.set(1900,0,1, 0,0,0)
                    setMinDate(minDate.timeInMillis)
                    setMaxDate(System.currentTimeMillis())
                    // The chosen day is set on a calendar for the current time, formatted with
                    // DATE_FORMAT, and sent only if formatting gives a non-null string.
                    setOnDateSetListener { year, month, dayOfMonth ->
                        DateUtils3.formatDate(Calendar.getInstance().apply {
                            set(year, month, dayOfMonth)
                        }.time, DateUtils3.DATE_FORMAT)?.let {
                            valueCallback(adapterPosition, it, true)
                        }
                    }
                }.show(activity.supportFragmentManager, DatePickerDialog.TAG)
            }
            R.id.reupload -> bottomSheetDialog.show()
            R.id.delete -> listener.onDeleteClicked(adapterPosition)
            R.id.tv_cancel -> bottomSheetDialog.dismiss()
            // Both attach choices close the sheet before the permission step, so it isn't left
            // open behind a permission prompt or picker.
            R.id.tv_attach_doc -> {
                bottomSheetDialog.dismiss()
                requestStoragePermission()
            }
            R.id.tv_attach_image -> {
                bottomSheetDialog.dismiss()
                requestCameraPermission()
            }
        }
    }

    /**
     * Passes the activity and adapterPosition, so the picked result can be tied back to this row.
     */
    fun openFilePicker() {
        h.a.b.a.a()
            .m(1).l(R.style.FilePickerTheme)
            .d(true)
            .o(b.NAME)
            .g(activity, adapterPosition)
    }

    /**
     * Differs from openFilePicker only in the final call and in leaving out d(true).
     */
    fun openCameraPicker() {
        h.a.b.a.a()
            .m(1).l(R.style.FilePickerTheme)
            .o(b.NAME)
            .j(activity, adapterPosition)
    }

    /**
     * Builds the sheet once per holder, and a reused holder keeps the same sheet.
     */
    fun setupBottomSheet() {
        bottomSheetDialog = BottomSheetDialog(activity)
        // Inflated with no parent, since the dialog becomes its container through setContentView
        // below.
        val view = LayoutInflater.from(itemView.context).inflate(R.layout.layout_bottom_sheet_attach, null)
        val tvAttachAudio = view.findViewById<TextView>(R.id.tv_attach_audio)
        val tvAttachDocs = view.findViewById<TextView>(R.id.tv_attach_doc)
        val tvAttachImage = view.findViewById<TextView>(R.id.tv_attach_image)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvAttachAudio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_audiotrack, 0, 0, 0)
        tvAttachDocs.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_doc_black, 0, 0, 0)
        tvAttachImage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_image_black, 0, 0, 0)
        // Only the document, image and cancel entries get click handling, and each goes through
        // onClick.
        tvAttachDocs.setOnClickListener(this)
        tvAttachImage.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
        bottomSheetDialog.setContentView(view)
    }
}
