/*
 * Lets the user pick one PDF and upload it, together with the "gson" string argument, as a
 * multipart request through SupportViewModel. The pick button goes through accessStorage, which
 * checks or requests the storage permissions, and then to accessFilePDF, which opens the file
 * picker. The picker's result arrives in onActivityResult, which stores the chosen path in
 * pathString and shows it on screen. The submit button builds the text part and the file part from
 * gsonItem and pathString, keeps them in items and file, and calls submitProposalHelp.
 * setViewState reacts to the view model's states: it swaps the progress bar and the button, shows
 * errors, retries with the stored parts after an internet error, and pops back on success.
 */
package id.go.priberel.bumdes.ui.company.support

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar

import droidninja.filepicker.FilePickerBuilder

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.repository.ProposalHelpRepository
import id.go.priberel.bumdes.ui.dialog.common.InternetErrorDialog

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PdfUploadFragment : Fragment(){

    //file pick pdf
    private val PICK_PDF_CODE = 102
    /**
     * Read from the "gson" argument in onCreate and sent as the text part of the upload; it stays
     * null when the fragment has no arguments.
     */
    private var gsonItem: String? = null
    /**
     * Set only in the picker-result branch of onActivityResult, so the submit handler checks
     * isInitialized first; submitting before picking shows error_file_not_exist instead of
     * throwing.
     */
    private lateinit var pathString: String
    /**
     * Both fields are reassigned on every picker result, but the submit handler builds its own
     * File from pathString rather than reading these.
     */
    private var fileUri: Uri? = null
    private lateinit var filePDF : File
    private val REQUEST_READ_STORAGE = 101

    /**
     * The factory calls requireContext, which works here because the delegate is lazy and is first
     * read in onActivityCreated, after the fragment is attached.
     */
    private val viewModel: SupportViewModel by viewModels {
        SupportVMFactory(ProposalHelpRepository(requireContext()))
    }

    /**
     * Assigned on each submit and reused unchanged by the INTERNET_ERROR retry; that retry needs a
     * submit to have run first, or these lateinit fields are read before they are set.
     */
    private lateinit var items: RequestBody
    private lateinit var file: MultipartBody.Part

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            gsonItem = it.getString("gson")
            Log.d(this::class.java.simpleName, "gson $gsonItem")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pdf_upload, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observed with the fragment itself as lifecycle owner, so updates stop when the fragment
        // is destroyed.
        viewModel.viewState().observe(this, ::setViewState)

        requireView().findViewById<MaterialButton>(R.id.pilihFilePdfBTN).setOnClickListener {
            accessStorage()
        }

        requireView().findViewById<MaterialButton>(R.id.submitProposalBTN).setOnClickListener {
            if (::pathString.isInitialized && pathString.isNotEmpty()){
                try {
                    val pdfFile: File = File(pathString)
                    // MultipartBody.FORM is OkHttp's multipart/form-data media type; gsonItem
                    // becomes the body of the text part as it is.
                    items = RequestBody.create(MultipartBody.FORM, gsonItem)
                    val requestFile = RequestBody.create(MediaType.parse("application/pdf"), pdfFile)
                    // The part is sent under the form field "file", with the picked file's own
                    // name as its filename.
                    file =MultipartBody.Part.createFormData("file", pdfFile.name, requestFile)

                    viewModel.submitProposalHelp(items, file)

                } catch (e : Exception) {
                    e.printStackTrace()
                    // Any exception while building the parts is shown as a snackbar with its
                    // message, and no request is sent.
                    Snackbar.make(requireView().findViewById(R.id.coordinatorLayoutPdfProposal), e.message.toString(), Snackbar.LENGTH_SHORT).show()
                }
            }else{
                Snackbar.make(requireView().findViewById(R.id.coordinatorLayoutPdfProposal), getString(R.string.error_file_not_exist), Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    private fun setViewState(viewState: Enum<SupportViewState>) {
        when (viewState) {
            // Hiding the button while the progress bar shows keeps the user from submitting again
            // until a failure state brings the button back.
            SupportViewState.FETCH_SUPPORT -> {
                requireView().findViewById<ProgressBar>(R.id.proposalHelpUploadPB).visibility = View.VISIBLE
                requireView().findViewById<MaterialButton>(R.id.submitProposalBTN).visibility = View.INVISIBLE
            }
            SupportViewState.FETCH_SUPPORT_FAILED -> {
                requireView().findViewById<ProgressBar>(R.id.proposalHelpUploadPB).visibility = View.INVISIBLE
                requireView().findViewById<MaterialButton>(R.id.submitProposalBTN).visibility = View.VISIBLE

                Snackbar.make(requireView().findViewById(R.id.coordinatorLayoutPdfProposal), getString(
                    R.string.error_upload_file), Snackbar.LENGTH_SHORT).show()
            }
            SupportViewState.SERVER_CONNECTION_FAILED -> {
                requireView().findViewById<ProgressBar>(R.id.proposalHelpUploadPB).visibility = View.INVISIBLE
                requireView().findViewById<MaterialButton>(R.id.submitProposalBTN).visibility = View.VISIBLE

                Snackbar.make(requireView().findViewById(R.id.coordinatorLayoutPdfProposal), getString(
                    R.string.info_connect_to_server_failed), Snackbar.LENGTH_SHORT).show()
            }
            SupportViewState.INTERNET_ERROR -> {
                requireView().findViewById<ProgressBar>(R.id.proposalHelpUploadPB).visibility = View.INVISIBLE
                requireView().findViewById<MaterialButton>(R.id.submitProposalBTN).visibility = View.VISIBLE

                // The dialog's callback resends the last built items and file, so a retry uploads
                // exactly what the user last submitted.
                InternetErrorDialog {
                    viewModel.submitProposalHelp(items, file)
                }.also {
                    it.show(requireFragmentManager(), it.tag)
                }
            }
            SupportViewState.FETCH_SUPPORT_SUCCESS -> {
                Toast.makeText(requireContext(), getString(R.string.message_success_upload_proposal_help), Toast.LENGTH_SHORT).show()
                // Passing false pops every destination above submitedProposal but keeps
                // submitedProposal itself on the stack.
                findNavController().popBackStack(R.id.submitedProposal, false)
            }
        }
    }

    private fun accessStorage() {
        // Runtime permissions exist only from API 23, so older devices, which grant them at
        // install, go straight to the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val readPermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
            val writePermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)

            // The picker opens only when both read and write are granted; if either is missing,
            // both are requested again.
            if (readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED){
                accessFilePDF()
            }else{
                requestPermission()
            }
        } else {
            accessFilePDF()
        }
    }

    private fun requestPermission() {
        // Both branches call makeRequest, so the system permission dialog is shown whether or not
        // a rationale is due.
        if(ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            makeRequest()
        }else{
            makeRequest()
        }
    }

    private fun makeRequest(){
        //And finally ask for the permission; the answer comes to onRequestPermissionsResult
        requestPermissions(arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ), REQUEST_READ_STORAGE)
    }

    private fun accessFilePDF(){
        // Limits the picker to one file and turns off its generic document support, so only names
        // ending in .pdf, .Pdf or .PDF are offered; pickFile(this) sends the result to this
        // fragment's onActivityResult.
        FilePickerBuilder.getInstance()
            .setActivityTitle("Pilih File")
            .setActivityTheme(R.style.MyTheme)
            .setMaxCount(1)
            .enableDocSupport(false)
            .addFileSupport("PDF", arrayOf(".pdf", ".Pdf", ".PDF"))
            .pickFile(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The picker opens only when every requested permission was granted; on denial nothing
        // happens until the user taps the pick button again.
        if (requestCode == REQUEST_READ_STORAGE && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            accessFilePDF()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results that are cancelled or not OK are ignored, so an earlier selection stays in
        // place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_PDF_CODE) {
                fileUri = data?.data

                val fileUriText = fileUri.toString()
                filePDF = File(fileUri?.path)
                var fileName = ""

                if (fileUriText.startsWith("content://")) {
                    var myCursor: Cursor? = null
                    try {
                        myCursor = activity!!.contentResolver.query(fileUri!!, null, null, null, null)
                        if (myCursor != null && myCursor.moveToFirst()) {
                            fileName =    myCursor.getString(myCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                        }
                    } finally {
                        myCursor!!.close()
                    }
                } else if (fileUriText.startsWith("file://")) {
                    fileName = filePDF.name
                }
                requireView().findViewById<TextView>(R.id.tvInfoUploadPdfProposal).text = fileName
            }else if (requestCode == 234){
                // document picker result
                val docPaths = data?.getStringArrayListExtra("SELECTED_DOCS")
                // Only the first entry is used, which matches the picker's max count of one.
                pathString = docPaths!![0].toString()
                Log.wtf("PDF UPLOAD", "path = $pathString")

                fileUri = Uri.parse(pathString)
                filePDF = File (fileUri?.path)

                // This label shows the full path, whereas the branch above shows only the file
                // name.
                requireView().findViewById<TextView>(R.id.tvInfoUploadPdfProposal).text = pathString

            }else if (requestCode == REQUEST_READ_STORAGE){
                // A result for the storage request code opens the picker, the same way a granted
                // permission result does.
                accessFilePDF()
            }
        }
    }

}
