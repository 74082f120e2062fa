package app.questionnaire;

import app.log.Optional;

import t7.w_2;

import R7.a_2;

import jalmelia.coupon.feature.content.survey.questionnaire_engine.model.QuestionnaireConfig;

import z8.Intrinsics;

/**
 * Process-wide channel. Configs passed to publish reach every subscriber of asObservable.
 */
public final class QuestionnaireBus {

    /**
     * Singleton instance. Use this to access the QuestionnaireBus and its functions.
     */
    public static final QuestionnaireBus instance = new QuestionnaireBus();

    public static final a_2 subject;

    static {
        a_2 create = a_2.f();
        Intrinsics.f(create, "create(...)");
        subject = create;
    }

    public final w_2 asObservable() {
        // clients should not be able to push data into our subject, so we're returning a hidden observable
        w_2 hide = subject.hide();
        Intrinsics.f(hide, "hide(...)");
        return hide;
    }

    public final void publish(QuestionnaireConfig config) {
        Intrinsics.g(config, "config");
        // Each config is wrapped in Optional before subscribers see it.
        subject.onNext(Optional.Companion.of(config));
    }
}
