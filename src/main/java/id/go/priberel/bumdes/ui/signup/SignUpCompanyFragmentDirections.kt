/*
 * Builds the navigation action from the company sign-up screen to the admin screen. The outer
 * class has a private constructor and the action type is private, so the companion function is the
 * only way to get one.
 */
package id.go.priberel.bumdes.ui.signup

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.api.RequestParams
import java.io.Serializable

class SignUpCompanyFragmentDirections private constructor() {
    /**
     * getArguments writes the same "companyData" and "fileUri" keys that
     * SignUpAdminFragmentArgs.fromBundle reads, so the admin screen can decode what this sends.
     */
    private data class ActionSignUpCompanyFragmentToSignUpAdminFragment(
            val companyData: RequestParams.SignUpCompanyData,
            val fileUri: String? = " "
    ) : NavDirections {
        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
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

        /**
         * The NavController looks up this id in the navigation graph to choose the destination.
         */
        override fun getActionId(): Int = R.id.action_signUpCompanyFragment_to_signUpAdminFragment
    }

    companion object {
        /**
         * fileUri defaults to " ", matching the default in SignUpAdminFragmentArgs.
         */
        fun actionSignUpCompanyFragmentToSignUpAdminFragment(
                companyData: RequestParams.SignUpCompanyData,
                fileUri: String? = " "
        ): NavDirections = ActionSignUpCompanyFragmentToSignUpAdminFragment(companyData, fileUri)
    }
}
