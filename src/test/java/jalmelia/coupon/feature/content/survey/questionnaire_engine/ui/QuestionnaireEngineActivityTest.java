package jalmelia.coupon.feature.content.survey.questionnaire_engine.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.questionnaire.QuestionnaireBus;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.feature.content.survey.questionnaire_engine.model.QuestionnaireConfig;
import jalmelia.coupon.feature.content.survey.questionnaire_engine.model.QuestionnaireQuestion;
import jalmelia.coupon.feature.content.survey.questionnaire_engine.model.QuestionnaireQuestionChoice;

/** The questionnaire: intro from the published config, the form on Start, a required answer missing on Submit. */
@RunWith(AppTestRunner.class)
public class QuestionnaireEngineActivityTest {

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void introThenFormThenMissingAnswerKeepsTheFormWithItsError() throws Exception {
        QuestionnaireBus.instance.publish(new QuestionnaireConfig("About you", "Two questions", "Start",
                "Thanks", "Saved", "Done", Arrays.asList(
                new QuestionnaireQuestion.StringQuestion("first_name", false, "First name", "first_name", 30),
                new QuestionnaireQuestion.SingleChoiceQuestion("pets", false, "Pets", Collections.emptyList()))));
        QuestionnaireEngineActivity activity = Robolectric.buildActivity(QuestionnaireEngineActivity.class).setup().get();
        idle();
        assertEquals("About you", ((TextView) activity.findViewById(R.id.detailSubtitle)).getText().toString());
        assertEquals("Two questions", ((TextView) activity.findViewById(R.id.detailTitle)).getText().toString());
        assertEquals("Start", ((TextView) activity.findViewById(R.id.footerButton)).getText().toString());

        activity.findViewById(R.id.footerButton).performClick();
        idle();
        RecyclerView form = activity.findViewById(R.id.actionItemList);
        assertEquals(View.GONE, activity.findViewById(R.id.detailLayout).getVisibility());
        assertEquals(2, form.getAdapter().getItemCount());

        activity.findViewById(R.id.cancelButton).performClick();
        idle();
        TextView error = activity.findViewById(R.id.footerText);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.form_error), error.getText().toString());
        assertEquals(2, form.getAdapter().getItemCount());
    }
}
