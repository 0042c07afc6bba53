/*
 * Collects the company part of a sign-up form: name, founding year, an area chosen as province,
 * then city, then district, then village through picker dialogs, address, regulation number and
 * year, and an optional image document. Each picker is opened with the id of the level above it,
 * and choosing a level clears every level below it, so the stored village always sits under the
 * chosen district. Pressing next runs validation, which builds the company request data only when
 * every field passes, then navigates to the admin sign-up screen with that data and the picked
 * file URI. Picking a document first asks for read-storage permission on Android M and later, then
 * launches an image picker whose result fills the upload field with the file's display name.
 */
package id.go.priberel.bumdes.ui.signup

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.helpers.clear
import id.go.priberel.bumdes.helpers.clearError
import id.go.priberel.bumdes.model.Area
import id.go.priberel.bumdes.ui.dialog.area_picker.AreaPickerDialog
import id.go.priberel.bumdes.ui.dialog.area_picker.CITY_AREA_PICKER
import id.go.priberel.bumdes.ui.dialog.area_picker.DISTRICT_AREA_PICKER
import id.go.priberel.bumdes.ui.dialog.area_picker.PROVINCE_AREA_PICKER
import id.go.priberel.bumdes.ui.dialog.area_picker.VILLAGE_AREA_PICKER
import kotlinx.android.synthetic.main.sign_up_company_form_fragment.*
import java.io.File
import java.io.Serializable

class SignUpCompanyFragment : Fragment() {

    /**
     * Each area is null until picked in its dialog and is set back to null whenever a higher level
     * changes; validation requires all four to be non-null.
     */
    private var inputCompanyProvince: Area? = null
    private var inputCompanyCity: Area? = null
    private var inputCompanyDistrict: Area? = null
    private var inputCompanyVillage: Area? = null
    /**
     * Assigned only inside isFormValidated just before it returns true, and the next button reads
     * it only after that call succeeds, so the lateinit is always set before use.
     */
    private lateinit var signUpCompanyData: RequestParams.SignUpCompanyData

    /**
     * Set from the picker result and passed on only when non-null, so the document stays optional
     * for navigation.
     */
    private var fileUri: Uri? = null
    private lateinit var fileImage: File

    /**
     * Separate request codes let the permission callback and the picker result be told apart.
     */
    private val REQUEST_READ_STORAGE = 101
    private val PICK_DOC_CODE = 102

