/*
 * Bridges a Play services Task to an rx Single. Subscribing attaches a completion listener, which
 * emits the task's result as success or its exception as an error.
 */
package app.ui.inflation;

import com.google.android.gms.tasks.Task;

import rx.Single;
import rx.SingleSubscriber;

import kotlin.jvm.internal.Intrinsics;

public abstract class TaskExtensions {
  public static final Single asSingle(Task task) {
    Intrinsics.checkNotNullParameter(task, "<this>");
    // The listener is added per subscription, so each subscriber registers its own listener on the
    // same task.
    Single emitter = Single.create(subscriber -> addCompleteListener(task, subscriber));
    Intrinsics.checkNotNullExpressionValue(emitter, "create(...)");
    return emitter;
  }

  public static void addCompleteListener(Task task, SingleSubscriber subscriber) {
    task.addOnCompleteListener(e -> emitResult(subscriber, e));
  }

  public static void emitResult(SingleSubscriber subscriber, Task task) {
    Intrinsics.checkNotNullParameter(task, "task");

    if (task.isSuccessful()) {
      subscriber.onSuccess(task.getResult());
      return;
    }

    Exception e = task.getException();
    // A failed task that has no exception still ends the Single, with an IllegalStateException.
    if (e == null) {
     IllegalStateException thr =
      new IllegalStateException("Task produced error, but underlying error message is empty");
      subscriber.onError(thr);

    } else {
      subscriber.onError(e);
    }
  }
}
