/*
 * Shows a live-session settings screen with checkboxes for hand-raise sound, chat and raise-hand
 * requests, and reports each toggle to the rest of the app. newInstance packs six flags into the
 * arguments Bundle, onAttach copies them into fields, onCreate fetches the activity-scoped view
 * models, and onCreateView inflates the binding and calls updateViews to set the first checkbox
 * and label state. onClick then handles taps along paths chosen by isHms and isFromAgora. On the
 * HMS path it calls LiveSessionViewModel and writes ChatPreferences. When not from Agora it sends
 * ChatManager messages and event-bus posts. Otherwise it calls the static GoLiveActivity.listener
 * callback.
 */
package app.chat.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.ui.live.GoLiveActivity
import co.khal.huvon.R
import app.live.events.ChatDisabledEvent
import app.live.events.ChatEnabledEvent
import app.livesession.viewmodel.LiveSessionViewModel
import app.livesession.viewmodel.SettingsViewModel
import app.live.chat.ChatManager
import app.chat.prefs.ChatPreferences
import app.utils.ViewUtils
import layouts.SettingsFragmentBinding

class LiveSettingsFragment : Fragment(), View.OnClickListener {

    /**
     * Scoped to the activity through requireActivity, so fragments of the same activity share this
     * instance, and it is bound into the layout.
     */
    private lateinit var settingsViewModel: SettingsViewModel

    /**
     * Set only when isHms is true, so every use of it sits behind an isHms check to avoid an
     * uninitialized-lateinit exception.
     */
    private lateinit var mLiveSessionViewModel: LiveSessionViewModel

    private lateinit var settingsFragmentBinding: SettingsFragmentBinding

    /**
     * These defaults hold only when arguments is null; otherwise Bundle.getBoolean returns false
     * for any missing key.
     */
    private var isHandRaisedSoundAllowed: Boolean = true
    private var isChatAllowed: Boolean = true
    private var isRaiseHandRequestAllowed: Boolean = true
    private var isFromAgora: Boolean = false
    private var isHms: Boolean = false
    private var isHandRaiseEnabled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingsViewModel = ViewModelProvider(requireActivity()).get(SettingsViewModel::class.java)

