package app.dispatch;

import V9.H_2;

public abstract class AbstractTask {

    public abstract Object execute(Object obj);

    @Override
    public String toString() {
        // Joins the results of H_2.a and H_2.b for this task with '@'.
        return H_2.a(this) + '@' + H_2.b(this);
    }
}
