/*
 * Runs the sign-up request through AppRepository and reports to the screen through two LiveData
 * streams, one of SignUpViewState steps and one carrying the server's BaseResponse. viewState()
 * must be called before signUp(), because signUp() posts to the field that viewState() creates.
 * signUp() posts SIGN_UP at once. It then finishes in viewModelScope with one of three results:
 * the response plus SIGN_UP_COMPLETE, SERVER_CONNECTION_FAILED on a null response, or
 * INTERNET_ERROR when the call throws.
 */
package id.go.priberel.bumdes.ui.signup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import id.go.priberel.bumdes.api.BaseResponse
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.repository.AppRepository

import javax.inject.Inject

import kotlinx.coroutines.launch

import okhttp3.MultipartBody

class SignUpViewModel @Inject constructor(private val appRepository: AppRepository) : ViewModel() {
   
   /**
    * Both fields get a new MutableLiveData on each call of their producing method, so observers of
    * an earlier instance receive nothing further.
    */
   private lateinit var viewState: MutableLiveData<Enum<SignUpViewState>>
   private lateinit var signUpResult:MutableLiveData<BaseResponse>
   
   fun viewState(): LiveData<Enum<SignUpViewState>> {
      viewState = MutableLiveData()
      return viewState
   }
   
   fun signUp(requestParams: RequestParams.SignUp, file: MultipartBody.Part?) : LiveData<BaseResponse> {
      viewState.postValue(SignUpViewState.SIGN_UP)
      
      signUpResult = MutableLiveData()
      
      viewModelScope.launch {
         
         try {
            val response = appRepository.signUp(requestParams, file)
            when {
               // no response means the server could not be reached
               response == null -> viewState.postValue(SignUpViewState.SERVER_CONNECTION_FAILED)
               else -> {
                  signUpResult.postValue(response)
                  viewState.postValue(SignUpViewState.SIGN_UP_COMPLETE)
               }
            }
            
         } catch (e: Throwable) {
            viewState.postValue(SignUpViewState.INTERNET_ERROR)
         }
         
      }
      
      return signUpResult
   }
   
   
   @Suppress("UNCHECKED_CAST")
   class SignUpVMFactory(private val appRepository: AppRepository) : ViewModelProvider.NewInstanceFactory() {
      override fun <T : ViewModel> create(modelClass: Class<T>): T {
         return SignUpViewModel(appRepository) as T
      }
   }
}
