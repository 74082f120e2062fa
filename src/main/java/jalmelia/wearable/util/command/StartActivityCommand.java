/*
 * Base for commands that launch an activity: execute builds an explicit intent for the stored
 * class, lets the subclass add extras, then starts it with the given context.
 */
package jalmelia.wearable.util.command;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public abstract class StartActivityCommand<T extends Class<? extends Activity>> implements ICommand {

    protected final T activityClass;

    public StartActivityCommand(T activityClass) {
        this.activityClass = activityClass;
    }

    @Override
    public void execute(Context context) {
        Intent intent = new Intent(context, activityClass);
        // Extras are added after the intent is created and before it is started, so subclasses
        // only see the bare intent.
        fillParameters(intent);
        context.startActivity(intent);
    }

    public abstract void fillParameters(Intent intent);
}
