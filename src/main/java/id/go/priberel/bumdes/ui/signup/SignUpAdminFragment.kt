/*
 * Collects an admin's details for a company sign-up, validates them, and sends them with company
 * data from the navigation arguments and an optional document image. A valid submit builds the
 * request parameters and opens a confirmation dialog. Confirming calls signUp, which compresses
 * and attaches the picked file and observes the view model's response. A separate view-state
 * stream shows and dismisses the progress dialog and reports connection errors. The response
 * observer shows either a snackbar with the server message or a success dialog that finishes the
 * activity.
 */
package id.go.priberel.bumdes.ui.signup

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.api.BaseResponse
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.helpers.clear
import id.go.priberel.bumdes.helpers.clearError
import id.go.priberel.bumdes.helpers.FileUtil
import id.go.priberel.bumdes.helpers.isValidEmail
import id.go.priberel.bumdes.model.CompanyMemberPosition
import id.go.priberel.bumdes.repository.AppRepository
import id.go.priberel.bumdes.ui.dialog.common.ConfirmationDialog
import id.go.priberel.bumdes.ui.dialog.common.InfoDialog
import id.go.priberel.bumdes.ui.dialog.common.InternetErrorDialog
import id.go.priberel.bumdes.ui.dialog.common.ProgressDialog
import id.go.priberel.bumdes.ui.dialog.company_member_position_picker.CompanyPositionPickerDialog
import id.zelory.compressor.Compressor
import java.io.File
import kotlinx.android.synthetic.main.sign_up_admin_form_fragment.view.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Fragment to sign up company's admin
 *
 */
class SignUpAdminFragment : Fragment() {

    /**
     * Validation requires exactly this many PIN characters, so both 5 and 7 characters fail.
     */
    val PIN_LENGTH = 6
    /**
     * Phones shorter than this fail validation and there is no upper bound, so a 7-character
     * number passes.
     */
    val MIN_PHONE_LENGTH = 7

    /**
     * A single instance serves every SIGN_UP state. The user cannot dismiss it, so only a later
     * view state closes it.
     */
    private val progressDialog = ProgressDialog(null).apply { isCancelable = false }
    /**
     * Filled from the navigation args in onActivityCreated and copied into the request by
     * isFormValidated.
     */
    private lateinit var signUpCompanyData: RequestParams.SignUpCompanyData
    /**
     * Assigned only when isFormValidated passes every check, so signUp must not run before a
     * successful validation or reading this property throws.
     */
    private lateinit var signUpRequestParams: RequestParams.SignUp
    private var fileUri: String? = null

    /**
     * Created lazily on first access, through a factory that gives the view model a repository
     * built with this fragment's context.
     */
    private val viewModel: SignUpViewModel by viewModels {
        SignUpViewModel.SignUpVMFactory(AppRepository(requireContext()))
    }

