/*
 * Deserializes polymorphic questionnaire questions with Gson. It reads the JSON object's "type"
 * string, maps it to a concrete class through QuestionnaireQuestion.typeFactory, and lets the
 * context deserialize into that class. The deserializer only takes effect once registerAdapter has
 * been called on the GsonBuilder before the Gson instance is built.
 */
package jalmelia.coupon.feature.content.survey.questionnaire_engine

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import jalmelia.coupon.feature.content.survey.questionnaire_engine.model.QuestionnaireQuestion

class QuestionnaireQuestionDeserializer : JsonDeserializer<QuestionnaireQuestion> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): QuestionnaireQuestion {
        // The "type" field selects the concrete question class to deserialize into
        val type = json.asJsonObject.get("type").asString
        // A type string that typeFactory does not recognise (null result) fails fast with
        // IllegalArgumentException.
        val classType = QuestionnaireQuestion.typeFactory(type)
            ?: throw IllegalArgumentException("Unsupported question type: $type")
        // The adapter is registered for the exact QuestionnaireQuestion type, so deserializing
        // into the concrete subclass does not re-enter this method.
        return context.deserialize(json, classType)
    }

    companion object {
        fun registerAdapter(gsonBuilder: GsonBuilder) {
            gsonBuilder.registerTypeAdapter(
                QuestionnaireQuestion::class.java,
                QuestionnaireQuestionDeserializer()
            )
        }
    }
}
