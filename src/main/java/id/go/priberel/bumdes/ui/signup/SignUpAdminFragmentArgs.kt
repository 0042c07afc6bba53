/*
 * Carries the admin sign-up screen's arguments to and from a Bundle: the company data, which is
 * required, and an optional file URI. toBundle stores companyData as a Parcelable or a
 * Serializable, depending on which interface its class implements, and throws if it implements
 * neither. fromBundle reads it back and throws when it is missing or null.
 */
package id.go.priberel.bumdes.ui.signup

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import id.go.priberel.bumdes.api.RequestParams
import java.io.Serializable

data class SignUpAdminFragmentArgs(
        val companyData: RequestParams.SignUpCompanyData,
        val fileUri: String? = " "
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a class implementing both interfaces is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(RequestParams.SignUpCompanyData::class.java)) {
            result.putParcelable("companyData", this.companyData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RequestParams.SignUpCompanyData::class.java)) {
            result.putSerializable("companyData", this.companyData as Serializable)
        } else {
            throw UnsupportedOperationException(RequestParams.SignUpCompanyData::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("fileUri", this.fileUri)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SignUpAdminFragmentArgs {
            // Setting the class loader lets the bundle rebuild the app's own Parcelable or
            // Serializable class when it is read.
            bundle.classLoader = SignUpAdminFragmentArgs::class.java.classLoader
            val __companyData : RequestParams.SignUpCompanyData?
            if (bundle.containsKey("companyData")) {
                if (Parcelable::class.java.isAssignableFrom(RequestParams.SignUpCompanyData::class.java) || Serializable::class.java.isAssignableFrom(RequestParams.SignUpCompanyData::class.java)) {
                    __companyData = bundle.get("companyData") as RequestParams.SignUpCompanyData?
                } else {
                    throw UnsupportedOperationException(RequestParams.SignUpCompanyData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__companyData == null) {
                    throw IllegalArgumentException("Argument \"companyData\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"companyData\" is missing and does not have an android:defaultValue")
            }
            // A key that is present with a null value gives null, while an absent key gives " ".
            val __fileUri : String? = if (bundle.containsKey("fileUri")) {
                bundle.getString("fileUri")
            } else {
                " "
            }
            return SignUpAdminFragmentArgs(__companyData, __fileUri)
        }
    }
}
