/*
 * Lets the user enter a new organization member's name, phone, email and a position chosen from a
 * picker dialog, then submits them after a confirmation. The submit button runs isFormValidated,
 * which builds the request params only when every check passes. A confirmation dialog then calls
 * createMemberOrg, which sends the params through the view model and shows either a snackbar with
 * the server message or a success dialog that clears the form and navigates up. Progress and
 * connection errors arrive separately through the view model's state LiveData, which drives the
 * shared progress dialog and an internet error dialog whose retry resends the last validated
 * params.
 */
package id.go.priberel.bumdes.ui.company.organization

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
import id.go.priberel.bumdes.helpers.clearError
import id.go.priberel.bumdes.repository.OrganizationRepository
import id.go.priberel.bumdes.ui.dialog.common.ConfirmationDialog
import id.go.priberel.bumdes.ui.dialog.common.InfoDialog
import id.go.priberel.bumdes.ui.dialog.common.InternetErrorDialog
import id.go.priberel.bumdes.ui.dialog.common.ProgressDialog
import id.go.priberel.bumdes.ui.dialog.company_member_position_picker.CompanyPositionPickerDialog
import kotlinx.android.synthetic.main.organization_member_create_fragment.*

class OrganizationMemberCreateFragment : Fragment() {

    // Set only when isFormValidated passes. createMemberOrg reads it, so it must not run before a
    // successful validation. A re-created fragment may get the internet error without it; its
    // retry then does nothing.
    private lateinit var memberRequestParam: RequestParams.CreateMemberOrganization

    // A single dialog instance is shared, so the FETCH_CREATE_ORG and completion states show and
    // dismiss the same one; only if this instance has shown it (a result can reach a re-created
    // fragment).
    private var progressDialog = ProgressDialog(null)

    // Id from the position picker, where 0 stands for no position chosen; isFormValidated rejects
    // 0, and the success dialog resets it to 0.
    private var positionIdSelected = 0

    // Built lazily through the factory on first access; requireContext means that first access
    // must happen while the fragment is attached, here from onActivityCreated.
    private val viewModel: OrganizationViewModel by viewModels {
        OrganizationVMFactory(OrganizationRepository(requireContext()))
    }

    // These getters read the current text on each call, so the validation checks and the request
    // built from them see the same values because both run in one synchronous call.
    private fun getMemberName(): String {
        return createMemberOrgNameET.text.toString()
    }

    private fun getMemberPhone(): String {
        return createMemberOrgPhoneET.text.toString()
    }

    private fun getMemberEmail(): String {
        return createMemberOrgEmailET.text.toString()
    }

