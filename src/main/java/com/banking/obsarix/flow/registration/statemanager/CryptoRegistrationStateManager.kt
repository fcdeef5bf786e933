/*
 * Holds registration screen state in lazily created LiveData fields that a registration listener
 * feeds. Each override posts its argument to the matching LiveData, so observers get the update on
 * the main thread whichever thread made the call. registrationWidgetModel keeps the last model, so
 * a registrationWidgetState created later starts from it.
 */
package com.banking.obsarix.flow.registration.statemanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.obsarix.flow.registration.models.CreateCryptoUserResponse
import com.banking.obsarix.flow.registration.models.RegistrationWidgetModel
import com.banking.obsarix.flow.registration.models.UserEligibilityResponse
import registrationstate.RegistrationStateListener
import app.registration.callbacks.CryptoRegistrationCallbacks

internal class CryptoRegistrationStateManager :
    ViewModel(),
    RegistrationStateListener {

    /**
     * Starts false, and showLoading and hideLoading post true and false. postValue only delivers
     * the latest value once the main thread runs, so a quick show-then-hide may reach observers as
     * false alone.
     */
    val loadingState: Lazy<MutableLiveData<Boolean>> = lazy {
        MutableLiveData(false)
    }

    private val currentGenericErrorCode: Lazy<MutableLiveData<Int>> = lazy {
        MutableLiveData(0)
    }

    /**
     * Model state
     */
    private var registrationWidgetModel: RegistrationWidgetModel? = null
    /**
     * The initial value is the model stored at first access, or null if none was stored yet.
     * setRegistrationWidgetModel stores the field before touching this, so a first call creates it
     * already holding the model and then posts it again.
     */
    val registrationWidgetState: Lazy<MutableLiveData<RegistrationWidgetModel?>> =
        lazy {
            MutableLiveData(registrationWidgetModel)
        }

    /**
     * Eligibility response state
     */
    val initialEligibilityResponse = UserEligibilityResponse.NotInitialized
    val eligibilityResponseState: Lazy<MutableLiveData<UserEligibilityResponse>> =
        lazy {
            MutableLiveData(initialEligibilityResponse)
        }

    /**
     * Create crypto user response state
     */
    val initialCreateCryptoUserResponse = CreateCryptoUserResponse.NotInitialized
    val createCryptoUserResponseState: Lazy<MutableLiveData<CreateCryptoUserResponse>> =
        lazy {
            MutableLiveData(initialCreateCryptoUserResponse)
        }

    /**
     * Callbacks to the controller interface
     */
    var controllerListener: CryptoRegistrationCallbacks? = null

    override fun setRegistrationWidgetModel(model: RegistrationWidgetModel) {
        this.registrationWidgetModel = model
        registrationWidgetState.value.postValue(model)
    }

    override fun showLoading() {
        loadingState.value.postValue(true)
    }

    override fun hideLoading() {
        loadingState.value.postValue(false)
    }

    override fun setUserEligibilityResponse(userEligibilityResponse: UserEligibilityResponse) {
        eligibilityResponseState.value.postValue(userEligibilityResponse)
    }

    override fun setCreateCryptoUserResponse(createCryptoUserResponse: CreateCryptoUserResponse) {
        createCryptoUserResponseState.value.postValue(createCryptoUserResponse)
    }
}
