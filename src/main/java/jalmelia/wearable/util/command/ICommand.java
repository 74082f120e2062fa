package jalmelia.wearable.util.command;

import android.content.Context;

/**
 * Generic command abstraction. A command can be executed to do some work. The 'do something' work
 * is assigned by subclasses.
 */
public interface ICommand {

    /**
     * Executes command working via passed context.
     */
    void execute(Context context);
}
