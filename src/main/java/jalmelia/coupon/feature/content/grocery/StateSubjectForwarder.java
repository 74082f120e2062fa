/*
 * Pushes each snapshot into the given BehaviorSubject. In GroceryViewModel this is
 * weeklyAdsSubject, so each new snapshot becomes the value startClipping reads and feeds the
 * start-clipping subscription.
 */
package jalmelia.coupon.feature.content.grocery;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

import io.reactivex.rxjava3.functions.Consumer;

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
