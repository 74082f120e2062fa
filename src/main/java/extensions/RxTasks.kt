package extensions

import com.google.android.gms.tasks.Task
import io.reactivex.Single

/** Play services Tasks as Rx Singles. */
object RxTasks {
    /**
     * Emits the task's result when it succeeds and its exception when it fails; a task that
     * succeeds with no result (e.g. no last known location) fails with NoSuchElementException.
     */
    @JvmStatic
    fun <T : Any> toSingle(task: Task<T>): Single<T> = Single.create { emitter ->
        task.addOnSuccessListener { result ->
            if (result != null) emitter.onSuccess(result)
            else emitter.onError(NoSuchElementException("The task gave no result"))
        }
        task.addOnFailureListener { e -> emitter.onError(e) }
    }
}
