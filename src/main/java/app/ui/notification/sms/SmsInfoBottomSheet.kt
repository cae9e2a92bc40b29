/*
 * A bottom sheet that lists info strings passed through its arguments. newInstance stores the list
 * in a Bundle under "info_list". onViewCreated reads it back into infoList and calls setupViews.
 * setupViews attaches an SmsInfoAdapter to the list view and makes both the apply text and the
 * title dismiss the sheet.
 */
package app.ui.notification.sms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import co.khal.huvon.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.ArrayList

class SmsInfoBottomSheet : BottomSheetDialogFragment() {

    private var infoList : List<String>? = null

    companion object{
        /**
         * The list goes into the fragment arguments so it is still available when the fragment is
         * recreated.
         */
        fun newInstance(infoList : ArrayList<String>) : SmsInfoBottomSheet {
            val bundle = Bundle()
            bundle.putStringArrayList("info_list",infoList)

            val fragment = SmsInfoBottomSheet()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.sms_info_bottomsheet_new,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.run {
            infoList = getStringArrayList("info_list")
            // setupViews looks views up through view, so it must run once the view exists, as it
            // does here.
            setupViews()
        }
    }

    fun setupViews() {
        // With a missing or empty list, no adapter is set and no click listeners are attached.
        if(infoList.isNullOrEmpty())
            return
        view?.findViewById<RecyclerView>(co.valmera.app.R.id.info_rv)?.setAdapter(SmsInfoAdapter(infoList!!))
        view?.findViewById<TextView>(co.valmera.app.R.id.tv_apply)?.setOnClickListener {
            onApplyClick(it)
        }
        view?.findViewById<AppCompatTextView>(co.valmera.app.R.id.title_tv)?.setOnClickListener { onTitleClick(it) }


    }


    fun onApplyClick(view: View){
        dismiss()
    }
    fun onTitleClick(view: View){
        dismiss()
    }



}
