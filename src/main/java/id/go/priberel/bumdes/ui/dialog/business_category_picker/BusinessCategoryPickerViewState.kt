/*
 * Names the loading, success and failure stages of the category picker.
 */
package id.go.priberel.bumdes.ui.dialog.business_category_picker

enum class BusinessCategoryPickerViewState {
    SERVER_CONNECTION_FAILED, FETCH_BUSINESS_CATEGORIES, FETCH_BUSINESS_CATEGORIES_SUCCESS,
    FETCH_BUSINESS_CATEGORIES_FAILED
}