    /**
     * Each getter reads the field's current text on every call, so validation and data building
     * both see the latest input.
     */
    private fun inputCompanyName(): String = signUpCompanyNameET.text.toString()
    private fun inputCompanyEstablishYear(): String = signUpCompanyEstablishYearET.text.toString()
    private fun inputCompanyAddress(): String = signUpCompanyAddressET.text.toString()
    private fun inputCompanyRegulationNumber(): String = signUpCompanyRegulationNumberET.text.toString()
    private fun inputCompanyRegulationYear(): String = signUpCompanyRegulationYearET.text.toString()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sign_up_company_form_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView has inflated the layout, so the synthetic view references used
        // by the listeners resolve to existing views.
        initView()
    }

    private fun initView() {
        // choose company province
        signUpCompanyProvinceET.setOnClickListener { showProvincePickerDialog() }

        // choose company city
        signUpCompanyCityET.setOnClickListener {
            // The city picker needs the province id; with no province chosen the click opens
            // nothing and flags the province field as empty instead.
            if (inputCompanyProvince != null) {
                showCityPickerDialog(inputCompanyProvince!!.id)
            } else {
                signUpCompanyProvinceTIL.error = getString(R.string.error_input_empty)
            }
        }

        // choose company district
        signUpCompanyDistrictET.setOnClickListener {
            if (inputCompanyCity != null) {
                showDistrictPickerDialog(inputCompanyCity!!.id)
            } else {
                signUpCompanyCityTIL.error = getString(R.string.error_input_empty)
            }
        }

        // choose company village
        signUpCompanyVillageET.setOnClickListener {
            if (inputCompanyDistrict != null) {
                showVillagePickerDialog(inputCompanyDistrict!!.id)
            } else {
                signUpCompanyDistrictTIL.error = getString(R.string.error_input_empty)
            }
        }

        // go to next page
        signUpCompanyNextBTN.setOnClickListener {
            // Validation also fills signUpCompanyData, so it must run before the bundle is built.
            if (isFormValidated()) {
                val navArgs = Bundle()
                // Stores the data as Parcelable if its class implements Parcelable, otherwise as
                // Serializable, and throws if it implements neither; the next screen must read it
                // under the key "companyData".
                if (Parcelable::class.java.isAssignableFrom(RequestParams.SignUpCompanyData::class.java)) {
                    navArgs.putParcelable("companyData", signUpCompanyData)
                } else {
                    if (!Serializable::class.java.isAssignableFrom(RequestParams.SignUpCompanyData::class.java)) {
                        throw UnsupportedOperationException(RequestParams.SignUpCompanyData::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                    }
                    navArgs.putSerializable("companyData", signUpCompanyData as Serializable)
                }
                // The URI travels as a string, so the receiving screen has to parse it back; with
                // no pick the key is simply absent.
                if (fileUri != null) {
                    navArgs.putString("fileUri", fileUri.toString())
                }
                findNavController().navigate(R.id.action_signUpCompanyFragment_to_signUpAdminFragment, navArgs)
            }
        }

        uploadDocumentCompanyET.setOnClickListener {
            accessStorage()
        }
    }

    private fun showProvincePickerDialog() {
        // Picking a province clears city, district and village, so a village from the old province
        // cannot stay selected.
        val dialog = AreaPickerDialog(areaPickerType = PROVINCE_AREA_PICKER, areaId = null) { province ->
            setProvince(province = province)
            setCity(city = null)
            setDistrict(district = null)
            setVillage(village = null)
        }
        dialog.show(requireFragmentManager(), dialog.tag)
    }

    private fun setProvince(province: Area?) {
        // A null area empties the text field; in both cases the field's error is cleared, since a
        // pick resolves any earlier empty-field error.
        if (province == null) {
            signUpCompanyProvinceET.clear()
        } else {
            signUpCompanyProvinceET.setText(province.name)
        }
        signUpCompanyProvinceTIL.clearError()
        this.inputCompanyProvince = province
    }

    private fun showCityPickerDialog(provinceId: Int) {
        val dialog = AreaPickerDialog(
            areaPickerType = CITY_AREA_PICKER,
            areaId = provinceId
        ) { city ->
            setCity(city = city)
            // Only district and village are reset here, because the province above the city is
            // unchanged.
            setDistrict(district = null)
            setVillage(village = null)
        }
        dialog.show(requireFragmentManager(), dialog.tag)
    }

    private fun setCity(city: Area?) {
        if (city == null) {
            signUpCompanyCityET.clear()
        } else {
            signUpCompanyCityET.setText(city.name)
        }
        signUpCompanyCityTIL.clearError()
        inputCompanyCity = city
    }

    private fun showDistrictPickerDialog(cityId: Int) {
        val dialog = AreaPickerDialog(
            areaPickerType = DISTRICT_AREA_PICKER,
            areaId = cityId
        ) { district ->
            setDistrict(district = district)
            // Changing the district only invalidates the village; the district's own id then
            // scopes the next village picker.
            setVillage(village = null)
        }
        dialog.show(requireFragmentManager(), dialog.tag)
    }

    private fun setDistrict(district: Area?) {
        if (district == null) {
            signUpCompanyDistrictET.clear()
        } else {
            signUpCompanyDistrictET.setText(district.name)
        }
        signUpCompanyDistrictTIL.clearError()
        this.inputCompanyDistrict = district
    }

    private fun showVillagePickerDialog(districtId: Int) {
        val dialog = AreaPickerDialog(
            areaPickerType = VILLAGE_AREA_PICKER,
            areaId = districtId
        ) { village ->
            setVillage(village = village)
        }
        dialog.show(requireFragmentManager(), dialog.tag)
    }

    private fun setVillage(village: Area?) {
        if (village == null) {
            signUpCompanyVillageET.clear()
        } else {
            signUpCompanyVillageET.setText(village.name)
        }
        signUpCompanyVillageTIL.clearError()
        this.inputCompanyVillage = village
    }

    /**
     * All errors are cleared first, then fields are checked in screen order and the method stops
     * at the first failure, so only one field shows an error; for example, an empty name and an
     * empty year flag only the name.
     */
    private fun isFormValidated(): Boolean {
        // clear error
        signUpCompanyNameTIL.clearError()
        signUpCompanyEstablishYearTIL.clearError()
        signUpCompanyProvinceTIL.clearError()
        signUpCompanyCityTIL.clearError()
        signUpCompanyDistrictTIL.clearError()
        signUpCompanyVillageTIL.clearError()
        signUpCompanyAddressTIL.clearError()
        signUpCompanyRegulationNumberTIL.clearError()
        signUpCompanyRegulationYearTIL.clearError()

        // validate input
        if (inputCompanyName().isEmpty()) {
            // A name of spaces only is not empty and passes; only a zero-length string fails.
            signUpCompanyNameTIL.error = getString(R.string.error_input_empty)
            return false
        }
        if (inputCompanyEstablishYear().isEmpty()) {
            signUpCompanyEstablishYearTIL.error = getString(R.string.error_input_empty)
            return false
        }
        if (inputCompanyProvince == null) {
            signUpCompanyProvinceTIL.error = getString(R.string.error_input_empty)
            return false
        }
        if (inputCompanyCity == null) {
            signUpCompanyCityTIL.error = getString(R.string.error_input_empty)
            return false
        }
        if (inputCompanyDistrict == null) {
            signUpCompanyDistrictTIL.error = getString(R.string.error_input_empty)
            return false
        }
        if (inputCompanyVillage == null) {
            signUpCompanyVillageTIL.error = getString(R.string.error_input_empty)
            return false
        }
        if (inputCompanyAddress().isEmpty()) {
            signUpCompanyAddressTIL.error = getString(R.string.error_input_empty)
            return false
        }
        if (inputCompanyAddress().isEmpty()) {
            signUpCompanyAddressTIL.error = getString(R.string.error_input_empty)
            return false
        }
        if (inputCompanyRegulationNumber().isEmpty()) {
            signUpCompanyRegulationNumberTIL.error = getString(R.string.error_input_empty)
            return false
        }
        if (inputCompanyRegulationYear().isEmpty()) {
            signUpCompanyRegulationYearTIL.error = getString(R.string.error_input_empty)
            return false
        }

        // set data
        signUpCompanyData = RequestParams.SignUpCompanyData(
            companyName = inputCompanyName(),
            companyEstablishYear = inputCompanyEstablishYear(),
            companyVillageId = inputCompanyVillage!!.id,
            companyAddress = inputCompanyAddress(),
            companyRegulationNumber = inputCompanyRegulationNumber(),
            companyRegulationYear = inputCompanyRegulationYear()
        )
        return true
    }

    private fun accessStorage(){
        // Below Android M the permission is granted at install time, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermission()
            } else {
                goFileManagerGetDOC()
            }
        } else {
            goFileManagerGetDOC()
        }
    }

    private fun requestPermission(){
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            makeRequest()
        } else {
            makeRequest()
        }
    }
    private fun makeRequest(){
        // The result arrives in onRequestPermissionsResult with REQUEST_READ_STORAGE as its code.
        requestPermissions(
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            REQUEST_READ_STORAGE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Opens the picker only when the first grant result is granted; a denial, or an empty
        // result array from a cancelled request, does nothing.
        if (requestCode == REQUEST_READ_STORAGE && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
            goFileManagerGetDOC()
    }

    private fun goFileManagerGetDOC() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(Intent.createChooser(intent, getString(R.string.pilih_doc_file)), PICK_DOC_CODE)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
            // A cancelled or failed pick skips everything below, leaving the previous URI and
            // field text unchanged.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == PICK_DOC_CODE) {
                    // The new URI replaces any earlier pick before its name is looked up.
                    fileUri = data?.data
                    var filePath = ""
                    var fileDisplayName = ""
                    filePath = fileUri.toString()
                    fileImage = File(fileUri?.path)

                    // Content URIs get their name from the DISPLAY_NAME column of a
                    // content-resolver query; file URIs use the last segment of their path; any
                    // other scheme leaves the name empty, so the field is blanked.
                    if (filePath.startsWith("content://")) {
                        var cursor: Cursor? = null
                        try {
                            cursor = activity!!.contentResolver.query(fileUri!!, null, null, null, null)
                            // moveToFirst returns false for an empty result, so a URI the provider
                            // cannot describe leaves the name empty instead of failing.
                            if (cursor != null && cursor.moveToFirst()) {
                                fileDisplayName = cursor
                                    .getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                            }
                        } finally {
                            // Runs in finally, so the cursor is closed even when the query or the
                            // column read throws.
                            cursor?.close()
                        }
                    } else if (filePath.startsWith("file://")) {
                        fileDisplayName = fileImage.name
                    }
                    // The field shows only the display name; the full URI is kept in fileUri for
                    // navigation.
                    uploadDocumentCompanyET.setText(fileDisplayName)
                }else if(requestCode==REQUEST_READ_STORAGE){
                    goFileManagerGetDOC()
                }
        }
    }
}
