/*
 * Lists the states the organization view model posts: start, success or failure per operation,
 * plus connection errors.
 */
package id.go.priberel.bumdes.ui.company.organization

enum class OrganizationViewState {
    SERVER_CONNECTION_FAILED,
    INTERNET_ERROR,
    FETCH_ORG,
    FETCH_ORG_SUCCESS,
    FETCH_ORG_FAILED,
    FETCH_CREATE_ORG,
    FETCH_CREATE_ORG_COMPLETE,
    FETCH_DELETE_ORG,
    FETCH_DELETE_ORG_SUCCESS,
    FETCH_DELETE_ORG_FAILED,
    INTERNET_ERROR_DELETE
}
