/*
 * Bottom-sheet dialog that lets a user change a six-digit PIN. Submit validates both fields, then
 * asks PinUpdateViewModel for a request whose LiveData result is observed here. A separate
 * view-state stream switches the form between editable and a progress spinner. A successful
 * response closes the sheet and calls onSuccess. An unsuccessful one keeps it open with a snackbar
 * of the server message, and a null result closes it and calls onFailed with a connectivity text.
 */
package id.go.priberel.bumdes.ui.dialog.pin_update_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.helpers.clearError
import id.go.priberel.bumdes.helpers.disable
import id.go.priberel.bumdes.helpers.enable
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.value
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.repository.UserRepository

import javax.inject.Singleton

@Singleton
class PinUpdateDialog(
    private val userRole: Int = 0,
    private val onSuccess: () -> Unit = {},
    private val onFailed: (String) -> Unit = {}
) : BottomSheetDialogFragment() {

    // Created on first access, which happens in initView after the view exists, so
    // requireContext() has an attached context; the factory wraps a new UserRepository.
    private val viewModel: PinUpdateViewModel by viewModels {
        PinUpdateVMFactory(UserRepository(requireContext()))
    }

    // Read from the field on every access, so validation and the request both see the current
    // text.
    private val inputCurrentPin: String
        get() = requireView().findViewById<TextInputEditText>(R.id.pinUpdateCurrentPinET).value()

    private val inputNewPin: String
        get() = requireView().findViewById<TextInputEditText>(R.id.pinUpdateNewPinET).value()

    // The current PIN goes first and the new PIN fills both the second and third arguments.
    private val pinUpdateParams: RequestParams.PinUpdate
        get() = RequestParams.PinUpdate(inputCurrentPin, inputNewPin, inputNewPin)

    // Driven by the view model's viewState stream: UPDATE_PIN locks the form while a request runs
    // and both other states unlock it, but only a connection failure also shows a snackbar.
    private fun setViewState(state: Enum<PinUpdateViewState>) {
        when (state) {
            PinUpdateViewState.SERVER_CONNECTION_FAILED -> {
                setFormEnabled(true)
                Snackbar.make(requireView().findViewById<CoordinatorLayout>(R.id.pinUpdateCL),
                    getString(R.string.info_connect_to_server_failed),
                    Snackbar.LENGTH_LONG
                ).show()
            }
            PinUpdateViewState.UPDATE_PIN -> {
                setFormEnabled(false)
            }
            PinUpdateViewState.UPDATE_PIN_COMPLETE -> {
                setFormEnabled(true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, process restore) without the caller's arguments and
        // callbacks, so it closes instead of showing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.pin_update_dialog, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    // Runs from onViewCreated because every lookup here and in the helpers needs requireView().
    private fun initView() {
        requireView().findViewById<MaterialButton>(R.id.pinUpdateCancelBTN).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<MaterialButton>(R.id.pinUpdateSubmitBTN).setOnClickListener {
            if (isFormValidated()) {
                fetchPinUpdate()
            }
        }

        viewModel.viewState().observe(this, Observer { setViewState(it) })
    }

    // Locking hides the button row, shows the progress bar and disables both inputs, and unlocking
    // reverses all four.
    private fun setFormEnabled(enabled: Boolean) {
        when (enabled) {
            true -> {
                requireView().findViewById<LinearLayout>(R.id.pinUpdateBtnLayout).visible()
                requireView().findViewById<ProgressBar>(R.id.pinUpdatePB).invisible()
                requireView().findViewById<TextInputEditText>(R.id.pinUpdateCurrentPinET).enable()
                requireView().findViewById<TextInputEditText>(R.id.pinUpdateNewPinET).enable()
            }
            false -> {
                requireView().findViewById<LinearLayout>(R.id.pinUpdateBtnLayout).invisible()
                requireView().findViewById<ProgressBar>(R.id.pinUpdatePB).visible()
                requireView().findViewById<TextInputEditText>(R.id.pinUpdateCurrentPinET).disable()
                requireView().findViewById<TextInputEditText>(R.id.pinUpdateNewPinET).disable()
            }
        }
    }

    // Both errors are cleared first so a corrected field loses its old message. Checking stops at
    // the first bad field: with current PIN "12345" and new PIN "1", only the current-PIN field
    // shows an error. Only length is tested.
    private fun isFormValidated(): Boolean {
        var valid = true
        requireView().findViewById<TextInputLayout>(R.id.pinUpdateCurrentPinTIL).clearError()
        requireView().findViewById<TextInputLayout>(R.id.pinUpdateNewPinTIL).clearError()
        if (inputCurrentPin.length != 6) {
            valid = false
            requireView().findViewById<TextInputLayout>(R.id.pinUpdateCurrentPinTIL).error =
                getString(R.string.error_input_pin)
        } else if (inputNewPin.length != 6) {
            valid = false
            requireView().findViewById<TextInputLayout>(R.id.pinUpdateNewPinTIL).error =
                getString(R.string.error_input_pin)
        }
        return valid
    }

    private fun fetchPinUpdate() {
        // Each submit observes the fresh LiveData for that request. The view model posts null to
        // it only when the repository throws; a null repository result posts nothing here, and the
        // SERVER_CONNECTION_FAILED view state shows the snackbar instead.
        viewModel.pinUpdate(pinUpdateParams).observe(this, Observer {
            when (it) {
                null -> {
                    dismiss()
                    onFailed(getString(R.string.info_internet_not_available))
                }
                else -> {
                    when (it.success) {
                        // The sheet stays open and the form is already re-enabled, so the user can
                        // correct the PIN and submit again.
                        false -> Snackbar.make(
                            requireView().findViewById<CoordinatorLayout>(R.id.pinUpdateCL),
                            it.message,
                            Snackbar.LENGTH_LONG
                        ).show()
                        else -> {
                            dismiss()
                            onSuccess()
                        }
                    }
                }
            }
        })
    }
}
