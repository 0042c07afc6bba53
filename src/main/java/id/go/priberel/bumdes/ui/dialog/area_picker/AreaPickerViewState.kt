/*
 * A fetch posts FETCH_AREA, then one of the other three.
 */
package id.go.priberel.bumdes.ui.dialog.area_picker

enum class AreaPickerViewState {
  SERVER_CONNECTION_FAILED,
  FETCH_AREA,
  FETCH_AREA_SUCCESS,
  FETCH_AREA_FAILED
}
