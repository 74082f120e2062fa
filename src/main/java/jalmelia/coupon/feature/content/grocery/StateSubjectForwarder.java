package jalmelia.coupon.feature.content.grocery;

import R7.BehaviorSubject;

import w7.Consumer;

/**
 * Publishes each built snapshot into weeklyAdsSubject, which feeds startClipping and the
 * start-clipping prompt.
 */
public final class StateSubjectForwarder implements Consumer<GroceryViewModel.WeeklyAdsSnapshot> {
    public final BehaviorSubject<GroceryViewModel.WeeklyAdsSnapshot> subject;

    public StateSubjectForwarder(BehaviorSubject<GroceryViewModel.WeeklyAdsSnapshot> subject) {
        this.subject = subject;
    }

    @Override
    public void accept(GroceryViewModel.WeeklyAdsSnapshot snapshot) {
        subject.onNext(snapshot);
    }
}
