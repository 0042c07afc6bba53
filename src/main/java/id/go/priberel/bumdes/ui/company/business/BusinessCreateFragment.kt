/*
 * Collects a new business's details in a form, checks them, and submits them through the view
 * model once the user confirms. Picker dialogs fill in the category, sub-category and admin
 * position, and each callback writes both the text field and the matching object field, which
 * validation later checks together. A passing validation builds the request params; the
 * confirmation dialog then calls createBusiness, whose result shows either a success dialog that
 * navigates up or a snackbar. Separately, the view model's view-state stream opens and closes the
 * progress dialog and reports connection or internet failures.
 */
package id.go.priberel.bumdes.ui.company.business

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
import id.go.priberel.bumdes.model.BusinessCategory
import id.go.priberel.bumdes.model.BusinessMemberPosition
import id.go.priberel.bumdes.repository.BusinessRepository
import id.go.priberel.bumdes.ui.dialog.business_category_picker.BusinessCategoryPickerDialog
import id.go.priberel.bumdes.ui.dialog.business_member_position_picker.BusinessPositionPickerDialog
import id.go.priberel.bumdes.ui.dialog.common.ConfirmationDialog
import id.go.priberel.bumdes.ui.dialog.common.InfoDialog
import id.go.priberel.bumdes.ui.dialog.common.InternetErrorDialog
import id.go.priberel.bumdes.ui.dialog.common.ProgressDialog
import kotlinx.android.synthetic.main.business_create_fragment.*

class BusinessCreateFragment : Fragment() {

    // A phone number of 7 characters fails and one of 8 passes. The PIN must be exactly 6
    // characters, so both 5 and 7 fail.
    private val INPUT_PHONE_MIN_LENGTH = 8
    private val INPUT_PIN_LENGTH = 6

    // The sub-category picker opens only while this is set, and picking a new category resets the
    // sub-category to null.
    private var businessCategory: BusinessCategory? = null
    private var businessSubCategory: BusinessCategory? = null
    private var businessAdminPosition: BusinessMemberPosition? = null
    // One dialog instance is shown while fetching and dismissed on completion or failure, if this
    // instance has shown it (a result can reach a re-created fragment).
    private var progressDialog: ProgressDialog = ProgressDialog(null)
    // Assigned only when isFormValidated succeeds. createBusiness reads it, so it must run after a
    // successful validation, or an UninitializedPropertyAccessException is thrown. A re-created
    // fragment may get the internet error without it; its retry then does nothing.
    private lateinit var businessCreateRequestParams: RequestParams.CreateBusiness

    private fun getBusinessName() = createBusinessNameET.text.toString()
    private fun getBusinessCategory() = createBusinessCategoryET.text.toString()
    private fun getBusinessSubCategory() = createBusinessSubCategoryET.text.toString()
    private fun getBusinessDesc() = createBusinessDescET.text.toString()
    private fun getBusinessAdminName() = createBusinessAdminNameET.text.toString()
    private fun getBusinessAdminPosition() = createBusinessAdminPositionET.text.toString()
    private fun getBusinessAdminPhone() = createBusinessAdminPhoneET.text.toString()
    private fun getBusinessAdminPin() = createBusinessAdminPinET.text.toString()

    private fun goBack() {
        findNavController().navigateUp()
    }

    // Only the two failure states and the complete state dismiss the progress dialog.
    // FETCH_CREATE_BUSINESS shows it.
    private fun setViewState(state: Enum<BusinessViewState>) {
        when (state) {
            BusinessViewState.SERVER_CONNECTION_FAILED -> {
                if (progressDialog.isAdded) progressDialog.dismiss()
                Snackbar.make(
                    createBusinessSnackbarLayout, R.string.info_connect_to_server_failed, Snackbar.LENGTH_LONG
                ).show()
            }
            BusinessViewState.INTERNET_ERROR -> {
                if (progressDialog.isAdded) progressDialog.dismiss()
                // The retry resends the params from the last successful validation, not the
                // current field contents, so edits made after confirming are not included.
                InternetErrorDialog { if (::businessCreateRequestParams.isInitialized) createBusiness() }
                    .also { it.show(requireFragmentManager(), it.tag) }
            }
            BusinessViewState.FETCH_CREATE_BUSINESS ->
                progressDialog.show(requireFragmentManager(), progressDialog.tag)
            BusinessViewState.FETCH_CREATE_BUSINESS_COMPLETE ->
                if (progressDialog.isAdded) progressDialog.dismiss()
        }
    }


    // The view model is created lazily on first access. requireContext means that access must come
    // after the fragment is attached, and onActivityCreated meets this.
    private val viewModel: BusinessViewModel by viewModels {
        BusinessVMFactory(BusinessRepository(requireContext()))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.business_create_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The views exist by now because onCreateView inflated the layout. Observation is tied to
        // the fragment's own lifecycle, not its view's.
        initView()
        viewModel.viewState().observe(this, Observer { setViewState(it) })
    }

    private fun initView() {
        createBusinessCategoryET.setOnClickListener { showBusinessCategoryPicker() }
        createBusinessSubCategoryET.setOnClickListener {
            // showBusinessSubCategoryPicker uses !! on businessCategory, so without this guard,
            // tapping before a category is chosen would throw.
            if (businessCategory != null)
                showBusinessSubCategoryPicker()
        }
        createBusinessAdminPositionET.setOnClickListener { showBusinessPositionPickerDialog() }
        createBusinessSubmitBTN.setOnClickListener {
            if (isFormValidated()) showCreateBusinessConfirmationDialog()
        }
    }

