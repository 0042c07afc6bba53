/*
 * Progress, failure and role outcomes that the auth screens observe to update their UI.
 */
package id.go.priberel.bumdes.ui.auth

enum class AuthViewState {

    SERVER_CONNECTION_FAILED,
    INTERNET_ERROR,
    SIGN_IN,
    SIGN_IN_COMPLETE,
    USER_ROLE_COMPANY_ADMIN,
    USER_ROLE_BUSINESS_ADMIN
}
