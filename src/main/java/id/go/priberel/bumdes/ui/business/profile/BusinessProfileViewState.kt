/*
 * Lists the states the business profile screen reports, pairing each action's start with its
 * success or failure outcome.
 */
package id.go.priberel.bumdes.ui.business.profile

enum class BusinessProfileViewState {
    LOADING,
    LOADING_COMPLETE,
    SERVER_CONNECTION_FAILED,
    FETCH_MEMBERS,
    FETCH_MEMBERS_SUCCESS,
    FETCH_MEMBERS_FAILED,
    FETCH_DELETE_MEMBER,
    FETCH_DELETE_MEMBER_SUCCESS,
    FETCH_DELETE_MEMBER_FAILED,
    SIGN_OUT,
    SIGN_OUT_FAILED,
    SIGN_OUT_SUCCESS
}
