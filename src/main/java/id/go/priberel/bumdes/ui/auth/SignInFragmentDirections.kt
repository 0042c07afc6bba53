/*
 * Builds NavDirections objects for the three actions that leave the sign-in fragment, each holding
 * only an action id and no arguments. The private constructor leaves the companion functions as
 * the only way to get them.
 */
package id.go.priberel.bumdes.ui.auth

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import id.go.priberel.bumdes.R

class SignInFragmentDirections private constructor() {
    companion object {
        fun actionSignInFragmentToBusinessActivity(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_signInFragment_to_businessActivity)
        }

        fun actionSignInFragmentToSignUpActivity(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_signInFragment_to_signUpActivity)
        }

        fun actionSignInFragmentToCompanyActivity(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_signInFragment_to_companyActivity)
        }
    }
}
