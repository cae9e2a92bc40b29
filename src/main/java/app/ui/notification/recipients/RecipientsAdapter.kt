/*
 * Shows recipients as rows with either a radio button or a checkbox, keeps their isSelected flags,
 * and reports each toggle to a listener. Two lists are held. allRecipients is the full list, and
 * recipientList is what is shown; both are the same list object until filterRecipients swaps in a
 * filtered copy. Row, checkbox and radio clicks all go through one toggle path. Radio rows
 * deselect every other row. The shown count is capped at 6 rows while the limit is on, and a
 * search query is highlighted in bold primary colour in matching names.
 */
package app.ui.notification.recipients

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.notifications.RecipientModel
import co.khal.huvon.R
import java.util.ArrayList
import java.util.Locale

class RecipientsAdapter(
    private val context: Context,
    private var recipientList: ArrayList<RecipientModel>,
    private val listener: RecipientClickListener
) :
    RecyclerView.Adapter<RecipientsAdapter.RecipientViewHolder>() {
    /**
     * A null query means no highlighting, and it also marks the unfiltered state.
     */
    private var searchQuery: String? = null
    /**
     * Starts on, so at most 6 rows show until setLimitEnabled(false) is called.
     */
    private var limitEnabled: Boolean = true
    /**
     * Holds the list given to the constructor. filterRecipients always filters from it and
     * restores it when the query is null.
     */
    private val allRecipients = recipientList

    inner class RecipientViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_recipient_title)
        val checkBox = itemView.findViewById<CheckBox>(R.id.cb_recipient)
        val radioButton = itemView.findViewById<RadioButton>(R.id.rb_recipient)
        val parentLayout = itemView.findViewById<LinearLayout>(R.id.ll_recipient_parent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipientViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_recipient, parent, false)
        return RecipientViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecipientViewHolder, position: Int) {
        val recipient = recipientList[position]
        // The type check is case-sensitive, so only exactly "radio" gets a radio button; any other
        // type gets a checkbox.
        if (recipient.type.equals("radio", false)) {
            holder.checkBox.visibility = View.GONE
            holder.radioButton.visibility = View.VISIBLE
            holder.radioButton.isChecked = recipient.isSelected
        } else {
            holder.checkBox.visibility = View.VISIBLE
            holder.radioButton.visibility = View.GONE
            holder.checkBox.isChecked = recipient.isSelected
        }

        searchQuery?.let {
            // The name is lowercased with the default locale, but the query is lowercased with
            // Locale.US.
            val startPos = recipient.name?.lowercase(Locale.getDefault())?.indexOf(searchQuery!!.lowercase(Locale.US))
            // The span covers as many characters as the query, starting at the first match. For
            // example, the name "Anna Lee" with the query "lee" gives startPos 5 and endPos 8, so
            // "Lee" is bolded.
            val endPos = startPos!!.plus(searchQuery!!.length)
            if (startPos != -1) {
                val spannable = SpannableString(recipient.name)
                val colorStateList = ColorStateList(
                    arrayOf(intArrayOf()),
                    intArrayOf(context.resources?.getColor(R.color.colorPrimary)!!)
                )
                val textAppearanceSpan =
                    TextAppearanceSpan(null, Typeface.BOLD, -1, colorStateList, null)
                spannable.setSpan(
                    textAppearanceSpan,
                    startPos,
                    endPos,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.title.text = spannable
            } else {
                holder.title.text = recipient.name
            }
        } ?: run {
            holder.title.text = recipient.name
        }

        // The lambda captures the position at bind time, and the click handlers below use that
        // value.
        holder.parentLayout.setOnClickListener {
            onRecipientRowClicked(recipient, position, it)
        }
        // The checkbox and radio clicks are forwarded to the row layout's click, so every tap
        // toggles through onRecipientRowClicked.
        holder.checkBox.setOnClickListener {
            onCheckBoxRowClicked(holder, it)
        }

        holder.radioButton.setOnClickListener {
            onRadioRowClicked(holder, it)
        }
    }

    private fun onRecipientRowClicked(recipient: RecipientModel, position: Int, it: View) {
        // The flag is flipped before the listener is called, so the listener sees the new state;
        // isAll is false for a single-row toggle.
        recipient.isSelected = !recipient.isSelected
        listener.onRecipientChecked(recipient, false)

        if (recipient.type.equals("radio", false))
            // A radio row clears all rows and then sets only this one, which needs a full refresh.
            // A checkbox row refreshes just itself.
            selectSingleRecipient(position, recipient.isSelected)
        else
            notifyItemChanged(position)

    }

    private fun onCheckBoxRowClicked(holder: RecipientViewHolder, it: View) {
        holder.parentLayout.callOnClick()
    }

    private fun onRadioRowClicked(holder: RecipientViewHolder, it: View) {
        holder.parentLayout.callOnClick()
    }

    /**
     * Clears every row in the shown list and then sets pos to select. Passing false therefore
     * leaves no row selected.
     */
    fun selectSingleRecipient(pos: Int, select: Boolean) {
        recipientList.forEachIndexed { index, recipientModel ->
            recipientList[index].isSelected = false
        }
        recipientList[pos].isSelected = select
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // For example, 10 recipients show as 6 rows while the limit is on, and as 10 after the
        // limit is turned off.
        return if (limitEnabled && recipientList.size > 6) {
            6
        } else {
            recipientList.size
        }
    }

    // Marks current recipients matching the given ones as selected and moves the
    // matches, followed by the rows that match none, to the top; stops after 6 matches.
    @SuppressLint("NotifyDataSetChanged")
    fun addSelectedRecipients(recipients: ArrayList<RecipientModel>) {
        // All rows are cleared first, so only rows matching the given recipients end up selected.
        setAllSelected(0)
        val selectedRecipients = ArrayList<RecipientModel>()
        val unselectedRecipients = ArrayList<RecipientModel>()
        this.recipientList.let {
            var i1 = 0
            for (i in 0 until it.size) {
                // i1 counts the rows visited, so the check below can stop after the last row.
                i1++
                for (j in 0 until recipients.size) {
                    val j1 = j + 1
                    // Rows match the given recipients by their value field, not by object
                    // identity.
                    if (it[i].value == recipients[j].value) {
                        it[i].isSelected = true
                        selectedRecipients.add(it[i])
                    } else {
                        // A row is added once, after it was compared with every given recipient.
                        if (j1 == recipients.size && !it[i].isSelected) unselectedRecipients.add(it[i])
                    }
                    if (j1 < recipients.size)
                        continue
                    break
                }
                // The outer loop stops at 6 matches. Rows not yet visited then stay below the
                // moved rows in their old order. If the given list is empty, nothing is moved and
                // all rows end up unselected.
                if (selectedRecipients.size == 6 || i1 >= it.size)
                    break
            }
        }


        // For example, rows [A,B,C,D] with the given [C] give C, A, B, D. The match comes first,
        // followed by the non-matching rows in their original order.
        selectedRecipients.addAll(unselectedRecipients)
        // The moved rows are taken out of the current list first, so no row appears twice.
        recipientList.removeAll(selectedRecipients.toSet()); recipientList.addAll(0, selectedRecipients)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setAllSelected(i: Int) {
        // An argument of 1 selects every shown row, and any other value clears them. No listener
        // call or refresh happens here.
        recipientList.forEachIndexed { index, recipientModel ->
            recipientList[index].isSelected = i == 1
        }
    }

    fun getRecipients(): ArrayList<RecipientModel> {
        return recipientList
    }

    /**
     * Checks the full list rather than the filtered one, and returns true for an empty list.
     */
    fun areAllSelected(): Boolean {
        allRecipients.forEach {
            if (!it.isSelected)
                return false
        }
        return true
    }

    interface RecipientClickListener {
        fun onRecipientChecked(recipient: RecipientModel, isAll: Boolean)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setAllSelection(isSelected: Int) {
        // Unlike setAllSelected, this reports every shown row to the listener with isAll true and
        // then refreshes the view.
        recipientList.forEachIndexed { index, recipientModel ->
            recipientList[index].isSelected = isSelected == 1
            listener.onRecipientChecked(recipientModel, true)
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setLimitEnabled(limitEnabled: Boolean) {
        this.limitEnabled = limitEnabled
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun filterRecipients(searchQuery: String?) {
        this.searchQuery = searchQuery
        searchQuery?.let {
            val filteredList: ArrayList<RecipientModel> = ArrayList()
            for (i in allRecipients) {
                // The match is a case-insensitive substring test over allRecipients. An empty
                // query matches every name but still yields a new list.
                if (i.name!!.lowercase(Locale.getDefault()).contains(searchQuery.lowercase(Locale.getDefault()), true)) {
                    filteredList.add(i)
                }
            }
            this.recipientList = filteredList
            notifyDataSetChanged()
        } ?: run {
            // Restoring puts the original list object back, so later changes to recipientList act
            // on the full list again.
            this.recipientList = allRecipients
            notifyDataSetChanged()
        }

    }
}