    /**
     * The setter keeps the position text field in step: null clears it and a position shows its
     * name. Validation reads this property, not the text, and the setter needs the view to exist.
     */
    private var inputAdminCompanyMemberPosition: CompanyMemberPosition? = null
        set(value) {
            if (value == null) {
                requireView().signUpAdminPositionET.clear()
            } else {
                requireView().signUpAdminPositionET.setText(value.positionName)
            }
            field = value
        }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.sign_up_admin_form_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The company data and fileUri come from the navigation args; fileUri is " " when no
        // document was picked.
        val args = SignUpAdminFragmentArgs.fromBundle(arguments!!)
        // The existing comment notes a blank value when no document was picked; getDocFileAttached
        // relies on that to skip the upload.
        signUpCompanyData = args.companyData
        fileUri=args.fileUri
        Log.d("SignUpAdminFragment","file uri "+fileUri)
        initView()
        // The fragment is the lifecycle owner, so state updates stop reaching setViewState once it
        // is destroyed.
        viewModel.viewState().observe(this, Observer { setViewState(it) })
    }

    private fun initView() {
        requireView().signUpAdminPositionET.setOnClickListener {
            showCompanyPositionPickerDialog()
        }

        // The button never sends anything itself. A valid form only opens the confirmation dialog,
        // and that dialog triggers signUp.
        requireView().signUpAdminSubmitBTN.setOnClickListener {
            if (isFormValidated()) {
                showSignUpConfirmationDialog()
            }
        }
    }

    private fun showCompanyPositionPickerDialog() {
        // The chosen position is assigned through the property setter, which also updates the text
        // field.
        CompanyPositionPickerDialog(
            1
        ) { selectedCompanyMemberPosition: CompanyMemberPosition ->
            inputAdminCompanyMemberPosition = selectedCompanyMemberPosition
        }.apply {
            show(this@SignUpAdminFragment.requireFragmentManager(), tag)
        }
    }

    private fun showSignUpSuccessDialog() {

        // Not cancelable, so the only way out is its positive button, which finishes the hosting
        // activity.
        InfoDialog(
            message = getString(R.string.info_sign_up_success),
            positiveText = getString(R.string.button_back),
            onPositive = { backToSignIn() }
        ).apply {
            isCancelable = false
            show(this@SignUpAdminFragment.requireFragmentManager(), tag)
        }
    }

    private fun showDialogInternetNotAvailable() {
        // Retrying calls signUp with the request params built by the last successful validation
        // and does not re-read the form.
        InternetErrorDialog {
            signUp()
        }.apply {
            isCancelable = false
            show(this@SignUpAdminFragment.requireFragmentManager(), tag)
        }
    }

    private fun showSignUpConfirmationDialog() {
        ConfirmationDialog(
            message = getString(R.string.info_sign_up_confirmation),
            onPositive = { signUp() }
        ).apply {
            show(this@SignUpAdminFragment.requireFragmentManager(), tag)
        }
    }

    /**
     * Finishes the whole hosting activity rather than popping this fragment.
     */
    private fun backToSignIn() {
        requireActivity().finish()
    }

    private fun inputAdminName(): String = requireView().signUpAdminNameET.text.toString()

    private fun inputAdminEmail(): String = requireView().signUpAdminEmailET.text.toString()

    private fun inputAdminPhone(): String = requireView().signUpAdminPhoneET.text.toString()

    private fun inputAdminPin(): String = requireView().signUpAdminPinET.text.toString()

    /**
     * Checks run in order and stop at the first failure, so only one field shows an error. For
     * example, an empty name and a bad email mark only the name.
     */
    private fun isFormValidated(): Boolean {
        // Clear previous errors
        clearError(requireView().signUpAdminNameTIL)
        clearError(requireView().signUpAdminEmailTIL)
        clearError(requireView().signUpAdminPositionTIL)
        clearError(requireView().signUpAdminPhoneTIL)
        clearError(requireView().signUpAdminPinTIL)

        if (inputAdminName().isEmpty()) {
            requireView().signUpAdminNameTIL.error = getString(R.string.error_input_empty)
            return false
        }

        if (inputAdminEmail().isEmpty()) {
            requireView().signUpAdminEmailTIL.error = getString(R.string.error_input_empty)
            return false
        }

        if (!inputAdminEmail().isValidEmail()) {
            requireView().signUpAdminEmailTIL.error = getString(R.string.error_sign_up_email_invalid)
            return false
        }

        if (inputAdminCompanyMemberPosition == null) {
            requireView().signUpAdminPositionTIL.error = getString(R.string.error_input_empty)
            return false
        }

        if (inputAdminPhone().length < MIN_PHONE_LENGTH) {
            requireView().signUpAdminPhoneTIL.error = getString(R.string.error_sign_up_phone_length)
            return false
        }

        if (inputAdminPin().length != PIN_LENGTH) {
            requireView().signUpAdminPinTIL.error = getString(R.string.error_sign_up_pin_length)
            return false
        }


        // Reached only when every check passes. This is the only place the request params are
        // built, merging the admin input with the company data from the navigation args.
        signUpRequestParams = RequestParams.SignUp(
            adminName = inputAdminName(),
            adminEmail = inputAdminEmail(),
            adminPositionId = inputAdminCompanyMemberPosition!!.positionId,
            adminPhone = inputAdminPhone(),
            adminPin = inputAdminPin(),
            companyName = signUpCompanyData.companyName,
            companyAddress = signUpCompanyData.companyAddress,
            companyEstablishYear = signUpCompanyData.companyEstablishYear,
            companyVillageId = signUpCompanyData.companyVillageId,
            companyRegulationNumber = signUpCompanyData.companyRegulationNumber,
            companyRegulationYear = signUpCompanyData.companyRegulationYear
        )


        return true
    }

    private fun signUp() {
        // The attachment is rebuilt on every call, including internet-error retries, so the image
        // is compressed again each time.
        val fileDocAttached=getDocFileAttached()

        // Each call observes the LiveData returned for this request. A failed response shows the
        // server message and a successful one shows the success dialog.
        viewModel.signUp(signUpRequestParams,fileDocAttached).observe(this, Observer { response: BaseResponse ->
            if (!response.success) {
                Snackbar.make(requireView().signUpAdminRootCL, response.message, Snackbar.LENGTH_LONG).show()
            } else {
                showSignUpSuccessDialog()
            }
        })
    }

    /**
     * The progress dialog appears on SIGN_UP and each of the other three states dismisses it. The
     * sign-up result itself is handled in signUp's observer.
     */
    private fun setViewState(state: Enum<SignUpViewState>) {
        when (state) {
            SignUpViewState.SIGN_UP -> {
                progressDialog.show(requireFragmentManager(), progressDialog.tag)
            }

            SignUpViewState.SIGN_UP_COMPLETE -> {
                progressDialog.dismiss()
            }

            SignUpViewState.SERVER_CONNECTION_FAILED -> {
                progressDialog.dismiss()
                Snackbar.make(requireView().signUpAdminRootCL, R.string.info_connect_to_server_failed, Snackbar.LENGTH_LONG)
                    .show()
            }

            SignUpViewState.INTERNET_ERROR -> {
                progressDialog.dismiss()
                showDialogInternetNotAvailable()
            }
        }
    }

    /**
     * Returns null when no document was chosen. Otherwise it resolves the picked uri to a file
     * path, compresses the image and wraps it as a multipart part named file.
     */
    private fun getDocFileAttached():MultipartBody.Part? {

        var body: MultipartBody.Part?=null
        // Any string shorter than two characters counts as no document, so the blank placeholder
        // is skipped. A null fileUri would throw here.
        if(fileUri!!.length>1){
            val selectedFileURI = Uri.parse(fileUri)

            val selectedFilePath = FileUtil.getPath(selectedFileURI,requireContext())
            val selectedfile = File(selectedFilePath)

            // Integer division gives whole kilobytes for the log line only. For example, 2500
            // bytes gives 2.
            val befCompress=selectedfile.length()/1024

            // shrink the image before uploading it
            val compressedFile= Compressor(requireContext())
                .setMaxHeight(1000)
                .setMaxWidth(1000)
                .setQuality(80)
                .compressToFile(selectedfile)


            Log.d("SignUpAdminFragment","file size ori "+befCompress+" -- to -> "+(compressedFile.length()/1024))

            // The compressed file is the body that gets sent.
            val requestFile: RequestBody = RequestBody.create(MediaType.parse("image/*"), compressedFile)
            // The part keeps the original file's name, not the compressed file's, so the server
            // receives the name that was picked.
            body = MultipartBody.Part.createFormData("file", selectedfile.name, requestFile)
        }
        return body
    }
}
