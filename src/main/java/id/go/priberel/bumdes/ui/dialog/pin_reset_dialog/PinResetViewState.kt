/*
 * Form states that PinResetViewModel posts and PinResetDialog renders.
 */
package id.go.priberel.bumdes.ui.dialog.pin_reset_dialog

enum class PinResetViewState {
    SERVER_CONNECTION_FAILED,

    RESET_PIN,
    RESET_PIN_COMPLETE
}
