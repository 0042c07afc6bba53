/*
 * Loads the four area levels of a picker dialog (provinces, then cities, districts and villages,
 * each by its parent's id) from the repository in coroutines tied to the view model. Every fetch
 * reports through one shared state LiveData, which must be created by calling viewState() first.
 * Each fetch also returns a fresh LiveData of its own for the results. A fetch posts FETCH_AREA
 * and then one of three outcomes: connection failure when the call throws, failure when the
 * response is not successful, or success followed by the area list.
 */
package id.go.priberel.bumdes.ui.dialog.area_picker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import id.go.priberel.bumdes.model.Area
import id.go.priberel.bumdes.repository.AppRepository

import kotlinx.coroutines.launch

class AreaPickerViewModel(private val appRepository: AppRepository) : ViewModel() {

  /**
   * Only viewState() creates this; calling any fetch first throws because this lateinit field is
   * still unset.
   */
  private lateinit var viewState: MutableLiveData<Enum<AreaPickerViewState>>

  /**
   * Each results field is replaced on every matching fetch, so an observer of an earlier LiveData
   * receives no later results.
   */
  private lateinit var provincesResults: MutableLiveData<List<Area?>?>
  private lateinit var citiesResults: MutableLiveData<List<Area?>?>
  private lateinit var districtsResults: MutableLiveData<List<Area?>?>
  private lateinit var villagesResults: MutableLiveData<List<Area?>?>

  fun viewState(): LiveData<Enum<AreaPickerViewState>> {
    // This makes a new LiveData on every call, so observers of one from an earlier call stop
    // receiving states.
    viewState = MutableLiveData()
    return viewState
  }

  fun fetchProvince(): LiveData<List<Area?>?> {
    viewState.postValue(AreaPickerViewState.FETCH_AREA)
    provincesResults = MutableLiveData()
    viewModelScope.launch {
      // A network error (no connection) counts as no response.
      val response = try { appRepository.getProvinces() } catch (e: Throwable) { null }
      when {
        response == null -> viewState.postValue(AreaPickerViewState.SERVER_CONNECTION_FAILED)
        // A response that arrives but reports failure only sets the state; its data is never
        // posted, so the results LiveData stays empty.
        !response.success -> viewState.postValue(AreaPickerViewState.FETCH_AREA_FAILED)
        else -> {
          viewState.postValue(AreaPickerViewState.FETCH_AREA_SUCCESS)
          provincesResults.postValue(response.data)
        }
      }
    }
    return provincesResults
  }

  fun fetchCities(provinceId: Int): LiveData<List<Area?>?> {
    viewState.postValue(AreaPickerViewState.FETCH_AREA)
    citiesResults = MutableLiveData()
    viewModelScope.launch {
      // This works the same way as fetchProvince, but the request is keyed by the chosen
      // province's id.
      val response = try { appRepository.getCity(provinceId) } catch (e: Throwable) { null }
      when {
        response == null -> viewState.postValue(AreaPickerViewState.SERVER_CONNECTION_FAILED)
        !response.success -> viewState.postValue(AreaPickerViewState.FETCH_AREA_FAILED)
        else -> {
          viewState.postValue(AreaPickerViewState.FETCH_AREA_SUCCESS)
          citiesResults.postValue(response.data)
        }
      }
    }
    return citiesResults
  }

  fun fetchDistricts(cityId: Int): LiveData<List<Area?>?> {
    viewState.postValue(AreaPickerViewState.FETCH_AREA)
    districtsResults = MutableLiveData()
    viewModelScope.launch {
      val response = try { appRepository.getDistrict(cityId) } catch (e: Throwable) { null }
      when {
        response == null -> viewState.postValue(AreaPickerViewState.SERVER_CONNECTION_FAILED)
        !response.success -> viewState.postValue(AreaPickerViewState.FETCH_AREA_FAILED)
        else -> {
          viewState.postValue(AreaPickerViewState.FETCH_AREA_SUCCESS)
          districtsResults.postValue(response.data)
        }
      }
    }
    return districtsResults
  }

  fun fetchVillages(districtId: Int): LiveData<List<Area?>?> {
    viewState.postValue(AreaPickerViewState.FETCH_AREA)
    villagesResults = MutableLiveData()
    viewModelScope.launch {
      val response = try { appRepository.getVillage(districtId) } catch (e: Throwable) { null }
      when {
        response == null -> viewState.postValue(AreaPickerViewState.SERVER_CONNECTION_FAILED)
        !response.success -> viewState.postValue(AreaPickerViewState.FETCH_AREA_FAILED)
        else -> {
          viewState.postValue(AreaPickerViewState.FETCH_AREA_SUCCESS)
          villagesResults.postValue(response.data)
        }
      }
    }
    return villagesResults
  }


}
