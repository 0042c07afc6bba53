/*
 * Exposes listing, creating and deleting businesses to the UI. It runs repository network calls in
 * viewModelScope and reports progress through one view-state LiveData. Each operation first posts
 * a FETCH state. A null response then gives SERVER_CONNECTION_FAILED and an unsuccessful one gives
 * a failure state, while a successful one updates the local database through the repository before
 * the success state is posted. Any thrown error becomes INTERNET_ERROR. viewState() must be called
 * before any operation, since it initializes the field they all post to.
 */
package id.go.priberel.bumdes.ui.company.business

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.database.scheme.Business
import id.go.priberel.bumdes.helpers.timestamp
import id.go.priberel.bumdes.helpers.transformBusinessForDb
import id.go.priberel.bumdes.repository.BusinessRepository

import javax.inject.Inject

import kotlinx.coroutines.launch

class BusinessViewModel @Inject constructor(
    private val businessRepository: BusinessRepository
) : ViewModel() {
    /**
     * Assigned only in viewState(), so calling businessDelete, getBusinesses or businessCreate
     * before it throws UninitializedPropertyAccessException.
     */
    private lateinit var viewState: MutableLiveData<Enum<BusinessViewState>>
    private lateinit var createBusinessResult: MutableLiveData<ResponseData.CreateBusiness>

    /**
     * Makes a fresh LiveData on every call, so observers of an earlier returned instance receive
     * no further states.
     */
    fun viewState(): LiveData<Enum<BusinessViewState>> {
        viewState = MutableLiveData()

        return viewState
    }

    fun businessesFromDb(): LiveData<List<Business>> {
        return businessRepository.businesses
    }

    fun businessDelete(business: Business) {
        // postValue is used throughout, so states can be posted from coroutine bodies; several
        // posts made before the main thread runs may coalesce into the last one.
        viewState.postValue(BusinessViewState.FETCH_DELETE_BUSINESS)
        viewModelScope.launch {
            try {
                val response = businessRepository.deleteBusiness(business.id)
                if (response == null) viewState.postValue(BusinessViewState.SERVER_CONNECTION_FAILED)
                else if (!response.success) viewState.postValue(BusinessViewState.FETCH_DELETE_BUSINESS_FAILED)
                else {
                    // The local row is removed only after the server reports success.
                    businessRepository.deleteBusinessFromDb(business)
                    viewState.postValue(BusinessViewState.FETCH_DELETE_BUSINESS_SUCCESS)
                }
            } catch (ioe: Throwable) {
                viewState.postValue(BusinessViewState.INTERNET_ERROR)
            }

        }
    }

    fun getBusinesses() {
        viewState.postValue(BusinessViewState.FETCH_BUSINESSES)
        viewModelScope.launch {
            try {
                val businesses = businessRepository.getBusiness()
                if (businesses == null) viewState.postValue(BusinessViewState.SERVER_CONNECTION_FAILED)
                else if (!businesses.success) viewState.postValue(BusinessViewState.FETCH_BUSINESSES_FAILED)
                else {
                    syncBusinessesInDB(businesses)
                }
            } catch (ioe: Throwable) {
                viewState.postValue(BusinessViewState.INTERNET_ERROR)
            }
        }
    }

    private fun syncBusinessesInDB(businesses: ResponseData.Businesses) {
        // A successful response is assumed to carry data; a null here throws inside the caller's
        // try and surfaces as INTERNET_ERROR.
        val businessesFromResponse = businesses.data!!
        businessRepository.updateBusinessesInDb(transformBusinessForDb(businessesFromResponse))

        viewState.postValue(BusinessViewState.FETCH_BUSINESSES_SUCCESS)
    }

    fun businessCreate(requestParams: RequestParams.CreateBusiness): LiveData<ResponseData.CreateBusiness> {
        viewState.postValue(BusinessViewState.FETCH_CREATE_BUSINESS)
        // A new result LiveData per call is returned before the coroutine finishes; it receives a
        // value on both success and unsuccessful responses, but nothing on a null response or an
        // exception.
        createBusinessResult = MutableLiveData()
        viewModelScope.launch {

            try {
                val createBusiness = businessRepository.createBusiness(requestParams)
                if (createBusiness == null) viewState.postValue(BusinessViewState.SERVER_CONNECTION_FAILED)
                else if (!createBusiness.success) {
                    // An unsuccessful response still posts COMPLETE rather than a failure state,
                    // so the caller must check success on the posted result.
                    viewState.postValue(BusinessViewState.FETCH_CREATE_BUSINESS_COMPLETE)
                    createBusinessResult.postValue(createBusiness)
                } else {
                    finalizeCreateBusiness(requestParams, createBusiness)
                }
            } catch (ioe: Throwable) {
                viewState.postValue(BusinessViewState.INTERNET_ERROR)
            }
        }

        return createBusinessResult
    }

    private fun finalizeCreateBusiness(
        requestParams: RequestParams.CreateBusiness,
        createBusiness: ResponseData.CreateBusiness
    ) {
        viewState.postValue(BusinessViewState.FETCH_CREATE_BUSINESS_COMPLETE)
        val businessNewId = createBusiness.data!!.id
        // The stored row combines the server-assigned id with the request fields and the current
        // timestamp.
        val businessFromBody = Business(
            id = businessNewId,
            name = requestParams.name,
            category = requestParams.businessCategory,
            description = requestParams.description,
            timestamp = timestamp()
        )
        businessRepository.saveNewBusinessToDb(businessFromBody)
        createBusinessResult.postValue(createBusiness)
    }

}
