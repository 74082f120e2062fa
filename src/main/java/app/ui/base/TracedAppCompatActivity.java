/*
 * Base activity implementing the New Relic agent's TraceFieldInterface. It stores the trace handed
 * to _nr_setTrace and reports each start and stop to ApplicationStateMonitor after the super call.
 * The no-argument constructor passes layout id 0, so AppCompatActivity inflates no content layout.
 */
package app.ui.base;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.tracing.Trace;

import org.jetbrains.annotations.NotNull;

public abstract class TracedAppCompatActivity extends AppCompatActivity implements TraceFieldInterface {
    public Trace _nr_trace;

    @Override
    public void _nr_setTrace(Trace trace) {
        try {
            this._nr_trace = trace;
        } catch (Exception ignored) {
        }
    }

    public TracedAppCompatActivity() {
        this(0);
    }

    public TracedAppCompatActivity(int layoutId) {
        super(layoutId);
    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        // The toolbar home item acts as back and returns true, so the menu event counts as
        // handled.
        if (item.getItemId() == android.R.id.home){
            super.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
