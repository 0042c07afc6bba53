/*
 * Steps of a position fetch, deciding which views the picker shows.
 */
package id.go.priberel.bumdes.ui.dialog.business_member_position_picker

enum class BusinessPositionPickerViewState {
    SERVER_CONNECTION_FAILED,
    FETCH_BUSINESS_POSITION,
    FETCH_BUSINESS_POSITION_SUCCESS,
    FETCH_BUSINESS_POSITION_FAILED
}
