/*
 * Runs the schedule screen's server calls through ScheduleRepository and reports each outcome as a
 * ScheduleViewState value on one shared LiveData stream. Loading schedules also returns a second
 * LiveData that receives the list. A caller first gets the state stream from viewState(), then
 * triggers a fetch, create, delete or mark-done action. Every action ends in exactly one of three
 * states: server connection failed for a null response, failed when success is false, or success.
 */
package id.go.priberel.bumdes.ui.business.schedule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.model.Schedule
import id.go.priberel.bumdes.repository.ScheduleRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

class ScheduleViewModel @Inject constructor(private val scheduleRepository: ScheduleRepository) :
    ViewModel() {

    /**
     * Read from the repository once, when the view model is built.
     */
    val userRole: Int? = scheduleRepository.userRole

    private lateinit var schedulesResult: MutableLiveData<List<Schedule>>
    /**
     * Replaced on each viewState() call, and stays uninitialized until the first one.
     */
    private lateinit var viewState: MutableLiveData<Enum<ScheduleViewState>>

    /**
     * Must run before any other method here, or their first access to viewState throws
     * UninitializedPropertyAccessException. Calling it again makes a new stream, and later states
     * go only to that newest one.
     */
    fun viewState(): LiveData<Enum<ScheduleViewState>> {
        viewState = MutableLiveData()
        return viewState
    }

    fun getSchedules(): LiveData<List<Schedule>> {
        viewState.postValue(ScheduleViewState.FETCH_SCHEDULES)
        schedulesResult = MutableLiveData()
        // The local copy keeps the coroutine posting to the LiveData returned by this call, even
        // if a later call replaces the field.
        val schedulesResult = this.schedulesResult

        viewModelScope.launch {
            val response = scheduleRepository.getSchedules()
            // On either failure the returned list LiveData never gets a value, so observers learn
            // of the failure only through viewState.
            if (response == null) viewState.postValue(ScheduleViewState.SERVER_CONNECTION_FAILED)
            else {
                if (!response.success) viewState.postValue(ScheduleViewState.FETCH_SCHEDULES_FAILED)
                else {
                    viewState.postValue(ScheduleViewState.FETCH_SCHEDULES_SUCCESS)
                    schedulesResult.postValue(response.data)
                }
            }
        }
        return schedulesResult
    }

    /**
     * Calls viewState.value directly, so it must be called on the main thread.
     */
    fun createSchedule(requestParams: RequestParams.CreateSchedule) {
        // LOADING and LOADING_COMPLETED are set at once: postValue keeps only the latest value still
        // pending for the main thread, so a post followed by another would be lost.
        viewState.value = ScheduleViewState.LOADING
        viewState.postValue(ScheduleViewState.FETCH_CREATE_SCHEDULE)

        // viewModelScope resumes on the main dispatcher, which is why the direct value assignments
        // inside the coroutine are allowed.
        viewModelScope.launch {
            val response = scheduleRepository.createSchedule(requestParams)
            if (response == null) {
                viewState.value = ScheduleViewState.LOADING_COMPLETED
                viewState.postValue(ScheduleViewState.SERVER_CONNECTION_FAILED)
            } else {
                if (!response.success) {
                    viewState.value = ScheduleViewState.LOADING_COMPLETED
                    viewState.postValue(ScheduleViewState.FETCH_CREATE_SCHEDULE_FAILED)
                } else {
                    viewState.value = ScheduleViewState.LOADING_COMPLETED
                    viewState.postValue(ScheduleViewState.FETCH_CREATE_SCHEDULE_SUCCESS)
                }
            }
        }
    }

    fun deleteSchedule(schedule: Schedule) {
        viewState.value = ScheduleViewState.LOADING
        viewState.postValue(ScheduleViewState.FETCH_DELETE_SCHEDULE)

        viewModelScope.launch {
            // Only the schedule's id is sent, so other changed fields on the object play no part.
            val scheduleId = schedule.id
            val response = scheduleRepository.deleteSchedule(scheduleId)
            if (response == null) {
                viewState.value = ScheduleViewState.LOADING_COMPLETED
                viewState.postValue(ScheduleViewState.SERVER_CONNECTION_FAILED)
            } else {
                if (!response.success) {
                    viewState.value = ScheduleViewState.LOADING_COMPLETED
                    viewState.postValue(ScheduleViewState.FETCH_DELETE_SCHEDULE_FAILED)
                } else {
                    viewState.value = ScheduleViewState.LOADING_COMPLETED
                    viewState.postValue(ScheduleViewState.FETCH_DELETE_SCHEDULE_SUCCESS)
                }
            }
        }
    }

    /**
     * Follows the same steps and outcomes as deleteSchedule, using the mark-done states and
     * repository call.
     */
    fun setDone(schedule: Schedule) {
        viewState.value = ScheduleViewState.LOADING
        viewState.postValue(ScheduleViewState.FETCH_SET_DONE_SCHEDULE)

        viewModelScope.launch {
            val scheduleId = schedule.id
            val response = scheduleRepository.setDoneSchedule(scheduleId)
            if (response == null) {
                viewState.value = ScheduleViewState.LOADING_COMPLETED
                viewState.postValue(ScheduleViewState.SERVER_CONNECTION_FAILED)
            } else {
                if (!response.success) {
                    viewState.value = ScheduleViewState.LOADING_COMPLETED
                    viewState.postValue(ScheduleViewState.FETCH_SET_DONE_SCHEDULE_FAILED)
                } else {
                    viewState.value = ScheduleViewState.LOADING_COMPLETED
                    viewState.postValue(ScheduleViewState.FETCH_SET_DONE_SCHEDULE_SUCCESS)
                }
            }
        }
    }
}