        // This works because onAttach runs before onCreate and has already read isHms from the
        // arguments.
        if (isHms) {
            mLiveSessionViewModel = ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        settingsFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.settings_fragment, container, false)
        settingsFragmentBinding.setViewModel(settingsViewModel)
        // Lets LiveData expressions in the layout refresh while this fragment is alive.
        settingsFragmentBinding.lifecycleOwner = this
        // Must come after the binding is assigned, because updateViews reads it.
        updateViews()
        return settingsFragmentBinding.root
    }

    /**
     * onClick never writes back to these fields, so the views always start from the argument
     * values each time the view is rebuilt, not from later taps.
     */
    fun updateViews() {
        settingsFragmentBinding.cbHandRaise.isChecked = isHandRaisedSoundAllowed
        settingsFragmentBinding.cbChat.isChecked = isChatAllowed
        if (isChatAllowed)
            settingsFragmentBinding.tvTurnOnOff.text = resources.getString(R.string.turn_off_chat_description)
        else
            settingsFragmentBinding.tvTurnOnOff.text = resources.getString(R.string.turn_on_chat_description)

        // Routes taps on all three checkboxes to onClick, which dispatches by view id.
        settingsFragmentBinding.cbHandRaise.setOnClickListener(this)
        settingsFragmentBinding.cbChat.setOnClickListener(this)
        settingsFragmentBinding.cbHandRaiseRequest.setOnClickListener(this)


        if (isHms) {
            // On HMS both the raise-hand checkbox and its label follow isHandRaiseEnabled.
            settingsFragmentBinding.cbHandRaiseRequest.isChecked = isHandRaiseEnabled
            if (isHandRaiseEnabled) {
                settingsFragmentBinding.tvTurnOnOffHandRaiseRequest.text = resources.getString(R.string.turn_off_raise_hand_request_description)
            } else {
                settingsFragmentBinding.tvTurnOnOffHandRaiseRequest.text = resources.getString(R.string.turn_on_raise_hand_request_description)
            }

            // On HMS this flag sets the group's visibility, not the checkbox state. For example,
            // isHandRaiseEnabled true with isRaiseHandRequestAllowed false gives a checked box
            // inside a hidden group.
            if (isRaiseHandRequestAllowed) {
                ViewUtils.show(settingsFragmentBinding.groupRaiseHandRequest)

            } else {
                ViewUtils.hide(settingsFragmentBinding.groupRaiseHandRequest)
            }
        } else {
            // Off HMS the one flag drives both the label and the checked state.
            if (isRaiseHandRequestAllowed) {
                settingsFragmentBinding.tvTurnOnOffHandRaiseRequest.text = resources.getString(R.string.turn_off_raise_hand_request_description)
            } else {
                settingsFragmentBinding.tvTurnOnOffHandRaiseRequest.text = resources.getString(R.string.turn_on_raise_hand_request_description)
            }
            settingsFragmentBinding.cbHandRaiseRequest.isChecked = isRaiseHandRequestAllowed
        }


    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With no arguments, each field keeps its declared default.
        arguments?.let { isHandRaisedSoundAllowed = it.getBoolean(IS_HAND_RAISE_SOUND_ALLOWED) }
        arguments?.let { isChatAllowed = it.getBoolean(IS_CHAT_ALLOWED) }
        arguments?.let { isRaiseHandRequestAllowed = it.getBoolean(IS_HAND_RAISE_REQUEST_ALLOWED) }
        arguments?.let { isFromAgora = it.getBoolean(IS_FROM_AGORA) }
        arguments?.let { isHms = it.getBoolean(HMS) }
        arguments?.let { isHandRaiseEnabled = it.getBoolean(IS_HAND_RAISE_ENABLED) }
    }

    override fun onClick(v: View?) {
        // The checkbox has already toggled when the click arrives, so isChecked gives the new
        // state. cbHandRaise has no branch here, so tapping it only changes the box.
        when (v!!.id) {
            R.id.cbHandRaiseRequest -> {
                if (settingsFragmentBinding.cbHandRaiseRequest.isChecked) {
                    settingsFragmentBinding.tvTurnOnOffHandRaiseRequest.text = resources.getString(R.string.turn_off_raise_hand_request_description)
                } else {
                    settingsFragmentBinding.tvTurnOnOffHandRaiseRequest.text = resources.getString(R.string.turn_on_raise_hand_request_description)
                }
                if (isHms) {
                    // The checked state goes to setHmsMute and persistMicPreference, but
                    // sendMicStatus gets its inverse. For example, checking the box sends false.
                    mLiveSessionViewModel.setHmsMute(settingsFragmentBinding.cbHandRaiseRequest.isChecked)
                    mLiveSessionViewModel.persistMicPreference(settingsFragmentBinding.cbHandRaiseRequest.isChecked)
                    mLiveSessionViewModel.sendMicStatus(!settingsFragmentBinding.cbHandRaiseRequest.isChecked)
                } else {
                    // With no listener set, onClick returns after the label change and no event is
                    // sent.
                    val listener = GoLiveActivity.listener?.let { it } ?: return
                    // event code of the raise-hand-request toggle
                    listener(99, "", settingsFragmentBinding.cbHandRaiseRequest.isChecked)
                }
            }
            R.id.cbChat -> {
                if (isHms) {
                    // The preference is written before the event is posted.
                    ChatPreferences.isChatEnabled = settingsFragmentBinding.cbChat.isChecked
                    if (settingsFragmentBinding.cbChat.isChecked) {
                        settingsFragmentBinding.tvTurnOnOff.text = resources.getString(R.string.turn_off_chat_description)
                        ChatManager.getInstance().eventBus.post(ChatEnabledEvent())
                    } else {
                        settingsFragmentBinding.tvTurnOnOff.text = resources.getString(R.string.turn_on_chat_description)
                        ChatManager.getInstance().eventBus.post(ChatDisabledEvent())
                    }
                } else if (!isFromAgora) {
                    // 98 is the event code of the chat toggle
                    if (settingsFragmentBinding.cbChat.isChecked) {
                        settingsFragmentBinding.tvTurnOnOff.text = resources.getString(R.string.turn_off_chat_description)
                        // Sends the new state, code 98 and a localized message, then posts the
                        // matching bus event.
                        ChatManager.getInstance().sendStudentEvent(true,
                                98, resources.getString(R.string.chat_enabled))
                        ChatManager.getInstance().eventBus.post(ChatEnabledEvent())
                    } else {
                        settingsFragmentBinding.tvTurnOnOff.text = resources.getString(R.string.turn_on_chat_description)
                        ChatManager.getInstance().sendStudentEvent(false,
                                98, resources.getString(R.string.chat_disabled))
                        ChatManager.getInstance().eventBus.post(ChatDisabledEvent())
                    }

                } else {
                    // The Agora path only updates the label and passes the new state to the
                    // activity listener. It makes no ChatManager call and posts no bus event.
                    if (settingsFragmentBinding.cbChat.isChecked) {
                        settingsFragmentBinding.tvTurnOnOff.text = resources.getString(R.string.turn_off_chat_description)
                    } else {
                        settingsFragmentBinding.tvTurnOnOff.text = resources.getString(R.string.turn_on_chat_description)
                    }
                    // If the listener is null, onClick returns here with only the label changed.
                    val listener = GoLiveActivity.listener?.let { it } ?: return
                    listener(98, "", settingsFragmentBinding.cbChat.isChecked)
                }
            }
        }
    }


    /**
     * These are the Bundle keys shared by newInstance and onAttach, so a renamed key must change
     * in both places.
     */
    companion object {
        private const val IS_CHAT_ALLOWED = "isChatAllowed"
        private const val IS_HAND_RAISE_SOUND_ALLOWED = "isHandRaisedSoundAllowed"
        private const val IS_HAND_RAISE_REQUEST_ALLOWED = "isRaiseHandRequestAllowed"
        private const val IS_FROM_AGORA = "isFromAgora"
        private const val HMS = "isHMS"
        private const val IS_HAND_RAISE_ENABLED = "isHandraiseEnable"


        /**
         * With only the two required arguments, raise-hand requests are allowed and the non-HMS,
         * non-Agora paths are taken.
         */
        fun newInstance(isChatAllowed: Boolean, isHandRaisedSoundAllowed: Boolean,
                        isRaiseHandRequestAllowed: Boolean = true,
                        isFromAgora: Boolean = false,
                        isHMS: Boolean = false,
                        isHandraiseEnable: Boolean = false) =
                LiveSettingsFragment().apply {
                    // The flags go through arguments rather than fields, so the framework restores
                    // them when it recreates the fragment and onAttach reads them again.
                    arguments = Bundle().apply {
                        putBoolean(IS_HAND_RAISE_SOUND_ALLOWED, isHandRaisedSoundAllowed)
                        putBoolean(IS_CHAT_ALLOWED, isChatAllowed)
                        putBoolean(IS_HAND_RAISE_REQUEST_ALLOWED, isRaiseHandRequestAllowed)
                        putBoolean(IS_FROM_AGORA, isFromAgora)
                        putBoolean(HMS, isHMS)
                        putBoolean(IS_HAND_RAISE_ENABLED, isHandraiseEnable)
                    }
                }
    }
}
