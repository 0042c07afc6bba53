/*
 * Passes the repository's business LiveData straight through to the picker, which observes it to
 * fill its list.
 */
package id.go.priberel.bumdes.ui.dialog.business_picker

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import id.go.priberel.bumdes.database.scheme.Business
import id.go.priberel.bumdes.repository.BusinessRepository

class BusinessPickerViewModel(private var businessRepository: BusinessRepository): ViewModel() {
    /**
     * Returns the repository's property as it is, with no mapping or filtering.
     */
    fun businessesFromDb () : LiveData<List<Business>> = businessRepository.businesses
}
