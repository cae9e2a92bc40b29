/*
 * Builds the session menu's tab bar. User type 1 gets only a chat tab; any other type gets chat,
 * room and settings. Selecting a tab swaps its icon and text color, then posts a
 * TabNavigationRequest on ChatManager's event bus for fragmentContainerSessionMenu. Opening with
 * fragmentId 0 instead commits a list fragment directly. For user type 0 the attendee count is
 * observed and shown in the room tab title. selectedTabText and selectedTabIndex are shared by the
 * selection listener and resetTabStyle, so the previous tab can be greyed out before the new one
 * is styled.
 */
package app.chat.ui

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.live.chat.ChatManager
import app.livesession.viewmodel.SessionMenuViewModel
import app.navigation.TabNavigationRequest
import co.khal.huvon.R
import com.google.android.material.tabs.TabLayout
import layouts.SessionMenuFragmentBinding

class SessionMenuFragment : Fragment() {

    companion object Factory {
        private const val FRAGMENT_ID = "FRAGMENT_ID"
        private const val USER_TYPE = "USER_TYPE"

        /**
         * Stores both ints in the arguments bundle so that onCreate can read them back, even after
         * the system recreates the fragment.
         */
        fun newInstance(fragmentId: Int, userType: Int): SessionMenuFragment {
            val fragment = SessionMenuFragment()
            val args = Bundle()
            args.putInt(FRAGMENT_ID, fragmentId)
            args.putInt(USER_TYPE, userType)
            fragment.arguments = args
            return fragment
        }
    }

    private var fragmentId = 0
    private var userType = 1
    /**
     * Indices line up with tabIcons and with the positions handled in onTabSelected: 0 chat, 1
     * room, 2 settings.
     */
    private var tabTitles = arrayOf(
        R.string.chat,
        R.string.room,
        R.string.settings
    )

    /**
     * Only the first icon is an active variant, because tab 0 is the one selected when tabs are
     * first added.
     */
    private var tabIcons = arrayOf(
        R.drawable.ic_chat_active,
        R.drawable.ic_room_inactive,
        R.drawable.ic_settings_inactive
    )
    private lateinit var sessionMenuFragmentBinding: SessionMenuFragmentBinding
    private lateinit var sessionMenuViewModel: SessionMenuViewModel

    private var selectedTabText: TextView? = null
    /**
     * Position of the tab whose label selectedTabText points to; resetTabStyle reads it to
     * recognise the room tab.
     */
    private var selectedTabIndex: Int = 0;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! requires the fragment to be created through newInstance; with no arguments bundle
        // this throws.
        fragmentId = arguments!!.getInt(FRAGMENT_ID)
        userType = arguments!!.getInt(USER_TYPE)
        // Scoped to the activity, so every fragment in the same activity gets this same instance.
        sessionMenuViewModel = ViewModelProvider(requireActivity()).get(SessionMenuViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        sessionMenuFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.session_menu_fragment, container, false)
        sessionMenuFragmentBinding.viewModel = sessionMenuViewModel
        // Lets LiveData expressions in the layout update with this fragment's lifecycle.
        sessionMenuFragmentBinding.lifecycleOwner = this

        setupTabs()

        sessionMenuFragmentBinding.backButton.setOnClickListener {
            onBackButtonClick(it)
        }

        // Only user types other than 1 have a room tab; of those, only type 0 observes the count.
        if (userType == 0) {
            observeRoomCount()
        }

        // A nonzero fragmentId posts the same kind of request (type 0) that tab selection posts.
        if (fragmentId == 0) {
            showDefaultFragment()
        } else {
            ChatManager.getInstance().eventBus.post(
                TabNavigationRequest(
                    containerId = R.id.fragmentContainerSessionMenu,
                    position = fragmentId,
                    type = 0
                )
            )
        }

