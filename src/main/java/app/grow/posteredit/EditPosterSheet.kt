/*
 * Shows a bottom sheet for editing a poster's heading, three titles and four tips, plus an
 * organisation name and a phone, each shown only when its flag in EditableFields is set. The
 * inputs are stored as JSON or strings in the arguments Bundle, and lazy properties read them back
 * on first use, which must come after the arguments exist. onViewCreated fills the visible fields,
 * adds per-field length limits with live counters, wires the save button and schedules
 * ExpandSheetListener. On save, the trimmed texts are written into the same posterItem instance,
 * the sheet is dismissed and the listener receives the item with the organisation name and phone.
 */
package app.grow.posteredit

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.account.viewmodel.BaseBottomSheet
import co.valmera.app.R.id as ViewIds
import co.valmera.app.data.model.grow.posters.PosterItemModel
import co.valmera.app.ui.tutor.grow.posters.EditPosterActivity.EditableFields
import co.khal.huvon.R
import com.google.gson.Gson

/**
 * Holds the poster and editable flags passed through the constructor, kept in its arguments so that
 * a sheet the framework recreates has them too; the fields are shown, limited and written back to
 * posterItem on save.
 */
class EditPosterSheet() : BaseBottomSheet() {

    /**
     * Everything goes into the arguments Bundle, with the two objects as Gson JSON, because only
     * the Bundle is kept when the framework recreates the fragment through the empty constructor.
     */
    constructor(posterItem: PosterItemModel, orgName: String, phone: String, editableFields: EditableFields) : this() {
        arguments = Bundle().apply {
            putString(ARG_POSTER, Gson().toJson(posterItem))
            putString(ARG_ORG_NAME, orgName)
            putString(ARG_PHONE, phone)
            putString(ARG_EDITABLE_FIELDS, Gson().toJson(editableFields))
        }
    }

    /**
     * Decoded once on first access, and that same instance is later changed on save and passed to
     * the listener, while the Bundle keeps the original JSON. Reading it before arguments are set
     * makes requireArguments throw.
     */
    val posterItem: PosterItemModel by lazy { Gson().fromJson(requireArguments().getString(ARG_POSTER), PosterItemModel::class.java) }
    /**
     * A missing key gives an empty string, not null.
     */
    private val orgName: String by lazy { requireArguments().getString(ARG_ORG_NAME, "") }
    private val phone: String by lazy { requireArguments().getString(ARG_PHONE, "") }
    private val editableFields: EditableFields by lazy { Gson().fromJson(requireArguments().getString(ARG_EDITABLE_FIELDS), EditableFields::class.java) }

    /**
     * It is not kept in the arguments, so after recreation it stays null until set again, and a
     * save click then reports to no one.
     */
    var listener: Listener? = null

    interface Listener {
        fun onPosterEdited(posterItem: PosterItemModel, orgName: String, phone: String)
    }

    /**
     * The ARG_ keys must match between the constructor that writes them and the lazy properties
     * that read them.
     */
    companion object {
        val FACTORY = Factory()
        private const val ARG_POSTER = "ARG_POSTER"
        private const val ARG_ORG_NAME = "ARG_ORG_NAME"
        private const val ARG_PHONE = "ARG_PHONE"
        private const val ARG_EDITABLE_FIELDS = "ARG_EDITABLE_FIELDS"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottom_sheet_edit_poster, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout listener is added last and removes itself after its first callback, so the
        // sheet expands once for each created view.
        bindFields()
        bindSaveButton()
        expandOnLayout(view)
    }

