/*
 * States posted by UserCheckupViewModel: first the in-progress state, then one of three outcomes.
 */
package id.go.priberel.bumdes.ui.common.user_checkup

enum class UserCheckupViewState {
    SERVER_CONNECTION_FAILED,
    FETCH_USER_CHECKUP,
    FETCH_USER_CHECKUP_FAILED,
    FETCH_USER_CHECKUP_SUCCESS
}
