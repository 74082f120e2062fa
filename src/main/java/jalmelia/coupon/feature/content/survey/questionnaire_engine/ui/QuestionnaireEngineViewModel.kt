/*
 * Turns questionnaire configs arriving on a shared bus into form elements, prefilled from the
 * profile's saved answers, and exposes the screen as a LiveData state that moves through Loading,
 * Intro, Form and Done. The init block subscribes to the bus, fetches saved metadata for each
 * config, builds a FormConfig and publishes it. showFormAndPublish switches from the intro to the
 * form. submitForm validates the elements, maps them back to question keys through fieldIds, saves
 * them and then posts Done. formConfig, showForm, formError and fieldIds are shared by all of
 * these paths, and publishState posts nothing until a first config has been built.
 */
package jalmelia.coupon.feature.content.survey.questionnaire_engine.ui

import io.reactivex.rxjava3.schedulers.Schedulers
import android.app.Application
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.autofill.AutofillManager
import android.widget.EditText
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.SurveyAnalytics
import app.survey.global.GlobalSurveyFeature.MissingAnswersBanner.BackgroundColorKey as MissingAnswersBannerBackgroundColorKey
import app.di2.AppComponent
import featureflag.getStringValue
import app.log.Logger
import app.log.Optional
import app.profile.UserProfilePresenter
import app.profile.repository.ProfileRepository
import app.questionnaire.QuestionnaireBus
import app.ui.list.FormBuilder
import app.ui.inflation.inject
import tags.tagOf
import app.ui.list.DateElement
import app.ui.list.EmailElement
import app.ui.list.FormElement
import app.ui.list.HeaderElement
import app.ui.list.MultiChoiceElement
import app.ui.list.SingleChoiceElement
import app.ui.list.TextElement
import app.ui.list.ZipCodeElement
import java.text.SimpleDateFormat
import java.util.Locale
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import jalmelia.coupon.R
import jalmelia.coupon.feature.content.common.model.KeyValue
import jalmelia.coupon.feature.content.survey.questionnaire_engine.model.QuestionnaireConfig
import jalmelia.coupon.feature.content.survey.questionnaire_engine.model.QuestionnaireQuestion
import jalmelia.coupon.feature.user.profile.model.UserProfileMetaData
import ui.ErrorMessage
import ui.getAppContext

class QuestionnaireEngineViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Built once per received config and kept in formConfig: publishState reads the intro texts
     * and elements from it, and onProfileSaved reads the done texts.
     */
    data class FormConfig(
        val title: String,
        val text: String,
        val actionText: String,
        val doneTitle: String,
        val doneText: String,
        val elements: List<FormElement>
    )

    /**
     * Loading is shown before the first config arrives and again while a submit is saving. Intro
     * is shown until showForm becomes true. Form carries the current validation or save error, or
     * null when there is none.
     */
    sealed class UiState {
        object Loading : UiState()
        data class Intro(val title: String, val text: String, val actionText: String) : UiState()
        data class Done(val title: String, val text: String) : UiState()
        data class Form(val elements: List<FormElement>, val error: ErrorMessage?) : UiState()
    }

    /**
     * Starting as Loading gives observers a state to render before the bus delivers a config.
     */
    private val uiState = MutableLiveData<UiState>(UiState.Loading)
    private var formConfig: FormConfig? = null
    /**
     * Nothing in this class sets it back to false, so once the form has been opened, every later
     * rebuild publishes Form instead of Intro.
     */
    private var showForm: Boolean = false
    private var formError: ErrorMessage? = null
    /**
     * Maps each question key to the view id given to its element. submitForm searches it in
     * reverse to recover the key. Entries are never removed, so a key keeps the same id across
     * rebuilds.
     */
    private val fieldIds = hashMapOf<String, Int>()
    private var busDisposable: Disposable? = null

    private val configRepository: ProfileRepository by inject { injectConfigRepository(this) }
    private val profileRepository: UserProfilePresenter by inject { injectProfileRepository(this) }
    /**
     * Parsed at most once, on the first highlight. When the configured value is not a valid color
     * it stays null and no error color is applied.
     */
    private val errorColor by lazy { parseErrorColor() }

    /**
     * Ids are handed out in order of first request. For example, keys "a", "b", "a" get 1, 2, 1.
     * Because entries are never removed, size + 1 is always an unused id.
     */
    private fun getFieldId(key: String) = fieldIds.getOrPut(key) { fieldIds.size + 1 }
    fun getUiState(): LiveData<UiState> = uiState

    /**
     * If no config has arrived yet, nothing is posted, but showForm stays true, so the first
     * config to arrive opens the form directly.
     */
    fun showFormAndPublish() {
        showForm = true
        publishState()
    }

    override fun onCleared() {
        // Disposing stops the bus subscription, so its callbacks no longer change state after the
        // view model is cleared.
        busDisposable?.dispose()
        super.onCleared()
    }

    /**
     * Rebuilds the form whenever the questionnaire engine publishes a config,
     * pre-filling it with the profile's saved answers.
     */
    init {
        // Empty Optionals are dropped. switchMap discards a pending metadata fetch when a newer
        // config arrives, so only the latest config produces a form. observeOn keeps all state
        // changes below on the main thread.
        busDisposable = QuestionnaireBus.instance.asObservable()
            .doOnNext { Logger.debug(tagOf(), "Obtained new engine config: $it") }
            .filter { it.isPresent() }
            .map { it.getOrThrow() }
            .switchMap { engineConfig ->
                fetchEngineState().map { engineState -> createFormStateFrom(engineConfig, engineState) }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    Logger.debug(tagOf(), "Built a new form: $result")
                    formConfig = result.first
                    // A non-null second value means saved metadata was loaded, so the intro is
                    // skipped and the form opens directly.
                    if (result.second != null) {
                        showForm = true
                    }
                    SurveyAnalytics.instance.logSurveyOnboardFormShown(getAppContext())
                    publishState()
                },
                { Logger.recordError(tagOf(), "There was an error monitoring questionnaire engine config", it) }
            )
    }

    /**
     * Parses the configured error color; null when the value is not a valid color.
     */
    private fun parseErrorColor() = try {
        // Any failure while reading or parsing the flag value is caught and logged, and the method
        // returns null.
        Color.parseColor(MissingAnswersBannerBackgroundColorKey.INSTANCE.getStringValue(getAppContext()))
    } catch (t: Throwable) {
        Logger.logException(tagOf(), "Error parsing color", t)
        null
    }

    private fun injectConfigRepository(component: AppComponent) = component.getAppSettings()
    private fun injectProfileRepository(component: AppComponent) = component.getProfileHeaderController().profileManager

    /**
     * Saved metadata is loaded only when the current profile's completion flag is true. A null
     * profile or a false flag yields an empty Optional, which means no prefill and the intro is
     * shown first.
     */
    private fun fetchEngineState(): Observable<Optional<UserProfileMetaData>> = if (profileRepository.currentProfile()?.completedSurveyQuestionnaire == true) {
        configRepository.loadMetaData().toObservable().map { Optional.of(it) }
    } else Observable.just(Optional.empty())


    /**
     * value is the saved answer string or null. hasMetadata is true when the profile has any saved
     * answers, and it is used to highlight questions that are still unanswered.
     */
    private fun createQuestionField(question: QuestionnaireQuestion, value: String?, hasMetadata: Boolean) = when (question) {
        is QuestionnaireQuestion.StringQuestion -> when (question.contentType) {
            "email" -> EmailElement().apply { setValue(value) }
            "date" -> DateElement().apply {
                // The same pattern (two-digit month, two-digit day, four-digit year) both parses
                // the saved text and formats the field.
                setFormat(SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()))
                value?.let {
                    try {
                        // A saved value that does not parse is logged and the field is left empty.
                        // The rest of the form is still built.
                        setValue(DateElement.ParsedValue(format.parse(it), format))
                    } catch (t: Throwable) {
                        Logger.logException(this@QuestionnaireEngineViewModel.tagOf(), "Error parsing date", t)
                    }
                }
            }
            "zip_code" -> ZipCodeElement().apply {
                setValue(value)
                setNumericKeyboard(true)
            }
            else -> TextElement().apply { setValue(value) }
        }.apply {
            setLabel(question.displayName)
            setRequired(question.optional.not())
            setMaxLength(question.maxLen)
            setGravity(Gravity.START)
            // Highlighting only happens when other answers were saved but this one is blank, for
            // example a question the user left unanswered or one added after the last save.
            if (hasMetadata && value.isNullOrBlank()) {
                highlightColor()?.let { setErrorColor(it) }
            }
            // The id ties this element to its question key, and submitForm uses it to rebuild the
            // saved metadata.
            setId(getFieldId(question.key))
            // setAutofillHints and AutofillManager are only available from API 26 (O), so older
            // devices get no focus handler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setOnFocus {
                    val textView = view as? EditText
                    Logger.debug(this@QuestionnaireEngineViewModel.tagOf(), "onFocus with content type: ${question.contentType}")
                    // Hints are set only for the listed content types. Any other type returns from
                    // the lambda without requesting autofill.
                    if (textView != null && question.contentType != null) {
                        when (question.contentType) {
                            "name" -> textView.setAutofillHints("personName")
                            "first_name" -> textView.setAutofillHints("personGivenName")
                            "last_name" -> textView.setAutofillHints("personFamilyName")
                            "address" -> textView.setAutofillHints("postalAddress")
                            "zip_code" -> textView.setAutofillHints("postalCode")
                            else -> return@setOnFocus
                        }
                        // Request autofill
                        getAppContext().getSystemService(AutofillManager::class.java)?.requestAutofill(textView)
                        Logger.debug(this@QuestionnaireEngineViewModel.tagOf(), "Request autofill for ${question.contentType}")
                    }
                }
            }
        }

        is QuestionnaireQuestion.SingleChoiceQuestion -> SingleChoiceElement().apply {
            setLabel(question.displayName)
            setRequired(question.optional.not())
            // Each option wraps its key and display name. Lists show the display name through
            // toString, and the key is what gets saved.
            setOptions(question.values.map { QuestionnaireListItem(it.key, it.displayName) })
            if (hasMetadata && value.isNullOrBlank()) {
                highlightColor()?.let { setErrorColor(it) }
            }
            // The saved value is matched against option keys, not labels. If no key matches, the
            // element is left with no selection.
            value?.let {
                getOptions()?.firstOrNull { item -> (item as QuestionnaireListItem).key2 == it }?.let {
                    setValue(it)
                }
            }
            setId(getFieldId(question.key))
        }

        is QuestionnaireQuestion.HeaderQuestion -> HeaderElement().apply {
            setId(getFieldId(question.key))
            setLabel(question.displayName)
        }

        is QuestionnaireQuestion.MultiChoiceQuestion -> MultiChoiceElement().apply {
            setLabel(question.displayName)
            setRequired(question.optional.not())
            setOptions(question.values.map { QuestionnaireListItem(it.key, it.displayName) })
            if (hasMetadata && value.isNullOrBlank()) {
                highlightColor()?.let { setErrorColor(it) }
            }
            // The saved value holds the chosen option keys joined by commas, as submitForm stores
            // them.
            value?.split(",")?.let { keys ->
                setSelectedItems(getOptions().filter { item -> (item as QuestionnaireListItem).key2 in keys })
            }
            setId(getFieldId(question.key))
        }
    }

    private fun highlightColor() = errorColor


    /**
     * Saved entries are indexed by key, and a duplicate key keeps its last entry. When data or its
     * metadata is null, the map is null and hasMetadata is false.
     */
    private fun createFormElements(config: QuestionnaireConfig, data: UserProfileMetaData?): List<FormElement> = data?.metadata?.associateBy { it.key }.let { profileMetaDataMap ->
        config.questions.map {
            val value = profileMetaDataMap?.get(it.key)?.value
            createQuestionField(it, value, profileMetaDataMap.isNullOrEmpty().not())
        }
    }

    /**
     * Returns a pair. The second value is the saved metadata or null, and init uses it to decide
     * whether to skip the intro.
     */
    private fun createFormStateFrom(config: QuestionnaireConfig, profileMetaDataOptional: Optional<UserProfileMetaData>) = FormConfig(
        title = config.title,
        text = config.text,
        actionText = config.startButtonText,
        doneTitle = config.doneTitle,
        doneText = config.doneText,
        elements = createFormElements(config, profileMetaDataOptional.value)
    ) to profileMetaDataOptional.value


    /**
     * Equality and hashCode use both key and label. toString gives the label for display, and key2
     * gives the key for saving and matching.
     */
    class QuestionnaireListItem(private val key: String, private val value: String) {
        val key2 get() = key

        override fun toString(): String {
            return value
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is QuestionnaireListItem) return false

            if (key != other.key) return false
            if (value != other.value) return false

            return true
        }

        override fun hashCode(): Int {
            var result = key.hashCode()
            result = 31 * result + value.hashCode()
            return result
        }
    }

    /**
     * When validation fails, the form stays visible with a general error. Otherwise the error is
     * cleared, Loading is shown, answers are collected and the save runs.
     */
    fun submitForm(formHelper: FormBuilder) {
        if (formHelper.isValid().not()) {
            Logger.logError(tagOf(), "Form is not valid")
            formError = ErrorMessage(R.string.form_error, null)
            SurveyAnalytics.instance.logSurveyOnboardFormSubmitNotCompleted(getAppContext())
            publishState()
            return
        }
        formError = null
        uiState.postValue(UiState.Loading)

        // Each element's id is looked up in fieldIds to recover its key. An unknown id gives a
        // null pair, and that entry is dropped by filterNotNull. A choice element with nothing
        // selected is dropped the same way. Multi-choice keys are joined with commas, such as
        // "a,c", which matches the split used when prefilling.
        val metaData = formHelper.getElements().map { element ->
            val keyId = fieldIds.entries.firstOrNull { it.value == element.getId() }
            keyId?.key?.let { KeyValue(key = it, value = element.getText()) }.let { keyValue ->
                when (element) {
                    is SingleChoiceElement -> element.getSelectedItem()?.let { item ->
                        keyValue?.copy(value = (item as QuestionnaireListItem).key2)
                    }

                    is MultiChoiceElement -> element.getSelectedItems()?.let { items ->
                        keyValue?.copy(value = items.joinToString(",", transform = ::asDisplayText))
                    }

                    else -> keyValue
                }
            }
        }.filterNotNull()

        SurveyAnalytics.instance.logSurveyOnboardFormSubmitCompleted(getAppContext())

        // The save runs on the io scheduler, and its result is handled on the main thread, where
        // the state fields are changed.
        configRepository.updateProfile(UserProfileMetaData(metaData))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onProfileSaved() },
                { error ->
                    Logger.recordError(tagOf(), "There was an error updating profile meta data", error)
                    // On failure the form is shown again with a submit error, and the answers the
                    // user entered stay in place.
                    formError = ErrorMessage(R.string.form_submit_error, null)
                    publishState()
                    SurveyAnalytics.instance.logSurveyOnboardFormSubmitAttemptFailed(getAppContext(), error.message)
                }
            )
    }

    private fun onProfileSaved() {
        Logger.debug(tagOf(), "Successfully updated profile meta data")
        // If formConfig were null here, no Done state would be posted and the screen would stay on
        // Loading.
        profileRepository.requestRefresh()
        // Show a post onboarding message
        formConfig?.let { uiState.postValue(UiState.Done(it.doneTitle, it.doneText)) }
        SurveyAnalytics.instance.logSurveyOnboardFormSubmitAttemptSuccessful(getAppContext())
    }

    /**
     * Returns the option's key rather than its label, so stored multi-choice values line up with
     * the key matching used on reload.
     */
    private fun asDisplayText(input: Any?): CharSequence = (input as QuestionnaireListItem).key2

    /**
     * Posts nothing until a config has been built. After that it chooses Form (with the current
     * error) or Intro based on showForm.
     */
    private fun publishState() {
        formConfig?.let {
            uiState.postValue(
                when {
                    showForm -> UiState.Form(it.elements, formError)
                    else -> UiState.Intro(it.title, it.text, it.actionText)
                }
            )
        }
    }
}
