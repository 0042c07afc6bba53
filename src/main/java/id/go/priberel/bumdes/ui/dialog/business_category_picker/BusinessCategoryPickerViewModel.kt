/*
 * Loads business categories and their sub-categories for a picker dialog through the repository,
 * and exposes each result as LiveData. Each call makes a fresh holder, starts a coroutine in
 * viewModelScope and posts either the list or null, so observers must treat null as a failed load.
 */
package id.go.priberel.bumdes.ui.dialog.business_category_picker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import id.go.priberel.bumdes.model.BusinessCategory
import id.go.priberel.bumdes.repository.BusinessRepository

import javax.inject.Inject

import kotlinx.coroutines.launch

class BusinessCategoryPickerViewModel @Inject constructor(
    private val businessRepository: BusinessRepository
) : ViewModel() {

    /**
     * Reassigned on each call to businessCategories(), and the coroutine reads this field when it
     * posts.
     */
    private lateinit var businessCategories: MutableLiveData<List<BusinessCategory>>
    private lateinit var businessSubCategories: MutableLiveData<List<BusinessCategory>>

    fun businessCategories(): LiveData<List<BusinessCategory>> {
        businessCategories = MutableLiveData()
        viewModelScope.launch {
            // A network error (no connection) counts as no response.
            val response = try { businessRepository.businessCategories() } catch (e: Throwable) { null }
            when {
                response == null -> businessCategories.postValue(null)
                // Data is posted only when the success flag is set; a failed response posts null,
                // just as a thrown error does.
                response.success -> businessCategories.postValue(response.data)
                else -> businessCategories.postValue(null)
            }
        }
        return businessCategories
    }

    fun businessSubCategories(businessCategoryId: Int): LiveData<List<BusinessCategory>> {
        businessSubCategories = MutableLiveData()
        viewModelScope.launch {
            // Same flow as the category load, keyed by the chosen category id.
            val response = try { businessRepository.businessSubCategories(businessCategoryId) } catch (e: Throwable) { null }
            when {
                response == null -> businessSubCategories.postValue(null)
                response.success -> businessSubCategories.postValue(response.data)
                else -> businessSubCategories.postValue(null)
            }
        }
        return businessSubCategories
    }
}