    /**
     * Order matters: setOptionalField puts the stored text in first, so the counters added below
     * start from the prefilled length rather than zero.
     */
    private fun bindFields() {
        setOptionalField(
            posterItem.heading,
            view?.findViewById<EditText>(ViewIds.enter_heading)!!,
            view?.findViewById<View>(ViewIds.headingLayout)!!,
            view?.findViewById<TextView>(ViewIds.tvHeadingCharCount)!!,
            editableFields.isHeadingEditable
        )
        setOptionalField(
            posterItem.title1,
            view?.findViewById<EditText>(ViewIds.enter_title1)!!,
            view?.findViewById<View>(ViewIds.title1Layout)!!,
            view?.findViewById<TextView>(ViewIds.tvText1)!!,
            editableFields.isTitle1Editable
        )
        setOptionalField(
            posterItem.title2,
            view?.findViewById<EditText>(ViewIds.enter_title2)!!,
            view?.findViewById<View>(ViewIds.title2Layout)!!,
            view?.findViewById<TextView>(ViewIds.tvText2)!!,
            editableFields.isTitle2Editable
        )
        setOptionalField(
            posterItem.title3,
            view?.findViewById<EditText>(ViewIds.enter_title3)!!,
            view?.findViewById<View>(ViewIds.title3Layout)!!,
            view?.findViewById<TextView>(ViewIds.tvText3)!!,
            editableFields.isTitle3Editable
        )
        setOptionalField(
            posterItem.tip_1,
            view?.findViewById<EditText>(ViewIds.enter_tip1)!!,
            view?.findViewById<View>(ViewIds.tips1Layout)!!,
            view?.findViewById<TextView>(ViewIds.tipText1)!!,
            editableFields.isTip1Editable
        )
        setOptionalField(
            posterItem.tip_2,
            view?.findViewById<EditText>(ViewIds.enter_tip2)!!,
            view?.findViewById<View>(ViewIds.tips2Layout)!!,
            view?.findViewById<TextView>(ViewIds.tipText2)!!,
            editableFields.isTip2Editable
        )
        setOptionalField(
            posterItem.tip_3,
            view?.findViewById<EditText>(ViewIds.enter_tip3)!!,
            view?.findViewById<View>(ViewIds.tips3Layout)!!,
            view?.findViewById<TextView>(ViewIds.tipText3)!!,
            editableFields.isTip3Editable
        )
        setOptionalField(
            posterItem.tip_4,
            view?.findViewById<EditText>(ViewIds.enter_tip4)!!,
            view?.findViewById<View>(ViewIds.tips4Layout)!!,
            view?.findViewById<TextView>(ViewIds.tipText4)!!,
            editableFields.isTip4Editable
        )
        // These two calls take no counter, so tvOrgName and tvWhatsAppNo are never hidden here and
        // keep the layout's visibility even when their field is gone.
        setSimpleOptionalField(
            orgName,
            view?.findViewById<EditText>(ViewIds.enter_org)!!,
            view?.findViewById<View>(ViewIds.orgLayout)!!,
            editableFields.isOrgNameEditable
        )
        setSimpleOptionalField(
            phone,
            view?.findViewById<EditText>(ViewIds.enter_whatsapp)!!,
            view?.findViewById<View>(ViewIds.whatsAppLayout)!!,
            editableFields.isPhoneEditable
        )

        // Limits are 40 for the heading, 50 for titles and tips, 35 for the organisation and 23
        // for the phone. Hidden fields still get a filter and a counter listener.
        bindCharLimit(view?.findViewById<EditText>(ViewIds.enter_heading)!!, view?.findViewById<TextView>(ViewIds.tvHeadingCharCount)!!, 40)
        bindCharLimit(view?.findViewById<EditText>(ViewIds.enter_title1)!!, view?.findViewById<TextView>(ViewIds.tvText1)!!, 50)
        bindCharLimit(view?.findViewById<EditText>(ViewIds.enter_title2)!!, view?.findViewById<TextView>(ViewIds.tvText2)!!, 50)
        bindCharLimit(view?.findViewById<EditText>(ViewIds.enter_title3)!!, view?.findViewById<TextView>(ViewIds.tvText3)!!, 50)
        bindCharLimit(view?.findViewById<EditText>(ViewIds.enter_tip1)!!, view?.findViewById<TextView>(ViewIds.tipText1)!!, 50)
        bindCharLimit(view?.findViewById<EditText>(ViewIds.enter_tip2)!!, view?.findViewById<TextView>(ViewIds.tipText2)!!, 50)
        bindCharLimit(view?.findViewById<EditText>(ViewIds.enter_tip3)!!, view?.findViewById<TextView>(ViewIds.tipText3)!!, 50)
        bindCharLimit(view?.findViewById<EditText>(ViewIds.enter_tip4)!!, view?.findViewById<TextView>(ViewIds.tipText4)!!, 50)
        bindCharLimit(view?.findViewById<EditText>(ViewIds.enter_org)!!, view?.findViewById<TextView>(ViewIds.tvOrgName)!!, 35)
        bindCharLimit(view?.findViewById<EditText>(ViewIds.enter_whatsapp)!!, view?.findViewById<TextView>(ViewIds.tvWhatsAppNo)!!, 23)
    }

