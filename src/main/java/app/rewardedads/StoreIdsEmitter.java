/*
 * Pushes each received store-id list into the given subject, whose latest value the handler later
 * reads synchronously.
 */
package app.rewardedads;

import java.util.List;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

import io.reactivex.rxjava3.functions.Consumer;

public final class StoreIdsEmitter implements Consumer {

	public final BehaviorSubject subject;

	public StoreIdsEmitter(final BehaviorSubject subject) {
		this.subject = subject;
	}

	public final void emitStoreIds(final List it) {
		this.subject.onNext(it);
	}

	@Override
	public void accept(Object value) {
		emitStoreIds((List) value);
	}
}
