package app.dispatch;

import kotlinx.coroutines.DebugStringsKt;

public abstract class AbstractTask {

    public abstract Object execute(Object obj);

    @Override
    public String toString() {
        // Joins the results of DebugStringsKt.getClassSimpleName and DebugStringsKt.getHexAddress for this task with '@'.
        return DebugStringsKt.getClassSimpleName(this) + '@' + DebugStringsKt.getHexAddress(this);
    }
}
