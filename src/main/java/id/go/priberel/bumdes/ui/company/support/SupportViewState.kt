/*
 * Lists the states the support view model reports to observers.
 */
package id.go.priberel.bumdes.ui.company.support

enum class SupportViewState {
    SERVER_CONNECTION_FAILED,
    INTERNET_ERROR,
    FETCH_SUPPORT,
    FETCH_SUPPORT_SUCCESS,
    FETCH_SUPPORT_FAILED
}
