/*
 * Runs the OTP step of login. The arguments supply the id, the login type and the session, and a
 * successful resend replaces the session. Verify sends the typed OTP with the current session, and
 * the result routes a signed-in user home and a new one to registration. The ViewModel belongs to
 * this fragment, so its OTP responses are separate from the login screen's. Arguments must be
 * built with arguments() and attached with newInstance, since onViewCreated reads them with
 * requireArguments.
 */
package co.valmera.app.ui.common.loginV2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.account.viewmodel.Resource
import app.account.viewmodel.ResourceStatus
import app.account.viewmodel.ViewModelFactory
import app.auth.login.GuestLoginState
import app.auth.login.GuestLoginViewModel
import co.khal.huvon.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.checkUser.CheckUserActivity
import co.valmera.app.ui.common.splash.HomeNavigator
import javax.inject.Inject

/**
 * Takes the OTP sent to a number or email and verifies it: a signed-in user goes home, a new one
 * to registration. Can send the OTP again (a new OTP session).
 */
class OtpFragment : Fragment() {

    @Inject
    lateinit var vmFactory: ViewModelFactory

    private lateinit var viewModel: GuestLoginViewModel
    private lateinit var mobileOrEmail: String
    private var loginType = 0
    private var sessionId = 0L

    override fun onAttach(context: Context) {
        // Injecting at attach makes vmFactory ready before onViewCreated uses it. The host must be
        // a BaseActivity or this cast throws.
        super.onAttach(context)
        (requireActivity() as BaseActivity).mActivityComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_otp, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // A missing id becomes an empty string and a missing type or session becomes 0.
        mobileOrEmail = args.getString(ARG_ID, "")
        loginType = args.getInt(ARG_TYPE)
        sessionId = args.getLong(ARG_SESSION_ID)
        viewModel = ViewModelProvider(this, vmFactory).get(GuestLoginViewModel::class.java)

        view.findViewById<TextView>(R.id.tv_otp_sent_to).text = getString(R.string.otp_sent_to, mobileOrEmail)
        val otp = view.findViewById<EditText>(R.id.et_otp)
        // The typed OTP is trimmed before it is sent.
        view.findViewById<Button>(R.id.btn_verify).setOnClickListener { verify(otp.text.toString().trim()) }
        view.findViewById<Button>(R.id.btn_resend).setOnClickListener {
            // Resends to the same id and login type with the same flags the login screen's send
            // uses.
            viewModel.resendOtp(mobileOrEmail, viewModel.getBaseView().getOrgId(), loginType, false, LoginBottomSheetActivity.EVENT_LOGIN)
        }
        viewModel.getOtpResponse().observe(viewLifecycleOwner) { result ->
            if (result.status == ResourceStatus.SUCCESS) {
                // A new session id replaces the old one so that verify sends the latest session. A
                // success without a session id keeps the previous one.
                result.data?.sessionId?.let { sessionId = it }
                Toast.makeText(requireContext(), R.string.otp_resent, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun verify(otp: String) {
        // Sends the id, the OTP, the login type, the current session, the org id and the device
        // fingerprint.
        val result = viewModel.verifyOtp(mobileOrEmail, otp, loginType, sessionId,
            viewModel.getBaseView().getOrgId(), viewModel.getDataManager().deviceFingerprint)
        // If the returned LiveData already has an observer, none is added, so one result is not
        // handled twice.
        if (!result.hasObservers()) result.observe(viewLifecycleOwner) { onLoginResult(it) }
    }

    private fun onLoginResult(result: Resource<GuestLoginState>) {
        // LOADING results are ignored, so routing waits for a final status.
        if (result.status == ResourceStatus.LOADING) return
        // A LoginSuccess goes home only when its status is SUCCESS. A RegistrationDataState opens
        // CheckUserActivity on any final status, and other states do nothing.
        when (val state = result.data) {
            is GuestLoginState.LoginSuccess ->
                if (result.status == ResourceStatus.SUCCESS) HomeNavigator.openHome(requireActivity(), viewModel.getDataManager().getUserType())
            is GuestLoginState.RegistrationDataState -> startActivity(CheckUserActivity.intent(requireContext(), state.data))
            else -> Unit
        }
    }

    companion object {
        private const val ARG_ID = "mobile_or_email"
        private const val ARG_TYPE = "login_type"
        private const val ARG_SESSION_ID = "session_id"

        /**
         * These keys must match what onViewCreated reads, which is why callers build the bundle
         * here.
         */
        fun arguments(mobileOrEmail: String, loginType: Int, sessionId: Long): Bundle = Bundle().apply {
            putString(ARG_ID, mobileOrEmail)
            putInt(ARG_TYPE, loginType)
            putLong(ARG_SESSION_ID, sessionId)
        }

        fun newInstance(arguments: Bundle): OtpFragment = OtpFragment().apply { this.arguments = arguments }
    }
}