        return sessionMenuFragmentBinding.root
    }

    private fun onBackButtonClick(view: View) {
        requireActivity().onBackPressed()
    }

    /**
     * LiveData can deliver after the fragment is detached; isAdded keeps requireActivity from
     * throwing.
     */
    private fun onRoomCountChanged(integer: Int?) {
        if (isAdded) {
            requireActivity().runOnUiThread { updateRoomTabTitle(integer) }
        }
    }

    /**
     * With a count of 5 the title becomes the room string followed by " (5)"; a null count is
     * concatenated as "null".
     */
    private fun updateRoomTabTitle(integer: Int?) {
        (sessionMenuFragmentBinding.tabLayout.getTabAt(1)?.customView?.findViewById<View>(R.id.tabName)
                as TextView).text =
            requireContext().getString(tabTitles[1]) + " (" + integer + ")"
    }

    private fun showDefaultFragment() {

        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        // The four animations cover entering, exiting, pop-entering and pop-exiting.
        transaction.setCustomAnimations(
            R.anim.anim_enter_from_right,
            R.anim.anim_exit_to_left,
            R.anim.anim_enter_from_left,
            R.anim.anim_exit_to_right
        )
        transaction.replace(R.id.fragmentContainerSessionMenu, ListFragmentFactory.newInstance())
        ChatManager.getInstance().resetUnreadCount()
        transaction.commit()
    }

    /**
     * Acts only when tab 1 is current, and posts type 1 rather than the type 0 used on ordinary
     * selection.
     */
    fun notifyRoomTabSelected() {
        if (sessionMenuFragmentBinding.tabLayout.selectedTabPosition == 1) {
            ChatManager.getInstance().eventBus.post(
                TabNavigationRequest(
                    containerId = R.id.fragmentContainerSessionMenu,
                    position = 1,
                    type = 1
                )
            )
        }
    }

    @SuppressLint("InflateParams")
    private fun setupTabs() {

        // Replaces both arrays so that the loop below creates a single chat tab.
        if (userType == 1) {
            tabIcons = arrayOf(R.drawable.ic_chat_active)
            tabTitles = arrayOf(R.string.chat)
        }

        // Each tab's custom view is the tabName TextView taken from an inflated custom_tab_layout;
        // inflating with no parent is why the lint warning is suppressed.
        for (i in tabTitles.indices) {
            val tabLayout =
                LayoutInflater.from(requireActivity())
                    .inflate(R.layout.custom_tab_layout, null) as LinearLayout
            (tabLayout.findViewById<View>(R.id.tabName) as TextView).also {
                it.text = requireContext().getString(tabTitles[i])
                it.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[i], 0, 0)
                sessionMenuFragmentBinding.tabLayout.addTab(sessionMenuFragmentBinding.tabLayout.newTab())
                sessionMenuFragmentBinding.tabLayout.getTabAt(i)?.setCustomView(it)

                // Only the first tab starts black; the others keep the layout's default text
                // color.
                if (i == 0) {
                    // Context.getColor exists from API 23; ContextCompat covers older devices.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        it.setTextColor(requireActivity().getColor(android.R.color.black))
                    } else {
                        it.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.black))
                    }
                }

            }
        }

        // TabLayout auto-selects the first tab added, so this captures the chat label.
        selectedTabText = sessionMenuFragmentBinding
            .tabLayout
            .getTabAt(sessionMenuFragmentBinding.tabLayout.selectedTabPosition)
            ?.customView
            ?.findViewById<View>(R.id.tabName) as TextView

        sessionMenuFragmentBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                resetTabStyle()

                // Positions above 2 get no icon, so their label is neither restyled nor
                // remembered.
                val iconId = when (tab.position) {
                    0 -> R.drawable.ic_chat_active
                    1 -> R.drawable.ic_room_active
                    2 -> R.drawable.ic_settings_active
                    else -> null
                }

                iconId?.let {
                    (tab.customView?.findViewById<View>(R.id.tabName) as TextView).also {
                        selectedTabText = it

                        it.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            it.setTextColor(requireActivity().getColor(android.R.color.black))
                        } else {
                            it.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.black))
                        }
                    }
                }

                // Posted for every position, including those without an icon.
                ChatManager.getInstance().eventBus.post(
                    TabNavigationRequest(
                        containerId = R.id.fragmentContainerSessionMenu,
                        position = tab.position,
                        type = 0
                    )
                )

                // Recorded last, so the next resetTabStyle knows which tab it is restoring.
                selectedTabIndex = tab.position

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // Selecting a tab other than the current one fires onTabSelected, which restyles it and
        // posts a request.
        if (fragmentId > 0) {
            sessionMenuFragmentBinding.tabLayout.getTabAt(fragmentId)?.select()
        }
    }

    /**
     * Greys the previously selected label, then picks its inactive icon by matching the displayed
     * text against literal English names. If the resource strings differ from those names, only
     * the color changes.
     */
    private fun resetTabStyle() {
        selectedTabText?.let {
            it.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGray))
            // The room tab's title carries a count, so it is matched by its index
            when (if (selectedTabIndex == 1) "Room" else selectedTabText?.text.toString()) {
                "Chat" -> {
                    selectedTabText?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chat_inactive, 0, 0)
                }
                "Room" -> {
                    selectedTabText?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_room_inactive, 0, 0)
                }
                "Settings" -> {
                    selectedTabText?.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_settings_inactive, 0, 0)
                }
                else -> {}
            }
        }
    }

    private fun observeRoomCount() {
        // Observed with the activity as lifecycle owner, so updates can arrive after this fragment
        // is detached; onRoomCountChanged checks for that.
        ChatManager.getInstance().attendeeCount.observe(requireActivity(), Observer { this.onRoomCountChanged(it) })
    }

}
