/*
 * Shows a list of NotificationData as rows titled with the notification's type, and reports taps
 * to NotificationItemListener. The list passed in is used directly, so clearItems and addItems
 * change the caller's list too. Whether a row shows as unread depends on both the list's
 * notificationType and the item.
 */
package app.notification.panel

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.khal.huvon.R
import co.valmera.app.data.model.notifications.NotificationResponseModel.NotificationData

/**
 * The rows of one notifications list; an unread received notification is shown in bold with a dot.
 */
class NotificationAdapter(
    private val context: Context,
    private val notifications: ArrayList<NotificationData>,
    private val notificationType: String?,
    private val listener: NotificationItemListener
) : RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

    interface NotificationItemListener {
        fun onNotificationClick(notificationData: NotificationData)
    }

    class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_notification_panel_title)
        val unread: View = view.findViewById(R.id.iv_notification_unread)
    }

    fun clearItems() {
        notifications.clear()
        notifyDataSetChanged()
    }

    fun addItems(items: List<NotificationData>) {
        val start = notifications.size
        notifications.addAll(items)
        // Notifies only the appended range. For example, 20 rows plus 20 new ones inserts
        // positions 20 to 39.
        notifyItemRangeInserted(start, items.size)
    }

    override fun getItemCount(): Int = notifications.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder =
        NotificationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_notification_panel, parent, false))

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val notification = notifications[position]
        // Only the "RECEIVED" list marks unread, and only an isRead of 0 counts. Other lists,
        // including a null type, always show normal rows.
        val unread = notificationType == "RECEIVED" && notification.isRead == 0
        holder.title.text = notification.type
        holder.title.setTypeface(null, if (unread) Typeface.BOLD else Typeface.NORMAL)
        holder.unread.visibility = if (unread) View.VISIBLE else View.GONE
        // The row's item is captured at bind time and passed whole to the listener.
        holder.itemView.setOnClickListener { listener.onNotificationClick(notification) }
    }
}
