/*
 * Steps of the sign-up flow, posted by SignUpViewModel.
 */
package id.go.priberel.bumdes.ui.signup

enum class SignUpViewState {
   
   SERVER_CONNECTION_FAILED,
   INTERNET_ERROR,
   SIGN_UP,
   SIGN_UP_COMPLETE
}
