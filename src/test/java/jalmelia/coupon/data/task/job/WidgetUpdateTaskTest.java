package jalmelia.coupon.data.task.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.WordWidget;

/**
 * A word widget put on the home screen schedules the hourly text task; the task stores the word of
 * the day from the widget site (its stand-in), and the widget's next update shows it.
 */
@RunWith(AppTestRunner.class)
public class WidgetUpdateTaskTest {
    @Test
    public void placedWidgetSchedulesTheTaskWhoseTextItShows() throws Exception {
        backend.BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.createWidget(WordWidget.class, R.layout.widget_word);

        // hourly, on a network WorkManager runs it; here it is run as WorkManager would run it
        List<WorkInfo> scheduled = WorkManager.getInstance(app).getWorkInfosForUniqueWork("widget_update_periodic").get();
        assertTrue(scheduled.get(0).getTags().contains(WidgetUpdateTask.class.getName()));
        WidgetUpdateTask task = new WidgetUpdateTask(app, new WorkerParameters(scheduled.get(0).getId(), Data.EMPTY,
                scheduled.get(0).getTags(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null));
        assertEquals(ListenableWorker.Result.success(), task.doWork());
        String stored = PreferenceManager.getDefaultSharedPreferences(app).getString("widget_content", "");
        String word = stored.split("\\|")[1];

        // what the widget's next update pushes to every instance (updateAppWidget by provider,
        // which Robolectric's widget manager does not take)
        View shown = new WordWidget().buildRemoteViews(app, stored).apply(app, new FrameLayout(app));
        assertEquals(word, ((TextView) shown.findViewById(R.id.word_title)).getText().toString());
        assertEquals(app.getString(R.string.app_name), ((TextView) shown.findViewById(R.id.jalmelia)).getText().toString());
    }
}
