/*
 * Values for the dialog's picker type; each one selects which area level it fetches.
 */
package id.go.priberel.bumdes.ui.dialog.area_picker

const val PROVINCE_AREA_PICKER = "province-area-picker"

const val CITY_AREA_PICKER = "city-area-picker"

const val DISTRICT_AREA_PICKER = "district-area-picker"

const val VILLAGE_AREA_PICKER = "village-area-picker"
