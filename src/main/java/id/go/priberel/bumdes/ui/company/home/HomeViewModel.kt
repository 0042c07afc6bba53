/*
 * Drives the company home screen by handing out repository LiveData for the user, businesses,
 * organization members and fund statements, and by running network fetches that report progress as
 * HomeViewState values. Each fetch posts a starting state and then calls its repository inside
 * viewModelScope. On a successful response, the data is transformed into database rows and passed
 * back to the same repository to store. A null response is reported as a connection failure, and a
 * thrown exception as an error state. viewState() must be called before any fetch method, because
 * it sets up the lateinit field those methods post to.
 */
package id.go.priberel.bumdes.ui.company.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.database.scheme.Business
import id.go.priberel.bumdes.database.scheme.FundStatement
import id.go.priberel.bumdes.database.scheme.MemberOrganization
import id.go.priberel.bumdes.database.scheme.User
import id.go.priberel.bumdes.helpers.transformBusinessForDb
import id.go.priberel.bumdes.helpers.transformFundStatementForDb
import id.go.priberel.bumdes.helpers.transformMemberOrganizationForDb
import id.go.priberel.bumdes.model.BusinessProfile
import id.go.priberel.bumdes.repository.BusinessRepository
import id.go.priberel.bumdes.repository.FundStatementRepository
import id.go.priberel.bumdes.repository.OrganizationRepository
import id.go.priberel.bumdes.repository.UserRepository

import javax.inject.Inject

import kotlinx.coroutines.launch

class HomeViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val businessRepository: BusinessRepository,
    private val organizationRepository: OrganizationRepository,
    private val fundStatementRepository: FundStatementRepository
): ViewModel() {

    /**
     * Set only by viewState(); calling a fetch method before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewState: MutableLiveData<Enum<HomeViewState>>

    /**
     * Replaces the field with a new MutableLiveData on every call, so only the instance from the
     * latest call receives later states; observe it before starting fetches.
     */
    fun viewState() : LiveData<Enum<HomeViewState>> {
        viewState = MutableLiveData()
        return viewState
    }

    /**
     * The listen methods return repository LiveData directly; the fetch methods below write to the
     * database through these same repositories.
     */
    fun listenUserData() : LiveData<User?> {
        return userRepository.userDataAsync()
    }

    fun listenBusinessFromDb(): LiveData<List<Business>> {
        return businessRepository.getBusinessFromDb()
    }

    fun listenMemberOrganizationData(): LiveData<List<MemberOrganization>> {
        return organizationRepository.getMemberOrganizationFromDb()
    }

    fun listenFundStatementFromDb(): LiveData<List<FundStatement>> {
        return fundStatementRepository.fundStatements()
    }

    // getting business data from api
    fun getBusinessFromApi() {
        // postValue delivers on the main thread, and several posts made before it runs collapse to
        // the last value.
        viewState.postValue(HomeViewState.FETCH_BUSINESS)
        viewModelScope.launch {
            try {
                val businessesResponse = businessRepository.getBusiness()

                // Null means no response came back; a response with success false still ends as
                // COMPLETE and leaves the database unchanged.
                if (businessesResponse == null) {
                    viewState.postValue(HomeViewState.FETCH_BUSINESS_CONNECTION_FAILED)
                } else {
                    if (!businessesResponse.success) {
                        viewState.postValue(HomeViewState.FETCH_BUSINESS_COMPLETE)
                    } else {
                        finalizeGetBusinessFromApi(businessesResponse)
                    }
                }
            } catch (err: Throwable) {
                // Also catches what finalizeGetBusinessFromApi throws, such as a null data field
                // on a successful response.
                viewState.postValue(HomeViewState.FETCH_BUSINESS_ERROR)
            }
        }
    }

    private fun finalizeGetBusinessFromApi(businessResponse: ResponseData.Businesses) {
        viewState.postValue(HomeViewState.FETCH_BUSINESS_COMPLETE)
        // A successful response is expected to carry data; if it is null, this throws and the
        // caller's catch posts FETCH_BUSINESS_ERROR.
        val data = businessResponse.data!!
        businessRepository.updateBusinessesInDb(transformBusinessForDb(data))
    }

    /**
     * Follows the same flow as getBusinessFromApi, using the organization states and repository.
     */
    fun getMemberOrganizationFromApi() {
        viewState.postValue(HomeViewState.FETCH_ORG)
        viewModelScope.launch {
            try {
                val responseOrganization = organizationRepository.getMemberOrganization()

                if (responseOrganization == null) {
                    viewState.postValue(HomeViewState.FETCH_ORG_CONNECTION_FAILED)
                } else {
                    if (!responseOrganization.success) {
                        viewState.postValue(HomeViewState.FETCH_ORG_COMPLETE)
                    } else finalizeGetMemberOrganizationFromApi(responseOrganization)
                }
            } catch (err: Throwable) {
                viewState.postValue(HomeViewState.FETCH_BUSINESS_ERROR)
            }
        }
    }

    private fun finalizeGetMemberOrganizationFromApi(organizationResponse: ResponseData.MembersOrganization) {
        viewState.postValue(HomeViewState.FETCH_ORG_COMPLETE)
        val data = organizationResponse.data!!
        organizationRepository.updateMemberOrganizationInDb(transformMemberOrganizationForDb(data))
    }

    /**
     * Unlike the other fetches, an unsuccessful response is posted as FETCH_FUND_STATEMENT_ERROR,
     * and only the fundStatements list inside data is stored.
     */
    fun getFundStatementsFromApi() {
        viewState.postValue(HomeViewState.FETCH_FUND_STATEMENT)
        viewModelScope.launch {
            try {
                val resultData = fundStatementRepository.getFundStatements()

                if (resultData == null) {
                    viewState.postValue(HomeViewState.FETCH_FUND_STATEMENT_CONNECTION_FAILED)
                } else {
                    if (!resultData.success) {
                        viewState.postValue(HomeViewState.FETCH_FUND_STATEMENT_ERROR)
                    } else {
                        val data = resultData.data!!
                        finalizeGetFundStatementsDataInDb(
                                transformFundStatementForDb(data.fundStatements)
                        )
                    }
                }
                viewState.postValue(HomeViewState.FETCH_FUND_STATEMENT_COMPLETE)
            } catch (err: Throwable) {
                viewState.postValue(HomeViewState.FETCH_FUND_STATEMENT_ERROR)
            }
        }
    }

    private fun finalizeGetFundStatementsDataInDb(fundStatements: List<FundStatement>) {
        viewState.postValue(HomeViewState.FETCH_FUND_STATEMENT_COMPLETE)
        fundStatementRepository.updateFundStatementsInDb(fundStatements)
    }

    // user
    fun setBusinessProfileInUser(businessProfile: BusinessProfile) {
        userRepository.setBusinessProfile(businessProfile)
    }

}
