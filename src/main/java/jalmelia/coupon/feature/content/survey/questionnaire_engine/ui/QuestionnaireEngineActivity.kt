/*
 * Drives a questionnaire screen from QuestionnaireEngineViewModel: the activity observes the
 * model's UiState and redraws one section per state (intro, form, loading or done). The buttons
 * either hand control back to the model, which publishes the next state, or finish the activity.
 * The form elements live in a FormBuilder adapter that is filled once and later passed back to the
 * model on submit. Callers launch the screen through start() and pass their activity results to
 * handleResult(), which uses the same request code. The private extension properties at the end
 * map the screen's own view names onto ActionCardsBinding fields.
 */
package jalmelia.coupon.feature.content.survey.questionnaire_engine.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import app.databinding.ActionCardsBinding
import app.ui.base.TracedAppCompatActivity
import app.ui.list.FormBuilder
import jalmelia.coupon.activity.NewLayoutActivity
import jalmelia.coupon.model.Category
import ui.ViewKt.setGone
import ui.ViewKt.setVisible
import ui.ViewKt.show
import app.keywords.AppUtils

class QuestionnaireEngineActivity : TracedAppCompatActivity() {

    /**
     * Built on first access, which is the observe call in onCreate, so the activity already has
     * its application context at that point.
     */
    private val viewModel: QuestionnaireEngineViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(applicationContext as Application)
        ).get(QuestionnaireEngineViewModel::class.java)
    }

    private val adapter by lazy { FormBuilder() }

    private lateinit var binding: ActionCardsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and before the layout is inflated, so the flag is already
        // set when vector resources in the layout load.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        super.onCreate(savedInstanceState)

        binding = ActionCardsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        adapter.attachRecyclerView(binding.questionnaireEngineRecyclerView)

        // LiveData delivers the current state and every later one to bindState, but only while
        // this activity's lifecycle is at least started.
        viewModel.getUiState().observe(this, ::bindState)

        binding.footerButton.setOnClickListener(::onRetryClick)
        binding.primaryButton.setOnClickListener(::onCloseClick)
        binding.questionnaireEngineSubmitButton.setOnClickListener(::onSubmitClick)
        binding.secondaryButton.setOnClickListener(::onDoneClick)
    }

    /**
     * Every section is hidden first, so each state shows only its own views; for example, moving
     * from Form to Loading removes the list and the submit button.
     */
    private fun bindState(state: QuestionnaireEngineViewModel.UiState) {
        // clean

        setGone(binding.questionnaireEngineInitialView)
        setGone(binding.questionnaireEngineRecyclerView)
        setGone(binding.questionnaireEngineSubmitButton)
        setGone(binding.questionnaireEngineLoadingView)
        setGone(binding.questionnaireEngineErrorView)
        setGone(binding.questionnaireEngineDoneView)

        // prepare

        when (state) {
            is QuestionnaireEngineViewModel.UiState.Intro -> {
                binding.detailSubtitle.text = state.title
                binding.detailTitle.text = state.text
                binding.footerButton.text = state.actionText
                show(binding.questionnaireEngineInitialView)
            }

            is QuestionnaireEngineViewModel.UiState.Form -> {
                show(binding.questionnaireEngineRecyclerView)
                show(binding.questionnaireEngineSubmitButton)
                setVisible(binding.questionnaireEngineErrorView, state.error != null)
                // Elements are added only while the adapter is empty, so a later Form state, such
                // as one that carries an error, does not append them again and leaves the existing
                // entries in place.
                if (adapter.elements.isEmpty()) {
                    adapter.addElements(state.elements)
                }
                state.error?.applyTo(binding.questionnaireEngineErrorView)
            }

            QuestionnaireEngineViewModel.UiState.Loading -> {
                show(binding.questionnaireEngineLoadingView)
                binding.questionnaireEngineLoadingView.playAnimation()
                // Uses the list's window to hide the keyboard that was open while the form was
                // being edited.
                AppUtils.hideKeyboard(binding.questionnaireEngineRecyclerView)
            }

            is QuestionnaireEngineViewModel.UiState.Done -> {
                binding.subtitleText.text = state.title
                binding.titleText.text = state.text
                show(binding.questionnaireEngineDoneView)
                binding.loadingAnimation.playAnimation()
                // The caller receives RESULT_OK through handleResult when this activity finishes.
                setResult(RESULT_OK)
            }
        }
    }

    fun onRetryClick(view: View) {
        viewModel.showFormAndPublish()
    }

    fun onCloseClick(view: View) {
        finish()
    }

    fun onSubmitClick(view: View) {
        viewModel.submitForm(adapter)
    }

    fun onDoneClick(view: View) {
        finish()
    }

    companion object {
        /**
         * Shared by start and handleResult, so only results from this screen are matched.
         */
        private const val REQ_COUPONSTER_FORM = 1020

        fun handleResult(requestCode: Int, resultCode: Int, activity: Activity) {
            // All three checks must pass; any other request code, a cancelled result or a
            // different host activity leaves the tabs unchanged.
            if (requestCode == REQ_COUPONSTER_FORM && resultCode == RESULT_OK && activity is NewLayoutActivity) {
                activity.selectTab(Category.SURVEYS)
            }
        }

        fun start(activity: Activity) {
            activity.startActivityForResult(
                Intent(
                    activity,
                    QuestionnaireEngineActivity::class.java
                ), REQ_COUPONSTER_FORM
            )
        }
    }
}

// The screen's views as ActionCardsBinding names them.
private val ActionCardsBinding.questionnaireEngineInitialView get() = detailLayout
private val ActionCardsBinding.questionnaireEngineRecyclerView get() = itemList
private val ActionCardsBinding.questionnaireEngineSubmitButton get() = cancelButton
private val ActionCardsBinding.questionnaireEngineLoadingView get() = detailAnimation
private val ActionCardsBinding.questionnaireEngineErrorView get() = footerText
private val ActionCardsBinding.questionnaireEngineDoneView get() = actionsLayout
