/*
 * Bottom-sheet dialog that lets the user set a new six-character PIN for the given business unit,
 * then reports back through the onSuccess or onFailed callbacks. On submit it validates the field,
 * then asks PinResetViewModel for a one-shot LiveData holding the server response. Meanwhile the
 * view model's separate view-state LiveData switches the form between an editable state and a busy
 * state. The dialog dismisses itself on success or on a null response, and stays open with a
 * snackbar on an API error or a connection failure.
 */
package id.go.priberel.bumdes.ui.dialog.pin_reset_dialog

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
class PinResetDialog(
    private val businessUnitId: Int = 0,
    private val onSuccess: () -> Unit = {},
    private val onFailed: (String) -> Unit = {}
) : BottomSheetDialogFragment() {

    // Built lazily on first access, which happens in initView after the view exists, so
    // requireContext() has a context by then; the factory is given a new UserRepository.
    private val viewModel: PinResetViewModel by viewModels {
        PinResetVMFactory(
            UserRepository(requireContext())
        )
    }

    // Reads the field on every call instead of caching it, so validation and the request both see
    // the current text.
    private fun getInputNewPin() = requireView().findViewById<TextInputEditText>(R.id.pinResetNewPinET).value()

    private fun getPinResetParams(): RequestParams.PinReset = RequestParams.PinReset(
        getInputNewPin()
    )

    // RESET_PIN locks the form while the request runs and RESET_PIN_COMPLETE unlocks it.
    // SERVER_CONNECTION_FAILED also unlocks it and shows a snackbar, because in that case the
    // response LiveData never emits.
    private fun setViewState(state: PinResetViewState) = when (state) {
        PinResetViewState.SERVER_CONNECTION_FAILED -> {
            setFormEnabled(true)
            showInfoServerConnectionFailed()
        }
        PinResetViewState.RESET_PIN -> setFormEnabled(false)
        PinResetViewState.RESET_PIN_COMPLETE -> setFormEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, process restore) without the caller's arguments and
        // callbacks, so it closes instead of showing.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.pin_reset_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Button Action
        requireView().findViewById<MaterialButton>(R.id.pinResetCancelBTN).setOnClickListener { dismiss() }
        requireView().findViewById<MaterialButton>(R.id.pinResetSubmitBTN).setOnClickListener {
            if (isFormValidated()) fetchPinReset()
        }

        // Observers
        viewModel.viewState().observe(this, Observer(::setViewState))
    }

    // While busy, the whole button row is hidden and the progress bar is shown, so neither submit
    // nor cancel can be tapped until a state that re-enables the form arrives.
    private fun setFormEnabled(enabled: Boolean) = when (enabled) {
        true -> {
            requireView().findViewById<LinearLayout>(R.id.pinResetBtnLayout).visible()
            requireView().findViewById<ProgressBar>(R.id.pinResetPB).invisible()
            requireView().findViewById<TextInputEditText>(R.id.pinResetNewPinET).enable()
        }
        false -> {
            requireView().findViewById<LinearLayout>(R.id.pinResetBtnLayout).invisible()
            requireView().findViewById<ProgressBar>(R.id.pinResetPB).visible()
            requireView().findViewById<TextInputEditText>(R.id.pinResetNewPinET).disable()
        }
    }

    // Requires exactly six characters: for example, "12345" sets the error_input_pin message and
    // returns false. The old error is cleared first so it disappears once the input is valid.
    private fun isFormValidated(): Boolean {
        requireView().findViewById<TextInputLayout>(R.id.pinResetNewPinTIL).clearError()
        if (getInputNewPin().length != 6) {
            requireView().findViewById<TextInputLayout>(R.id.pinResetNewPinTIL).error = getString(R.string.error_input_pin)
            return false
        }

        return true
    }

    private fun fetchPinReset() {
        // Each submit observes a fresh LiveData from the view model. A null value also arrives
        // when the repository call throws, so any exception is reported to the caller as missing
        // internet.
        viewModel.pinReset(businessUnitId, getPinResetParams()).observe(this, Observer {
            if (it == null) {
                // Internet is not available
                dismiss()
                onFailed(getString(R.string.info_internet_not_available))
            } else if (!it.success) {
                // Something wrong from API (Credential, etc)
                showInfoMessage(it.message)
            } else {
                // PIN reset success
                dismiss()
                onSuccess()
            }
        })
    }

    private fun showInfoMessage(message: String) = Snackbar.make(requireView().findViewById<CoordinatorLayout>(R.id.pinResetCL), message, Snackbar.LENGTH_LONG).show()

    private fun showInfoServerConnectionFailed() = showInfoMessage(getString(R.string.info_connect_to_server_failed))

}
