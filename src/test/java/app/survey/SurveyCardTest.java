/*
 * Renders a UserSurvey through the renderer that SurveyRenderer.Factory pairs with that model
 * class, binding one view holder twice. The first survey has every optional field. The second
 * lacks description, reward and length, so the rebind must hide or clear what the first binding
 * set.
 */
package app.survey;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;

import app.survey.ui.SurveyRenderer;
import app.survey.ui.SurveyViewHolder;
import jalmelia.coupon.feature.content.survey.global.model.UserSurvey;
import kotlin.Pair;

/** A survey of the feed shown as its card: reward and length when the survey gives them. */
@RunWith(AppTestRunner.class)
public class SurveyCardTest {

    @Test
    public void cardShowsRewardAndLengthOnlyWhenGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The factory returns a Pair of the model class it handles and the renderer for it.
        Pair binding = SurveyRenderer.Factory.create(activity);
        assertEquals(UserSurvey.class, binding.getFirst());
        SurveyRenderer renderer = (SurveyRenderer) binding.getSecond();
        SurveyViewHolder holder = renderer.createViewHolder(new FrameLayout(activity));

        // A reward of 0.75 is shown as "$0.75" and a length of 12 as "12 min".
        renderer.bindViewHolder(new UserSurvey(101, "Shopping habits", "Tell us where you shop", 0.75, "https://surveys.example/101", 12), holder);
        assertEquals("Shopping habits", holder.getNameView().getText().toString());
        assertEquals("$0.75", holder.getEarningsView().getText().toString());
        assertEquals("12 min", holder.getLengthView().getText().toString());
        assertEquals(View.VISIBLE, holder.getLengthView().getVisibility());

        // The same holder is reused, so a null reward and length must turn their views GONE, and a
        // null description must leave empty text.
        renderer.bindViewHolder(new UserSurvey(102, "Quick poll", null, null, "https://surveys.example/102", null), holder);
        assertEquals(View.GONE, holder.getEarningsView().getVisibility());
        assertEquals(View.GONE, holder.getLengthView().getVisibility());
        assertEquals("", holder.getDescriptionView().getText().toString());
    }
}