    private fun showBusinessCategoryPicker() {
        // This passes null where the sub-category picker passes the chosen category's id.
        BusinessCategoryPickerDialog(null) {
            setBusinessCategory(it)
        }.also { it.show(requireFragmentManager(), it.tag) }
    }

    private fun showBusinessSubCategoryPicker() {
        BusinessCategoryPickerDialog(businessCategory!!.id) {
            setBusinessSubCategory(it)
        }.also { it.show(requireFragmentManager(), it.tag) }
    }

    private fun showBusinessPositionPickerDialog() {
        BusinessPositionPickerDialog { setBusinessAdminPosition(it) }
            .also { it.show(requireFragmentManager(), it.tag) }
    }

    private fun setBusinessAdminPosition(businessMemberPosition: BusinessMemberPosition?) {
        // A null selection clears both the text and the stored position, so validation then fails
        // on this field.
        if (businessMemberPosition == null) createBusinessAdminPositionET.clear()
        else createBusinessAdminPositionET.setText(businessMemberPosition.positionName)
        businessAdminPosition = businessMemberPosition
    }

    private fun showCreateBusinessConfirmationDialog() {
        ConfirmationDialog(getString(R.string.info_business_create_confirmation)) {
            createBusiness()
        }.also { it.show(requireFragmentManager(), it.tag) }
    }

    private fun showCreateBusinessSuccessDialog() {
        InfoDialog(
            getString(R.string.info_business_create_success),
            getString(R.string.button_back),
            { goBack() })
            .also { it.show(requireFragmentManager(), it.tag) }
    }

    private fun setBusinessCategory(businessCategory: BusinessCategory) {
        createBusinessCategoryET.setText(businessCategory.name)
        this.businessCategory = businessCategory
        // Clearing here keeps a sub-category picked under an earlier category from staying with
        // the new one.
        setBusinessSubCategory(null)
    }

    private fun setBusinessSubCategory(businessSubCategory: BusinessCategory?) {
        if (businessSubCategory == null) createBusinessSubCategoryET.clear()
        else createBusinessSubCategoryET.setText(businessSubCategory.name)
        this.businessSubCategory = businessSubCategory
    }

    // First clears every field error, then runs the checks in order. The when stops at the first
    // failing check, so only one error shows per submit. For example, an empty name and a 5-digit
    // phone show only the name error. The description is never checked and may be empty.
    private fun isFormValidated(): Boolean {
        var valid = false
        createBusinessNameTIL.clearError()
        createBusinessCategoryTIL.clearError()
        createBusinessSubCategoryTIL.clearError()
        createBusinessAdminNameTIL.clearError()
        createBusinessAdminPositionTIL.clearError()
        createBusinessAdminPhoneTIL.clearError()
        createBusinessAdminPinTIL.clearError()
        when {
            getBusinessName().isEmpty() -> createBusinessNameTIL.error = getString(R.string.error_input_empty)
            // Both the visible text and the stored object must be present for the category to
            // pass.
            getBusinessCategory().isEmpty() || businessCategory == null ->
                createBusinessCategoryTIL.error = getString(R.string.error_input_empty)
            getBusinessSubCategory().isEmpty() || businessSubCategory == null ->
                createBusinessSubCategoryTIL.error = getString(R.string.error_input_empty)
            getBusinessAdminName().isEmpty() ->
                createBusinessAdminNameTIL.error = getString(R.string.error_input_empty)
            // && binds tighter than ||. So this fails when no position is chosen, or when the
            // chosen position has id 0 and its text is empty. A position with id 0 and non-empty
            // text passes, and 0 is then sent as the id.
            businessAdminPosition == null ||
                    businessAdminPosition!!.positionId == 0 && getBusinessAdminPosition().isEmpty() ->
                createBusinessAdminPositionTIL.error = getString(R.string.error_input_empty)
            getBusinessAdminPhone().length < INPUT_PHONE_MIN_LENGTH ->
                createBusinessAdminPhoneTIL.error = getString(R.string.error_input_phone)
            getBusinessAdminPin().length != INPUT_PIN_LENGTH ->
                createBusinessAdminPinTIL.error = getString(R.string.error_input_pin)
            else -> {
                // Only the sub-category object is sent, not the top-level category, along with the
                // position's id rather than its name.
                businessCreateRequestParams = RequestParams.CreateBusiness(
                    getBusinessName(),
                    businessSubCategory!!,
                    getBusinessDesc(),
                    getBusinessAdminName(),
                    businessAdminPosition!!.positionId,
                    getBusinessAdminPhone(),
                    getBusinessAdminPin()
                )
                valid = true
            }
        }
        return valid
    }

    // Each call attaches a new observer to the LiveData returned by businessCreate. A failed
    // result shows the server's message in a snackbar, and a successful one shows the success
    // dialog.
    private fun createBusiness() {
        viewModel.businessCreate(businessCreateRequestParams)
            .observe(this, Observer {
                if (it.success)
                    // The dialog's back button navigates up and leaves the form.
                    showCreateBusinessSuccessDialog()
                else Snackbar.make(
                    createBusinessSnackbarLayout,
                    it.message,
                    Snackbar.LENGTH_LONG
                ).show()
            })
    }
}
