/*
 * Runs the sign-in screen: it checks the phone and PIN fields, submits them through AuthViewModel,
 * and turns view states into progress dialogs, error messages or navigation. onActivityCreated
 * wires the buttons and subscribes to the view-state stream. signIn observes the LiveData returned
 * for each request. On success it passes the response data to the view model's finalizeSignIn. The
 * role states that arrive on the view-state stream then open the business or company screen.
 */
package id.go.priberel.bumdes.ui.auth

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.helpers.clearError
import id.go.priberel.bumdes.helpers.dismissKeyboard
import id.go.priberel.bumdes.repository.UserRepository
import id.go.priberel.bumdes.ui.dialog.common.InternetErrorDialog
import id.go.priberel.bumdes.ui.dialog.common.ProgressDialog

class SignInFragment : Fragment() {

    /**
     * The phone needs at least 8 characters, and the PIN exactly 6.
     */
    private val INPUT_PHONE_MIN_LENGTH = 8
    private val INPUT_PIN_LENGTH = 6

    /**
     * Built lazily with a factory that wraps a UserRepository. Because of requireContext, the
     * first access must come after the fragment is attached.
     */
    private val viewModel: AuthViewModel by viewModels {
        AuthVMFactory(UserRepository(requireContext()))
    }

    /**
     * One dialog instance is reused for every sign-in attempt.
     */
    private var progressDialog = ProgressDialog(null)
    /**
     * Replaced with a new dialog each time the internet error is shown.
     */
    private lateinit var internetErrorDialog: InternetErrorDialog

    private fun inputPhoneValue(): String {
        val inputPhone = requireView().findViewById<TextInputEditText>(R.id.signInInputPhoneET)
        return inputPhone.text.toString()
    }

    private fun inputPinValue(): String {
        val inputPin = requireView().findViewById<TextInputEditText>(R.id.signInInputPinET)
        return inputPin.text.toString()
    }

    /**
     * States not listed here change nothing on screen.
     */
    private fun setViewState(state: Enum<AuthViewState>) {
        when (state) {
            AuthViewState.INTERNET_ERROR -> {
                progressDialog.dismiss()
                showDialogInternetNotAvailable()
            }

            AuthViewState.SERVER_CONNECTION_FAILED -> {
                progressDialog.dismiss()
                Snackbar.make(requireView().findViewById<CoordinatorLayout>(R.id.signInRootCL), getString(R.string.info_connect_to_server_failed), Snackbar.LENGTH_LONG).show()
            }

            // SIGN_IN shows the progress dialog; SIGN_IN_COMPLETE and the two failure states dismiss it.
            AuthViewState.SIGN_IN -> {
                progressDialog.show(requireFragmentManager(), progressDialog.tag)
            }

            AuthViewState.SIGN_IN_COMPLETE -> progressDialog.dismiss()

            // Both role destinations finish the host activity after navigating, so Back cannot
            // return to sign-in.
            AuthViewState.USER_ROLE_COMPANY_ADMIN -> toCompanyActivity()

            AuthViewState.USER_ROLE_BUSINESS_ADMIN -> toBusinessActivity()
            else -> {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.sign_in_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()

        // The fragment itself is the lifecycle owner, so states stop arriving once it is
        // destroyed.
        viewModel.viewState().observe(this, Observer { setViewState(it) })
    }

    private fun initView() {
        val signIn = requireView().findViewById<MaterialButton>(R.id.signInSubmitBTN)
        signIn.setOnClickListener { signIn() }

        val toSignUp = requireView().findViewById<TextView>(R.id.signInToSignUpBTN)
        toSignUp.setOnClickListener { toSignUp() }

        val toForgetPin = requireView().findViewById<AppCompatTextView>(R.id.forgotPinBTN)
        toForgetPin.setOnClickListener { toForgetPin() }
    }

    private fun toForgetPin() {
        // Opens the PIN recovery activity with an explicit intent rather than through the
        // navigation graph.
        val intent = Intent(requireContext(), ForgetPinActivity::class.java)
        startActivity(intent)
    }

    private fun isFormValidated(): Boolean {
        val inputPhone = inputPhoneValue()
        val inputPin = inputPinValue()

        var validated = true

        val inputPhoneTIL = requireView().findViewById<TextInputLayout>(R.id.signInInputPhoneTIL)
        // Errors from the previous attempt are cleared first, so only the current problem is
        // shown.
        inputPhoneTIL.clearError()
        val inputPinTIL = requireView().findViewById<TextInputLayout>(R.id.signInInputPinTIL)
        inputPinTIL.clearError()

        // Only the first failing field gets an error. For example, a 7-character phone is flagged
        // even if the PIN is also wrong. With an 8-character phone and a 5-digit PIN, only the PIN
        // is flagged.
        if (inputPhone.length < INPUT_PHONE_MIN_LENGTH) {
            inputPhoneTIL.error = getString(R.string.error_input_phone)
            validated = false
        } else if (inputPin.length != INPUT_PIN_LENGTH) {
            inputPinTIL.error = getString(R.string.error_input_pin)
            validated = false
        }

        return validated
    }

    private fun showDialogInternetNotAvailable() {
        // Retrying from the dialog repeats the sign-in attempt
        internetErrorDialog = InternetErrorDialog(
            {
                // Retry runs the whole sign-in again, including validation of the current field
                // values.
                signIn()
            }
        )
        internetErrorDialog.show(requireFragmentManager(), internetErrorDialog.tag)
    }

    private fun signIn() {
        // view is null-checked because this can also be reached from the retry dialog.
        view?.dismissKeyboard()

        if (isFormValidated()) {
            viewModel.signIn(RequestParams.SignIn(inputPhoneValue(), inputPinValue()))
                .observe(
                    this,
                    Observer {
                        // A failed response shows the server's message. A successful one must
                        // carry data, which is force-unwrapped and passed on.
                        if (!it.success) Snackbar.make(requireView().findViewById<CoordinatorLayout>(R.id.signInRootCL), it.message, Snackbar.LENGTH_LONG).show()
                        else finalizeSignIn(it.data!!)
                    }
                )
        }
    }

    private fun finalizeSignIn(data: ResponseData.SignIn.Data) {
        // Hands the signed-in data to the view model. The role-based navigation that follows
        // arrives through setViewState.
        viewModel.finalizeSignIn(data)
    }

    private fun toSignUp() {
        // Unlike the role destinations, sign-up keeps this activity alive, so Back returns here.
        findNavController().navigate(R.id.action_signInFragment_to_signUpActivity)
    }

    private fun toBusinessActivity() {
        findNavController().navigate(R.id.action_signInFragment_to_businessActivity)

        requireActivity().finish()
    }

    private fun toCompanyActivity() {
        findNavController().navigate(R.id.action_signInFragment_to_companyActivity)

        requireActivity().finish()
    }
}
