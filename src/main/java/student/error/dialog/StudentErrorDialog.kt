/*
 * Shows a bottom sheet describing a student error from a StudentErrorModel passed in fragment
 * arguments, with a heading, an HTML description, an image and up to two action buttons.
 * newInstance stores the model and batch code in a Bundle, and onViewCreated reads them back
 * before calling bindContent, which needs the binding created in onCreateView. bindContent wires
 * click handlers first, then styles each button from the model's colors or hides it when its
 * action is absent. When an error list is present, the first button is routed by error type to a
 * host-supplied Listener, and every click handler dismisses the sheet.
 */
package student.error.dialog

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import co.valmera.app.data.model.student.ContactErrorModel
import co.valmera.app.data.model.student.StudentErrorModel
import co.valmera.app.data.model.student.TYPE
import co.khal.huvon.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import layouts.StudentErrorBinding
import app.utils.ViewUtils

class StudentErrorDialog : BottomSheetDialogFragment() {

    private lateinit var binding: StudentErrorBinding
    /**
     * Stays null until onViewCreated reads the arguments, so bindContent and the click handlers
     * must not run earlier.
     */
    private var errorModel: StudentErrorModel? = null
    private var batchCode: String? = null
    private var listener: Listener? = null

    companion object {
        fun newInstance(errorModel: StudentErrorModel, batchCode: String?): StudentErrorDialog {
            val bundle = Bundle().apply {
                putParcelable("param_initial_error_model", errorModel)
                putString("param_batch_code", batchCode)
            }
            return StudentErrorDialog().apply { arguments = bundle }
        }
    }

    fun getListener(): Listener? {
        return listener
    }

    /**
     * The listener is held only in this field and is not put into the arguments, so the host must
     * set it on this instance; while it is unset, listener calls are skipped.
     */
    fun setListener(mListener: Listener) {
        listener = mListener
    }

    fun bindContent() {
        setupButtonClicks()
        // A missing first action removes the button from layout with GONE.
        errorModel?.cta1?.let { cta ->
            binding.btnCta1.visibility = View.VISIBLE
            binding.tvCta1.text = cta.text
            cta.color?.let { binding.tvCta1.setTextColor(Color.parseColor(it)) }
            applyButtonColors(binding.btnCta1, cta.bgColor, cta.borderColor)
        } ?: run { binding.btnCta1.visibility = View.GONE }

        // A missing second action uses INVISIBLE instead, so the button keeps its space in the
        // layout.
        errorModel?.cta2?.let { cta ->
            binding.btnCta2.visibility = View.VISIBLE
            binding.tvCta2.text = cta.text
            cta.color?.let { binding.tvCta2.setTextColor(Color.parseColor(it)) }
            applyButtonColors(binding.btnCta2, cta.bgColor, cta.borderColor)
        } ?: run { binding.btnCta2.visibility = View.INVISIBLE }

        binding.tvHeading.text = errorModel?.heading
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A null description is shown as empty text.
            binding.tvDescription.text = Html.fromHtml(errorModel?.description ?: "", Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            binding.tvDescription.text = Html.fromHtml(errorModel?.description ?: "")
        }

        // The error icon is used as the placeholder while imageUrl loads, or when it is null.
        val imagePlaceholder = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)
        ViewUtils.loadImage(binding.ivError, errorModel?.imageUrl, imagePlaceholder)
    }

    fun applyButtonColors(button: View, bgColor: String?, borderColor: String?) {
        // Expects the button background to be a GradientDrawable. mutate() gives this view its own
        // drawable state, so recoloring does not affect other views that share the same resource.
        val drawable = button.background.mutate() as GradientDrawable
        bgColor?.let { drawable.setColor(Color.parseColor(it)) }
        // The border width is 1 pixel, because setStroke takes its width in pixels.
        borderColor?.let { drawable.setStroke(1, Color.parseColor(it)) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StudentErrorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These keys must match the ones written in newInstance.
        errorModel = arguments?.getParcelable("param_initial_error_model")
        batchCode = arguments?.getString("param_batch_code")
        bindContent()
    }

    fun setupButtonClicks() {
        binding.btnCta2.setOnClickListener { handleCloseClick(it) }
        // The first button's action depends on the error type when there is an error list;
        // otherwise it dismisses the sheet
        errorModel?.errorList?.let {
            // For example, with a non-null errorList and type TUTOR, the first button calls
            // handleTutorClick. With a null errorList, it only dismisses the sheet, whatever the
            // type.
            when (errorModel?.type) {
                TYPE.PARENT -> binding.btnCta1.setOnClickListener { handleParentClick(it) }
                TYPE.TUTOR -> binding.btnCta1.setOnClickListener { handleTutorClick(it) }
                TYPE.REVIEWLIST -> binding.btnCta1.setOnClickListener { handleReviewClick(it) }
                else -> binding.btnCta1.setOnClickListener { handleDismissButtonClick(it) }
            }
        } ?: binding.btnCta1.setOnClickListener { handleDismissButtonClick(it) }
    }

    private fun handleDismissButtonClick(view: View) {
        dismiss()
    }

    private fun handleReviewClick(view: View) {
        listener?.onReviewClick()
        dismiss()
    }

    /**
     * This dismisses before notifying, and it passes the error list to the host only when the list
     * is non-null.
     */
    private fun handleParentClick(view: View) {
        dismiss()
        errorModel?.errorList?.let { listener?.onParentClick(it) }
    }

    private fun handleTutorClick(view: View) {
        listener?.onTutorClick()
        dismiss()
    }

    private fun handleCloseClick(view: View) {
        dismiss()
    }

    interface Listener {
        fun onReviewClick()
        fun onTutorClick()
        fun onParentClick(listReview: ArrayList<ContactErrorModel>)
    }
}
