/*
 * Loads business plans from the repository and reports them to the UI through two LiveData
 * streams: one carries progress and outcome states, the other the plan list. viewState() must be
 * called before getBusinessPlans(), because getBusinessPlans() posts to the lateinit viewState
 * field straight away.
 */
package id.go.priberel.bumdes.ui.business.business_plan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.model.BusinessPlan
import id.go.priberel.bumdes.repository.BusinessPlanRepository

import javax.inject.Inject

import kotlinx.coroutines.launch

class BusinessPlanViewModel @Inject constructor(private var businessPlanRepository: BusinessPlanRepository) :
    ViewModel() {
    private lateinit var viewState: MutableLiveData<Enum<BusinessPlanViewState>>
    private lateinit var businessPlansResult: MutableLiveData<List<BusinessPlan>>

    /**
     * Each call replaces the state LiveData, so observers of an earlier returned instance stop
     * receiving updates.
     */
    fun viewState(): LiveData<Enum<BusinessPlanViewState>> {
        viewState = MutableLiveData()

        return viewState
    }

    fun getBusinessPlans(): LiveData<List<BusinessPlan>> {
        viewState.postValue(BusinessPlanViewState.FETCH_BUSINESS_PLANS)
        businessPlansResult = MutableLiveData()
        // The coroutine captures this local copy, so its result goes to the LiveData this call
        // returned even if a later call replaces the field.
        val businessPlansResult = this.businessPlansResult

        viewModelScope.launch {
            val apiResponse: ResponseData.BusinessPlans? = businessPlanRepository.businessPlans()

            // A null response means the server could not be reached. An unsuccessful response
            // posts only a failure state, and the list LiveData keeps no value.
            when {
                (apiResponse == null) -> {
                    viewState.postValue(BusinessPlanViewState.SERVER_CONNECTION_FAILED)
                }

                (!apiResponse.success) -> {
                    viewState.postValue(BusinessPlanViewState.FETCH_BUSINESS_PLANS_FAILED)
                }

                else -> {
                    viewState.postValue(BusinessPlanViewState.FETCH_BUSINESS_PLANS_SUCCESS)
                    businessPlansResult.postValue(apiResponse.data)
                }
            }

        }

        return businessPlansResult
    }

}
