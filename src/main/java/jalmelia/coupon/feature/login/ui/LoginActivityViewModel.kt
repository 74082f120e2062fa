/*
 * Runs a login and sign-up screen as one immutable InternalState kept in a BehaviorSubject, where
 * each user action or interactor login state copies the current state and pushes the copy with
 * onNext. Two subscriptions made in init react to every push: one maps the state to a ViewState
 * and publishes it only when it differs from the last one, the other emits a termination signal
 * once the location is EXIT or EXIT_WITH_SUCCESS. Login requests and activity callbacks go to the
 * LoginInteractor, whose results come back through handleLoginStateChange. All subscriptions are
 * disposed in onCleared.
 */
package jalmelia.coupon.feature.login.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import extensions.inject
import extensions.tagFor
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import logging.logException
import logging.logMessage
import messages.ErrorMessage
import messages.contextFor
import jalmelia.coupon.feature.login.framework.login.LoginInteractor

class LoginActivityViewModel(
    application: Application
) : AndroidViewModel(application) {
    enum class Location {
        MAIN,
        EMAIL,
        EMAIL_SENT,
        EXIT,
        EXIT_WITH_SUCCESS
    }

    enum class Intention {
        LOGIN,
        SIGN_UP
    }

    enum class TerminationSignalStatus {
        TERMINATE,
        TERMINATE_WITH_SUCCESS
    }

    /**
     * Defaults put a new screen on the sign-up main form, not loading and with no error.
     */
    data class InternalState(
        val isLoading: Boolean = false,
        val intention: Intention = Intention.SIGN_UP,
        val location: Location = Location.MAIN,
        val pendingEmail: String? = null,
        val errorMsg: ErrorMessage? = null
    )

    enum class Navigation {
        NONE,
        CLOSE,
        BACK
    }

    sealed class DisplayedForm {
        object LoginMainForm : DisplayedForm()
        object SignUpMainForm : DisplayedForm()
        data class SignUpWithEmail(val email: String? = null, val password: String? = null) : DisplayedForm()
        data class LoginWithEmail(val email: String? = null, val password: String? = null) : DisplayedForm()
        data class EmailSent(val email: String) : DisplayedForm()
    }

    /**
     * Derived from InternalState and never stored as state; being data classes, equal forms
     * compare equal, so distinctUntilChanged drops pushes that change nothing visible, such as two
     * SignUpWithEmail() with null fields.
     */
    data class ViewState(
        val isLoading: Boolean = false,
        val navigation: Navigation = Navigation.CLOSE,
        val displayedForm: DisplayedForm = DisplayedForm.LoginMainForm,
        val errorMsg: ErrorMessage? = null
    )

    /**
     * createDefault means the subject always holds a value, which keeps the non-null assertion in
     * currentState from failing, and each new subscriber gets the current state at once, so
     * viewState is filled during init.
     */
    private val stateSubject = BehaviorSubject.createDefault(InternalState())
    /**
     * Written with setValue, which LiveData allows only on the main thread, so every onNext on
     * stateSubject must come from that thread.
     */
    private val viewState = MutableLiveData<ViewState>()
    private val terminationSignal = MutableLiveData<TerminationSignalStatus>()

    private val disposables = CompositeDisposable()

    private val loginInteractor by inject { loginInteractor() }

    private val currentState: InternalState
        get() = stateSubject.value!!

    init {
        disposables.add(
            stateSubject
                .map(::mapToViewState)
                .distinctUntilChanged()
                .subscribe(
                    { viewState.value = it },
                    { logException(it) }
                )
        )

        // The filter passes every push while the location stays at an exit value, so a later push
        // that keeps it emits the signal again.
        disposables.add(
            stateSubject
                .filter { it.location == Location.EXIT || it.location == Location.EXIT_WITH_SUCCESS }
                .subscribe(
                    {
                        terminationSignal.value = if (it.location == Location.EXIT)
                            TerminationSignalStatus.TERMINATE
                        else TerminationSignalStatus.TERMINATE_WITH_SUCCESS
                    },
                    { logException(it) }
                )
        )

        //forward any login state changes obtained from interactor to state subject
        disposables.add(loginInteractor.loginStates().subscribe { handleLoginStateChange(it) })
    }

    /**
     * Success leaves isLoading as it was, and Idle pushes nothing.
     */
    fun handleLoginStateChange(loginState: LoginInteractor.LoginState) {
        with(currentState) {
            when (loginState) {
                is LoginInteractor.LoginState.Loading -> {
                    // A new attempt clears any error from the previous one.
                    stateSubject.onNext(copy(isLoading = true, errorMsg = null))
                }
                is LoginInteractor.LoginState.Success -> {
                    //treat as exit, closing this screen and proceed with whatever comes next
                    stateSubject.onNext(copy(location = Location.EXIT_WITH_SUCCESS))
                }
                is LoginInteractor.LoginState.EmailSent -> {
                    //time to show mail sent form
                    stateSubject.onNext(
                        copy(
                            isLoading = false,
                            location = Location.EMAIL_SENT,
                            pendingEmail = loginState.email,
                            errorMsg = null
                        )
                    )
                }
                is LoginInteractor.LoginState.Idle -> {
                    //noop
                }
                is LoginInteractor.LoginState.Error -> {
                    handleLoginError(loginState)
                }
            }
        }
    }

    fun handleLoginError(error: LoginInteractor.LoginState.Error) {
        logMessage(tagFor(this), "Received login state error: ${error.message.text(contextFor(this))}")
        with (currentState) {
            // Location is kept, so the error shows on whichever form the user is on.
            stateSubject.onNext(
                copy(
                    isLoading = false,
                    errorMsg = error.message
                )
            )
        }
    }

    /**
     * Navigation is BACK only on EMAIL; for example intention LOGIN with location EMAIL gives
     * LoginWithEmail() with null fields and BACK, while LOGIN with MAIN gives LoginMainForm and
     * CLOSE.
     */
    fun mapToViewState(state: InternalState) = with (state) {
        ViewState(
            isLoading = isLoading,
            navigation = if (location == Location.EMAIL) Navigation.BACK else Navigation.CLOSE,
            displayedForm = when(location) {
                Location.MAIN -> {
                    if (intention == Intention.LOGIN)
                        DisplayedForm.LoginMainForm
                    else
                        DisplayedForm.SignUpMainForm
                }
                Location.EMAIL -> {
                    if (intention == Intention.LOGIN)
                        DisplayedForm.LoginWithEmail()
                    else
                        DisplayedForm.SignUpWithEmail()
                }
                Location.EMAIL_SENT -> {
                    DisplayedForm.EmailSent(pendingEmail ?: "")
                }
                else -> {
                    if (intention == Intention.LOGIN)
                        DisplayedForm.LoginMainForm
                    else
                        DisplayedForm.SignUpMainForm
                }
            },
            errorMsg = errorMsg
        )
    }

    fun terminationSignals(): LiveData<TerminationSignalStatus> = terminationSignal

    fun viewStates(): LiveData<ViewState> = viewState

    fun onLoginActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        loginInteractor.onActivityResult(requestCode, resultCode, data)
    }

    fun onNewIntent(intent: Intent?) {
        loginInteractor.onNewIntent(intent)
    }

    fun navigateToEmail() {
        with (currentState) {
            // Ignored during loading and when already on EMAIL.
            if (!isLoading && location != Location.EMAIL) {
                stateSubject.onNext(copy(location = Location.EMAIL, errorMsg = null))
            }
        }
    }

    fun navigateBack() {
        with (currentState) {
            // Back from EMAIL_SENT still goes to MAIN during loading; only EMAIL is locked then.
            if (location == Location.EXIT || (isLoading && location == Location.EMAIL)) {
                //nothing to do once exiting, nor on the email screen while loading is in progress
            } else {
                //navigate back to the wanted location
                when (location) {
                    Location.EMAIL, Location.EMAIL_SENT -> stateSubject.onNext(copy(location = Location.MAIN, errorMsg = null))
                    // Backing out of MAIN sets EXIT, which the second init subscription turns into
                    // TERMINATE.
                    Location.MAIN -> stateSubject.onNext(copy(location = Location.EXIT, errorMsg = null))
                    else -> {
                        //noop
                    }
                }
            }
        }
    }

    fun toggleIntention() {
        with (currentState) {
            // Switching while loading is refused; a switch also clears the error.
            if (!isLoading) {
                if (intention == Intention.LOGIN) {
                    stateSubject.onNext(copy(intention = Intention.SIGN_UP, errorMsg = null))
                } else {
                    stateSubject.onNext(copy(intention = Intention.LOGIN, errorMsg = null))
                }
            }
        }
    }

    fun loginWithEmail(email: String, activity: Activity) {
        // isLoading becomes true only when the interactor's Loading state arrives, so calls made
        // before that pass this guard.
        if (!currentState.isLoading) {
            loginInteractor.loginWithEmail(email, activity)
        }
    }

    fun loginWithProvider(activity: Activity) {
        if (!currentState.isLoading) {
            loginInteractor.loginWithProvider(activity)
        }
    }

    //reads the loading flag of the current state without using it
    fun checkStateLoading() {
        currentState.isLoading
    }

    override fun onCleared() {
        super.onCleared()

        // Also disposes the interactor's stream, so no state is pushed after the ViewModel is
        // cleared.
        disposables.dispose()
    }
}
