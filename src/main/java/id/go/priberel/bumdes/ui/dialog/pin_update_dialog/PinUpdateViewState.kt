/*
 * Form states posted by the view model and rendered by the dialog.
 */
package id.go.priberel.bumdes.ui.dialog.pin_update_dialog

enum class PinUpdateViewState { SERVER_CONNECTION_FAILED, UPDATE_PIN, UPDATE_PIN_COMPLETE }
