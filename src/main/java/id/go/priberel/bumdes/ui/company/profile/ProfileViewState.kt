/*
 * Names the three states a profile screen can be in around signing out.
 */
package id.go.priberel.bumdes.ui.company.profile

enum class ProfileViewState {
    SIGN_OUT,
    SIGN_OUT_FAILED,
    SIGN_OUT_SUCCESS
}
