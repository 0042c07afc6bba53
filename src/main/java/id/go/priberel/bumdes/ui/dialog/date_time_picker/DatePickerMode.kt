/*
 * Two date picker modes, past and future, as plain constants.
 */
package id.go.priberel.bumdes.ui.dialog.date_time_picker

enum class DatePickerMode {
    PAST,
    FUTURE
}
