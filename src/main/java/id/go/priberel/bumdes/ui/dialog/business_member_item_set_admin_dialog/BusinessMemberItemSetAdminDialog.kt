/*
 * Bottom sheet that asks for a six-character PIN before making the given member an admin.
 * Submitting validates the field, builds the request parameters, then observes the view model's
 * result: success closes the sheet and runs onSuccess, and failure shows the server's message in a
 * Snackbar. A separate view-state stream from the view model swaps the button row for a progress
 * bar while the request runs and restores it afterwards. The form must pass validation first,
 * because that step fills setMemberToAdminParams.
 */
package id.go.priberel.bumdes.ui.dialog.business_member_item_set_admin_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.database.scheme.Member
import id.go.priberel.bumdes.helpers.clearError
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.repository.MemberRepository

import kotlinx.android.synthetic.main.business_member_item_set_admin_dialog.view.*

class BusinessMemberItemSetAdminDialog(
    private val member: Member? = null,
    private val onSuccess: () -> Unit = {}
) : BottomSheetDialogFragment() {

    // Set only by isFormValidated(); reading it before a validation has passed throws an
    // uninitialised-property error.
    private lateinit var setMemberToAdminParams: RequestParams.MemberSetToAdmin

    // Built with a factory because the repository needs the fragment's context.
    val viewModel: BusinessMemberItemSetAdminViewModel by viewModels {
        BusinessMemberItemSetAdminVMFactory(MemberRepository(requireContext()))
    }

    private fun getOldPin(): String = requireView().businessMemberItemSetAdminOldPinET.text.toString()

    // A server error restores the buttons the same way the completed state does, and also shows a
    // connection-failure Snackbar.
    private fun setViewState(state: Enum<BusinessMemberItemSetAdminViewState>) {
        when (state) {
            BusinessMemberItemSetAdminViewState.SET_ADMIN -> {
                requireView().businessMemberItemSetBtnLayout.invisible()
                requireView().businessMemberItemSetAdminPB.visible()
            }
            BusinessMemberItemSetAdminViewState.SET_ADMIN_COMPLETED -> {
                requireView().businessMemberItemSetBtnLayout.visible()
                requireView().businessMemberItemSetAdminPB.invisible()
            }
            BusinessMemberItemSetAdminViewState.SERVER_ERROR -> {
                requireView().businessMemberItemSetBtnLayout.visible()
                requireView().businessMemberItemSetAdminPB.invisible()
                Snackbar.make(
                    requireView().businessMemberItemSetAdminCL,
                    getString(R.string.info_connect_to_server_failed),
                    Snackbar.LENGTH_SHORT
                ).show()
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
    ): View =
        inflater.inflate(R.layout.business_member_item_set_admin_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observed with the fragment as lifecycle owner, so updates stop once the fragment is
        // destroyed.
        viewModel.viewState().observe(this) { setViewState(it) }

        requireView().businessMemberItemSetAdminCancelBTN.setOnClickListener { dismiss() }
        requireView().businessMemberItemSetAdminSubmitBTN.setOnClickListener {
            if (isFormValidated()) setMemberToAdmin()
        }
    }

    private fun isFormValidated(): Boolean {
        // Clears any earlier error so that a PIN which is now valid does not keep the old message.
        requireView().businessMemberItemSetAdminOldPinTIL.clearError()
        // The PIN must be exactly six characters long
        if (getOldPin().length != 6) {
            requireView().businessMemberItemSetAdminOldPinTIL.error = getString(R.string.error_input_pin)
            return false
        }
        // The same PIN fills both of the first two parameters; member must be non-null here, so
        // the caller has to supply it.
        setMemberToAdminParams = RequestParams.MemberSetToAdmin(getOldPin(), getOldPin(), member!!.id)
        return true
    }

    private fun setMemberToAdmin() {
        // Each submit calls the view model again and observes the LiveData it returns.
        viewModel.setMemberToAdmin(setMemberToAdminParams).observe(this) { response ->
            if (response.success) {
                // The sheet is dismissed before onSuccess runs, so the callback sees it already
                // closing.
                dismiss()
                onSuccess()
            } else {
                Snackbar.make(
                    requireView().businessMemberItemSetAdminCL,
                    response.message,
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }
}
