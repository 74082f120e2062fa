package app.questionnaire;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import jalmelia.coupon.feature.content.survey.questionnaire_engine.model.QuestionnaireQuestion;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Deserializer for QuestionnaireQuestions. Picks the concrete question type from the "type" field
 * and throws if that type is not supported.
 */
public final class QuestionnaireQuestionDeserializer implements JsonDeserializer<QuestionnaireQuestion> {

    public static final DeserializerRegistrar Companion = new DeserializerRegistrar(null);

    @Override
    public QuestionnaireQuestion deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(typeOfT, "typeOfT");
        Intrinsics.checkNotNullParameter(context, "context");

        // The json must be an object with a "type" field. A non-object throws
        // IllegalStateException, and a missing field fails at getAsString.
        String str = json.getAsJsonObject().get("type").getAsString();
        Intrinsics.checkNotNull(str);
        Type typeFactory = QuestionnaireQuestion.Companion.typeFactory(str);
        if (typeFactory != null) {
            // Deserializing as the concrete type rather than QuestionnaireQuestion keeps Gson from
            // routing the element back into this deserializer.
            Object deserialize = context.deserialize(json, typeFactory);
            Intrinsics.checkNotNullExpressionValue(deserialize, "deserialize(...)");
            return (QuestionnaireQuestion) deserialize;
        }

        // An unknown type fails the whole parse instead of being skipped.
        throw new IllegalArgumentException("Unsupported question type: " + str);
    }

    /**
     * Registers deserializers for QuestionnaireQuestions with the provided GsonBuilder.
     *
     * @see QuestionnaireQuestionDeserializer
     */
    public static final class DeserializerRegistrar {
        public DeserializerRegistrar() { }

        /**
         * Only the exact QuestionnaireQuestion type is matched. Fields declared as a subclass do
         * not use this deserializer.
         */
        public final void register(GsonBuilder gsonBuilder) {
            Intrinsics.checkNotNullParameter(gsonBuilder, "gsonBuilder");

            // Teach Gson how to deserialize QuestionnaireQuestion by deserializing to the proper QuestionnaireQuestion subclass
            gsonBuilder.registerTypeAdapter(QuestionnaireQuestion.class, new QuestionnaireQuestionDeserializer());
        }

        public DeserializerRegistrar(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
