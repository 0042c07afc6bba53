/*
 * Takes a phone number, checks it locally and sends a forgot-PIN request through
 * ForgetPinViewModel. The view-state LiveData drives the progress dialog, keyboard and error
 * feedback, while each request's own LiveData carries the outcome. The SIGN_IN and
 * SIGN_IN_COMPLETE states mark the start and end of the request on this screen. On success an info
 * dialog closes the activity; on failure the server message shows on the input and in a snackbar.
 */
package id.go.priberel.bumdes.ui.auth

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.google.android.material.snackbar.Snackbar

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.helpers.clearError
import id.go.priberel.bumdes.repository.ForgetPinRepository
import id.go.priberel.bumdes.ui.dialog.common.InfoDialog
import id.go.priberel.bumdes.ui.dialog.common.InternetErrorDialog
import id.go.priberel.bumdes.ui.dialog.common.ProgressDialog

import kotlinx.android.synthetic.main.activity_forgot_pin.*

class ForgetPinActivity : AppCompatActivity() {

    // Created lazily on first use, through a factory that gives the view model a repository built
    // with this activity as its context.
    private val viewModel by viewModels<ForgetPinViewModel> { ForgetPinVMFactory(ForgetPinRepository(this)) }

    // Set on each valid submit, and read again when the internet-error dialog retries.
    private lateinit var phone: String

    // One dialog instance is shown when a request starts and dismissed on every outcome.
    private var progressDialog = ProgressDialog(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_pin)

        toolbarForgotPin
            .apply {
                title = ""
                navigationIcon =
                    ContextCompat.getDrawable(this@ForgetPinActivity, R.drawable.ic_arrow_back_white_24dp)
            }

        setSupportActionBar(toolbarForgotPin)
        toolbarForgotPin.setNavigationOnClickListener {
            finish()
        }

        // Subscribed before any click, so the state posted when the first request starts is seen.
        viewModel.viewState().observe(this, Observer<Enum<AuthViewState>> { state ->
            setViewState(state)
        })

        submitPhoneOnForgotBTN.setOnClickListener {
            phone = forgotPinPhoneET.text.toString()
            // An empty field gets the empty-input error. Fewer than 8 characters, e.g. "1234567",
            // gets the phone error. Only 8 or more characters sends a request.
            if (phone.isEmpty())
                forgotPinPhoneTIL.error = getString(R.string.error_input_empty)
            else if (phone.length < 8)
                forgotPinPhoneTIL.error = getString(R.string.error_input_phone)
            else
                sendForgotPinRequest(phone)
        }

    }

    private fun sendForgotPinRequest(phone: String) {
        // Each submit observes a new LiveData, and the progress dialog is dismissed as soon as a
        // result arrives.
        viewModel.fogetPinRequest(phone).observe(this, Observer { result ->
            progressDialog.dismiss()
            if (result.success) {
                forgotPinPhoneET.setText("")
                val infoDialog = InfoDialog(
                    result.message,
                    getString(R.string.button_back),
                    { finish() })
                infoDialog.show(supportFragmentManager, infoDialog.tag)
            } else {
                forgotPinPhoneTIL.error = result.message

                Snackbar.make(forgotPinRootLayoutCL, result.message, Snackbar.LENGTH_LONG).show()
            }
        })
    }

    private fun setViewState(state: Enum<AuthViewState>) {
        // The role states have no branch and are ignored here.
        when (state) {
            AuthViewState.INTERNET_ERROR -> showDialogInternetNotAvailable()
            AuthViewState.SIGN_IN -> {
                // Clears any earlier validation error when a request starts.
                forgotPinPhoneTIL.clearError()
                progressDialog.show(supportFragmentManager, progressDialog.tag)
                hideKeyboard()
            }
            AuthViewState.SERVER_CONNECTION_FAILED -> {
                progressDialog.dismiss()

                Snackbar.make(
                    forgotPinRootLayoutCL,
                    getString(R.string.info_connect_to_server_failed),
                    Snackbar.LENGTH_LONG
                ).show()
            }
            AuthViewState.SIGN_IN_COMPLETE -> {
                progressDialog.dismiss()
            }
        }
    }

    private fun hideKeyboard() {
        // Does nothing when no view has focus.
        currentFocus?.let { view ->
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private fun showDialogInternetNotAvailable() {
        progressDialog.dismiss()

        // Retry resends the last submitted phone, and the dialog cannot be cancelled, so it closes
        // only through its own action.
        val internetErrorDialog = InternetErrorDialog { sendForgotPinRequest(phone) }
        internetErrorDialog.setCancelable(false)
        internetErrorDialog.show(supportFragmentManager, internetErrorDialog.tag)
    }
}
