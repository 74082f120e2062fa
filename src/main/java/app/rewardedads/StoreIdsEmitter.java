package app.rewardedads;

import java.util.List;

import R7.a_2;

import w7.g_2;

/**
 * Forwards each mapped id list unchanged into the given subject.
 */
public final class StoreIdsEmitter implements g_2 {

	public final a_2 subject;

	public StoreIdsEmitter(final a_2 subject) {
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