    private fun getPositionName(): String {
        return createMemberOrgPositionET.text.toString()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.organization_member_create_fragment, container, false)
    }

    // Runs after onCreateView has returned the inflated layout, so the synthetic view references
    // used by initView and setViewState resolve.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()

        viewModel.viewState().observe(this, Observer {
            setViewState(it)
        })
    }

    // The connection failure and internet error states both close the progress dialog first, so it
    // does not stay over the snackbar or the error dialog.
    private fun setViewState(state: Enum<OrganizationViewState>) {
        when (state) {
            OrganizationViewState.SERVER_CONNECTION_FAILED -> {
                if (progressDialog.isAdded) progressDialog.dismiss()
                Snackbar.make(createMemberOrgSnackbarLayout, R.string.info_connect_to_server_failed, Snackbar.LENGTH_LONG)
                    .show()
            }

            OrganizationViewState.INTERNET_ERROR -> {
                if (progressDialog.isAdded) progressDialog.dismiss()
                InternetErrorDialog {
                    // Retry resends the last validated params without validating again, so edits
                    // made to the form since then are not sent.
                    if (::memberRequestParam.isInitialized) createMemberOrg()
                }.also {
                    it.show(requireFragmentManager(), it.tag)
                }
            }

            OrganizationViewState.FETCH_CREATE_ORG -> {
                progressDialog.show(requireFragmentManager(), progressDialog.tag)
            }

            OrganizationViewState.FETCH_CREATE_ORG_COMPLETE -> {
                if (progressDialog.isAdded) progressDialog.dismiss()
            }
        }
    }

    private fun initView() {
        createMemberOrgPositionET.setOnClickListener {
            showOrganizationPositionPicker()
        }

        // An invalid form only shows the field error; the confirmation appears only after
        // validation has set memberRequestParam.
        createMemberOrgSubmitBTN.setOnClickListener {
            if (isFormValidated()) {
                confirmCreateDialog()
            }
        }
    }


    private fun confirmCreateDialog() {
        ConfirmationDialog(getString(R.string.info_org_create_confirmation)) {
            createMemberOrg()
        }.also {
            it.show(requireFragmentManager(), it.tag)
        }
    }

    // Each call adds a new observer, tied to the fragment's lifecycle, on the LiveData returned by
    // createMember; the response's success flag chooses between a snackbar with its message and
    // the success dialog.
    private fun createMemberOrg() {
        viewModel.createMember(memberRequestParam).observe(this, Observer {
                if (!it.success) {
                    Snackbar.make(createMemberOrgSnackbarLayout, it.message, Snackbar.LENGTH_LONG).show()
                } else {
                    showCreateMemberSuccessDialog()
                }
        })
    }

    // The form is cleared before the dialog is shown, so the fields are empty whether or not the
    // user taps the button; only that button navigates up.
    private fun showCreateMemberSuccessDialog() {
        InfoDialog(getString(R.string.info_org_create_success),getString(R.string.button_back)){
            goBack()
        }.also {
            createMemberOrgPositionET.setText("")
            createMemberOrgEmailET.setText("")
            createMemberOrgPhoneET.setText("")
            createMemberOrgNameET.setText("")
            positionIdSelected = 0
            it.show(requireFragmentManager(), it.tag)
        }
    }

    private fun goBack() {
        findNavController().navigateUp()
    }

    // The checks run in a fixed order and stop at the first failure, so only one field shows an
    // error at a time. For example, an empty name together with a 5-digit phone shows only the
    // name error. Errors on all four layouts are cleared first, so a corrected field loses its old
    // message.
    private fun isFormValidated(): Boolean {
        var valid = false

        clearError(createMemberOrgEmailTIL)
        clearError(createMemberOrgNameTIL)
        clearError(createMemberOrgPhoneTIL)
        clearError(createMemberOrgPositionTIL)

        when {
            getMemberName().isEmpty() -> {
                createMemberOrgNameTIL.error = getString(R.string.error_input_empty)
            }

            getMemberPhone().isEmpty() -> {
                createMemberOrgPhoneTIL.error = getString(R.string.error_input_empty)
            }

            // Counts characters of the raw text: "0812345" (7) fails and "08123456" passes;
            // nothing here checks that they are digits.
            getMemberPhone().length < 8 -> {
                createMemberOrgPhoneTIL.error = getString(R.string.error_input_phone)
            }

            // Both the id and the field text must be set; the picker callback fills the two
            // together.
            positionIdSelected == 0 || getPositionName().isEmpty() -> {
                createMemberOrgPositionTIL.error = getString(R.string.error_org_position_empty)
            }

            getMemberEmail().isEmpty() -> {
                createMemberOrgEmailTIL.error = getString(R.string.error_input_empty)
            }

            else -> {
                valid = true

                // Snapshot of the form, which is what createMemberOrg and the internet error retry
                // send.
                memberRequestParam = RequestParams.CreateMemberOrganization(
                    getMemberName(),
                    getMemberPhone(), positionIdSelected,
                    getPositionName(),
                    getMemberEmail()
                )
            }
        }
        return valid
    }

    private fun showOrganizationPositionPicker() {
        // The picker is created with 1; its callback fills the visible position name and keeps the
        // id for the request.
        CompanyPositionPickerDialog(1) {
            createMemberOrgPositionET.setText(it.positionName)
            positionIdSelected = it.positionId
        }.also {
            it.show(requireFragmentManager(), it.tag)
        }
    }
}