    /**
     * Shows or hides the input, its container and its counter together. Text is set only when the
     * field is visible, so a hidden field keeps whatever text the layout gave it.
     */
    private fun setOptionalField(
        value: String?,
        editText: EditText,
        layout: View,
        charCountText: TextView,
        isVisible: Boolean
    ) {
        if (isVisible) {
            editText.visibility = View.VISIBLE
            layout.visibility = View.VISIBLE
            charCountText.visibility = View.VISIBLE
            editText.setText(value)
        } else {
            layout.visibility = View.GONE
            editText.visibility = View.GONE
            charCountText.visibility = View.GONE
        }
    }

    /**
     * Same as setOptionalField, but with no counter view.
     */
    private fun setSimpleOptionalField(
        value: String?,
        editText: EditText,
        layout: View,
        isVisible: Boolean
    ) {
        if (isVisible) {
            editText.visibility = View.VISIBLE
            layout.visibility = View.VISIBLE
            editText.setText(value)
        } else {
            layout.visibility = View.GONE
            editText.visibility = View.GONE
        }
    }

    /**
     * Caps the length, writes the starting count and then keeps it current on each edit. Example:
     * with limit 50 and a prefilled "Hello", the counter shows 5/50, and typing two more
     * characters makes onTextChanged report length 7, showing 7/50.
     */
    private fun bindCharLimit(editText: EditText, charCountText: TextView, limit: Int) {
        setMaxLength(editText, limit)
        setCharCountText(charCountText, limit, editText.text.length)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null sequence leaves the counter as it was.
                if (s == null) return
                setCharCountText(charCountText, limit, s.length)
            }
            override fun afterTextChanged(s: Editable?) = Unit
        })
    }

    private fun setMaxLength(editText: EditText, maxLength: Int) {
        // Assigning a new array replaces any filters already on the field, including a maximum
        // length set in the layout.
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    private fun setCharCountText(textView: TextView, limit: Int, current: Int) {
        // Count comes before limit, e.g. 12/40.
        textView.text = "$current/$limit"
    }

    /**
     * Copies every poster input into posterItem trimmed, so leading and trailing spaces are never
     * stored.
     */
    private fun bindSaveButton() {
        view?.findViewById<TextView>(ViewIds.btn_save)!!.setOnClickListener {
            // This must run before the assignments below, because it compares posterItem's current
            // values with the inputs. Once they are copied over, every comparison would find them
            // equal.
            buildEditMap()
            posterItem.heading = view?.findViewById<EditText>(ViewIds.enter_heading)!!.text.toString().trim()
            posterItem.title1 = view?.findViewById<EditText>(ViewIds.enter_title1)!!.text.toString().trim()
            posterItem.title2 = view?.findViewById<EditText>(ViewIds.enter_title2)!!.text.toString().trim()
            posterItem.title3 = view?.findViewById<EditText>(ViewIds.enter_title3)!!.text.toString().trim()
            posterItem.tip_1 = view?.findViewById<EditText>(ViewIds.enter_tip1)!!.text.toString().trim()
            posterItem.tip_2 = view?.findViewById<EditText>(ViewIds.enter_tip2)!!.text.toString().trim()
            posterItem.tip_3 = view?.findViewById<EditText>(ViewIds.enter_tip3)!!.text.toString().trim()
            posterItem.tip_4 = view?.findViewById<EditText>(ViewIds.enter_tip4)!!.text.toString().trim()
            // Phone and organisation are not written to posterItem; they go only to the listener.
            // Each is taken from its input when editable, and otherwise the value passed in is
            // used.
            val updatedPhone = if (editableFields.isPhoneEditable) view?.findViewById<EditText>(ViewIds.enter_whatsapp)!!.text.toString().trim() else phone
            posterItem.id
            posterItem.type
            dismiss()
            listener?.onPosterEdited(
                posterItem,
                if (editableFields.isOrgNameEditable) view?.findViewById<EditText>(ViewIds.enter_org)!!.text.toString().trim() else orgName,
                updatedPhone
            )
        }
    }

    // Collects the id and the changed fields; the map is not used further.
    private fun buildEditMap() {
        val map = HashMap<String, Any?>()
        map["imageId"] = posterItem.id
        val editItems = buildEditedSummary()
        map["editItems"] = editItems
    }

    /**
     * Builds a comma-joined list of the labels whose input differs from the stored value; the four
     * tips are not compared. Example: with all originals non-empty and only the heading and title2
     * changed, it returns "Header,Text2".
     */
    private fun buildEditedSummary(): String {
        var summary = ""
        summary = appendChangedField(
            posterItem.heading,
            view?.findViewById<EditText>(ViewIds.enter_heading)!!.text.toString(),
            summary,
            "Header"
        )
        summary = appendChangedField(
            posterItem.title1,
            view?.findViewById<EditText>(ViewIds.enter_title1)!!.text.toString(),
            summary,
            "Text1"
        )
        summary = appendChangedField(
            posterItem.title2,
            view?.findViewById<EditText>(ViewIds.enter_title2)!!.text.toString(),
            summary,
            "Text2"
        )
        summary = appendChangedField(
            posterItem.title3,
            view?.findViewById<EditText>(ViewIds.enter_title3)!!.text.toString(),
            summary,
            "Text3"
        )
        summary = appendChangedField(
            orgName,
            view?.findViewById<EditText>(ViewIds.enter_org)!!.text.toString(),
            summary,
            "OrgName"
        )
        summary = appendChangedField(
            phone,
            view?.findViewById<EditText>(ViewIds.enter_whatsapp)!!.text.toString(),
            summary,
            "Phone No."
        )
        return summary
    }

    private fun appendChangedField(
        originalValue: String?,
        updatedValue: String,
        currentSummary: String,
        label: String
    ): String {
        var summary = currentSummary
        if (originalValue.isNullOrEmpty()) return ""
        // Both sides are trimmed, so adding only surrounding spaces is not counted as a change.
        // The first label is added without a leading comma.
        if (originalValue.trim() != updatedValue.trim()) {
            summary = if (summary.isEmpty()) summary + label else "$summary,$label"
        }
        return summary
    }

    /**
     * Registered on each view creation; ExpandSheetListener unregisters itself on its first
     * callback.
     */
    private fun expandOnLayout(view: View) {
        view.viewTreeObserver.addOnGlobalLayoutListener(ExpandSheetListener(view, this))
    }

    /**
     * Builds sheets through the constructor that fills the arguments, so callers never fill the
     * Bundle themselves.
     */
    class Factory constructor() {
        fun create(
            posterItem: PosterItemModel,
            orgName: String,
            phone: String,
            editableFields: EditableFields
        ): EditPosterSheet {
            return EditPosterSheet(posterItem, orgName, phone, editableFields)
        }
    }
}
