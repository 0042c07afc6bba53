/*
 * These are the outcomes the splash startup checks post to observers.
 */
package id.go.priberel.bumdes.ui.splash

enum class SplashViewState {
    SERVER_CONNECTION_FAILED,
    INTERNET_NOT_AVAILABLE,
    APP_NEED_UPDATE,
    USER_DATA_NOT_EXIST,
    USER_SESSION_EXPIRED,
    USER_SESSION_ACTIVE,
    USER_ROLE_COMPANY,
    USER_ROLE_BUSINESS
}
