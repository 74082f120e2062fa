package app.questionnaire;

import app.log.Optional;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

import jalmelia.coupon.feature.content.survey.questionnaire_engine.model.QuestionnaireConfig;

import kotlin.jvm.internal.Intrinsics;

/**
 * Process-wide channel. Configs passed to publish reach every subscriber of asObservable.
 */
public final class QuestionnaireBus {

    /**
     * Singleton instance. Use this to access the QuestionnaireBus and its functions.
     */
    public static final QuestionnaireBus instance = new QuestionnaireBus();

    public static final BehaviorSubject<Optional<QuestionnaireConfig>> subject;

    static {
        BehaviorSubject<Optional<QuestionnaireConfig>> create = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        subject = create;
    }

    public final Observable<Optional<QuestionnaireConfig>> asObservable() {
        // clients should not be able to push data into our subject, so we're returning a hidden observable
        Observable<Optional<QuestionnaireConfig>> hide = subject.hide();
        Intrinsics.checkNotNullExpressionValue(hide, "hide(...)");
        return hide;
    }

    public final void publish(QuestionnaireConfig config) {
        Intrinsics.checkNotNullParameter(config, "config");
        // Each config is wrapped in Optional before subscribers see it.
        subject.onNext(Optional.Companion.of(config));
    }
}
