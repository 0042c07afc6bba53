/*
 * Steps of the position picker's fetch: started, succeeded, failed, or no connection.
 */
package id.go.priberel.bumdes.ui.dialog.company_member_position_picker

enum class CompanyPositionPickerViewState {
    SERVER_CONNECTION_FAILED,
    FETCH_COMPANY_POSITION,
    FETCH_COMPANY_POSITION_SUCCESS,
    FETCH_COMPANY_POSITION_FAILED,
}
