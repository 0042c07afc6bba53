/*
 * Collects a new business member's name, phone and position, validates them, asks for confirmation
 * and submits them through MemberViewModel. The position comes from a picker dialog whose callback
 * stores the choice in memberPosition and shows its name in the field. Pressing submit runs
 * validation, which also builds the request params; the confirmation dialog's callback then passes
 * them to createMember. States from the view model switch between the submit button and the
 * progress bar and show snackbars, and on success an uncancelable dialog navigates back.
 */
package id.go.priberel.bumdes.ui.business.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.google.android.material.snackbar.Snackbar

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.helpers.clear
import id.go.priberel.bumdes.helpers.clearError
import id.go.priberel.bumdes.helpers.invisible
import id.go.priberel.bumdes.helpers.visible
import id.go.priberel.bumdes.model.BusinessMemberPosition
import id.go.priberel.bumdes.repository.MemberRepository
import id.go.priberel.bumdes.ui.dialog.business_member_position_picker.BusinessPositionPickerDialog
import id.go.priberel.bumdes.ui.dialog.common.ConfirmationDialog
import id.go.priberel.bumdes.ui.dialog.common.InfoDialog

import kotlinx.android.synthetic.main.member_create_fragment.*

class MemberCreateFragment : Fragment() {

    // Only setMemberPosition assigns this, and validation rejects null.
    private var memberPosition: BusinessMemberPosition? = null

    // viewModels creates this lazily, so the factory, and its requireContext call, runs on first
    // access in initView.
    private val viewModel: MemberViewModel by viewModels { MemberVMFactory(MemberRepository(requireContext())) }

    private val memberName get() = createMemberNameET.text.toString()
    val PIN_LENGTH = 6
    // A phone entry of six characters fails validation, while seven passes.
    val MIN_PHONE_LENGTH = 7

    private val memberPhone get() = createMemberPhoneET.text.toString()
    private val memberPositionId get() = memberPosition?.positionId
    // Assigned only when isFormValidated succeeds, and the confirmation dialog opens only after
    // that, so its callback finds it initialized.
    private lateinit var createMemberRequestParams: RequestParams.CreateMember

    // Each branch shows exactly one of the submit button and the progress bar. Failure branches
    // restore the button so the user can submit again.
    private fun setViewState(state: Enum<MemberViewState>) {
        when (state) {
            MemberViewState.SERVER_CONNECTION_FAILED -> {
                createMemberSubmitBTN.visible()
                createMemberPB.invisible()
                Snackbar.make(
                    createMemberRootCL,
                    getString(R.string.info_connect_to_server_failed),
                    Snackbar.LENGTH_LONG
                ).show()
            }

            MemberViewState.FETCH_CREATE_MEMBER -> {
                createMemberSubmitBTN.invisible()
                createMemberPB.visible()
            }

            MemberViewState.FETCH_CREATE_MEMBER_FAILED -> {
                createMemberSubmitBTN.visible()
                createMemberPB.invisible()
                Snackbar.make(
                    createMemberRootCL,
                    getString(R.string.info_member_create_failed),
                    Snackbar.LENGTH_LONG
                ).show()
            }

            MemberViewState.FETCH_CREATE_MEMBER_SUCCESS -> {
                createMemberSubmitBTN.visible()
                createMemberPB.invisible()
                showCreateMemberSuccessDialog()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.member_create_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        createMemberPositionET.setOnClickListener { showBusinessPositionPickerDialog() }
        createMemberSubmitBTN.setOnClickListener {
            if (isFormValidated()) showCreateMemberConfirmationDialog()
        }
        // Every state the view model emits is rendered by setViewState.
        viewModel.viewState().observe(this, Observer { setViewState(it) })
    }

    private fun showBusinessPositionPickerDialog() {
        // The function reference lets the dialog send the picked position, or null, back to this
        // fragment.
        val dialog = BusinessPositionPickerDialog(::setMemberPosition)
        dialog.show(requireFragmentManager(), dialog.tag)
    }

    private fun setMemberPosition(businessMemberPosition: BusinessMemberPosition?) {
        // A null pick empties the field, so the text always matches the stored position.
        if (businessMemberPosition == null) createMemberPositionET.clear()
        else createMemberPositionET.setText(businessMemberPosition.positionName)
        memberPosition = businessMemberPosition
    }

    private fun showCreateMemberConfirmationDialog() {
        val dialog = ConfirmationDialog(
            getString(R.string.info_member_create_confirmation),
            { viewModel.createMember(memberPosition!!, createMemberRequestParams) })
        dialog.show(requireFragmentManager(), dialog.tag)
    }

    private fun showCreateMemberSuccessDialog() {
        val dialog = InfoDialog(getString(R.string.info_member_create_success),
            getString(R.string.button_back),
            { findNavController().navigateUp() }).apply {
            // Back or an outside tap cannot dismiss it, so leaving the screen goes through the
            // button's navigateUp.
            isCancelable = false
        }
        dialog.show(requireFragmentManager(), dialog.tag)
    }

    // Clears all three errors, then checks the fields in order and stops at the first failure, so
    // at most one error shows. For example, an empty name with a three-digit phone marks only the
    // name. Params are built only when every check passes.
    private fun isFormValidated(): Boolean {
        createMemberNameTIL.clearError()
        createMemberPhoneTIL.clearError()
        createMemberPositionTIL.clearError()
        if (memberName.isEmpty()) {
            createMemberNameTIL.error = getString(R.string.error_input_empty)
            return false
        }
        if (memberPhone.length < MIN_PHONE_LENGTH){
            createMemberPhoneTIL.error = getString(R.string.error_member_create_phone_length)
            return false
        }
        // A chosen position without an id also counts as empty.
        if (memberPosition == null || memberPositionId == null) {
            createMemberPositionTIL.error = getString(R.string.error_input_empty)
            return false
        }
        createMemberRequestParams = RequestParams.CreateMember(
            memberName, memberPhone, memberPositionId!!
        )
        return true

    }
}
