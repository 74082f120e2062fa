/*
 * Tests the questionnaire screen, which takes its config from QuestionnaireBus.instance. Each test
 * publishes a config before building the activity, so the screen finds it when created. The intro
 * shows the config's texts, and Start turns it into a form list with one item per question. The
 * cancelButton submits: with answers missing the form stays and footerText shows form_error; once
 * answered, the form is saved, actionsLayout shows the config's done texts and the result is
 * RESULT_OK. For a signed-in member, saved choices come back checked when the screen opens again.
 */
package jalmelia.coupon.feature.content.survey.questionnaire_engine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.questionnaire.QuestionnaireBus;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.host.EmailLinkSignIn;
import jalmelia.coupon.feature.content.survey.questionnaire_engine.model.QuestionnaireConfig;
import jalmelia.coupon.feature.content.survey.questionnaire_engine.model.QuestionnaireQuestion;
import jalmelia.coupon.feature.content.survey.questionnaire_engine.model.QuestionnaireQuestionChoice;

/** The questionnaire: intro from the published config, the form on Start, a required answer missing on Submit, an answered form saved, saved choices shown again. */
@RunWith(AppTestRunner.class)
public class QuestionnaireEngineActivityTest {

    /**
     * Ten rounds of a 50 ms sleep and then draining the main looper, about half a second, so
     * background work can post its results before the next drain.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void introThenFormThenMissingAnswerKeepsTheFormWithItsError() throws Exception {
        // The first two strings fill the intro's subtitle and title and the third the button; two
        // questions give two form items.
        QuestionnaireBus.instance.publish(new QuestionnaireConfig("About you", "Two questions", "Start",
                "Thanks", "Saved", "Done", Arrays.asList(
                new QuestionnaireQuestion.StringQuestion("first_name", false, "First name", "first_name", 30),
                new QuestionnaireQuestion.SingleChoiceQuestion("pets", false, "Pets", Collections.emptyList()))));
        QuestionnaireEngineActivity activity = Robolectric.buildActivity(QuestionnaireEngineActivity.class).setup().get();
        // Lets the intro bind to the published config before its texts are read.
        idle();
        assertEquals("About you", ((TextView) activity.findViewById(R.id.detailSubtitle)).getText().toString());
        assertEquals("Two questions", ((TextView) activity.findViewById(R.id.detailTitle)).getText().toString());
        assertEquals("Start", ((TextView) activity.findViewById(R.id.footerButton)).getText().toString());

        activity.findViewById(R.id.footerButton).performClick();
        idle();
        RecyclerView form = activity.findViewById(R.id.actionItemList);
        // detailLayout hidden means the intro is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.detailLayout).getVisibility());
        assertEquals(2, form.getAdapter().getItemCount());

        // cancelButton is the form's submit button.
        activity.findViewById(R.id.cancelButton).performClick();
        idle();
        TextView error = activity.findViewById(R.id.footerText);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.form_error), error.getText().toString());
        // Still two items: a failed submit keeps the form as it was.
        assertEquals(2, form.getAdapter().getItemCount());
    }

    @Test
    public void answeredFormIsSavedAndTheDoneMessageShown() throws Exception {
        // The backend must be up because a submitted answer is sent to it.
        backend.BackendServer.start();
        QuestionnaireBus.instance.publish(new QuestionnaireConfig("About you", "One question", "Start",
                "Thanks", "Saved", "Done", Collections.singletonList(
                new QuestionnaireQuestion.StringQuestion("first_name", false, "First name", "first_name", 30))));
        QuestionnaireEngineActivity activity = Robolectric.buildActivity(QuestionnaireEngineActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.footerButton).performClick();
        idle();
        RecyclerView form = activity.findViewById(R.id.actionItemList);
        // measure(0, 0) passes UNSPECIFIED specs, and layout gives the list a 1080×1920 frame, so
        // it creates its item views and an EditText exists to search for.
        form.measure(0, 0);
        form.layout(0, 0, 1080, 1920);
        ((EditText) findEditText(form)).setText("Ada");

        activity.findViewById(R.id.cancelButton).performClick();
        // At most 30 idle rounds, about 15 s, for the save to finish and actionsLayout to show.
        for (int i = 0; i < 30 && activity.findViewById(R.id.actionsLayout).getVisibility() != View.VISIBLE; i++) {
            idle();
        }

        // signed in anonymously by the code itself, the answer is sent to the backend
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actionsLayout).getVisibility());
        // The fourth and fifth config strings are the texts shown after saving.
        assertEquals("Thanks", ((TextView) activity.findViewById(R.id.subtitleText)).getText().toString());
        assertEquals("Saved", ((TextView) activity.findViewById(R.id.actionTitleText)).getText().toString());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** A member who answered before finds the form filled in with the saved choices. */
    @Test
    public void aSavedMultipleChoiceIsCheckedWhenTheFormOpensAgain() throws Exception {
        backend.BackendServer.start();
        // A signed-in member's answers are stored and read back when the screen opens again.
        EmailLinkSignIn.signIn(RuntimeEnvironment.getApplication(), "jane@mail.example");
        QuestionnaireBus.instance.publish(new QuestionnaireConfig("About you", "One question", "Start",
                "Thanks", "Saved", "Done", Collections.singletonList(
                new QuestionnaireQuestion.MultiChoiceQuestion("pets", true, "Pets", Arrays.asList(
                        new QuestionnaireQuestionChoice("cat", "Cat"), new QuestionnaireQuestionChoice("dog", "Dog"))))));
        QuestionnaireEngineActivity first = Robolectric.buildActivity(QuestionnaireEngineActivity.class).setup().get();
        idle();
        // Start is not pressed here; the choices are looked up in the list straight away.
        findCheckBox(first, "Dog").performClick();
        first.findViewById(R.id.cancelButton).performClick();
        for (int i = 0; i < 30 && first.findViewById(R.id.actionsLayout).getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        assertEquals(View.VISIBLE, first.findViewById(R.id.actionsLayout).getVisibility());

        // A second instance, opened after the save, must show the stored choice.
        QuestionnaireEngineActivity again = Robolectric.buildActivity(QuestionnaireEngineActivity.class).setup().get();
        idle();
        assertTrue(findCheckBox(again, "Dog").isChecked());
        assertFalse(findCheckBox(again, "Cat").isChecked());
    }

    /**
     * Lays the list out so its rows exist, then matches views by their text; get(0) throws when
     * nothing matches, and the cast expects a CheckBox.
     */
    private static CheckBox findCheckBox(QuestionnaireEngineActivity activity, String text) {
        RecyclerView form = activity.findViewById(R.id.actionItemList);
        form.measure(0, 0);
        form.layout(0, 0, 1080, 1920);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        form.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (CheckBox) found.get(0);
    }

    /**
     * Depth-first search through the view tree, returning the first EditText or null when there is
     * none.
     */
    private static View findEditText(View view) {
        if (view instanceof EditText) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
