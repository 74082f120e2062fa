/*
 * Keeps the device's locale tag in memory and stores it in the "m2m_keywords" shared preferences
 * under "language". getLanguage loads it once on first use. isLanguageChanged compares the cached
 * tag with the current default locale, then stores the current one, so a second call straight
 * after returns false.
 */
package com.nortafen

import android.content.Context
import com.nortafen.m2m.internal.State
import java.util.Locale

object UserLanguage {


    private var language: String? = null

    fun getLanguage(): String? {
        if(language==null){
            loadLanguage()
        }
        return language
    }

    fun isLanguageChanged():Boolean {
        // If nothing was loaded yet, language is null, the comparison is false and the result is
        // true.
        var result= !language.equals(Locale.getDefault().toLanguageTag())
        saveLanguage()
        return result
    }

    fun loadLanguage() {
        if (language == null) {
            try {
                val preferences = State.instance().context.getSharedPreferences("m2m_keywords", Context.MODE_PRIVATE)
                language = preferences.getString("language", null)
                if(language==null){
                    saveLanguage()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun saveLanguage() {
        language=Locale.getDefault().toLanguageTag()
        try {
            val preferences = State.instance().context.getSharedPreferences("m2m_keywords", Context.MODE_PRIVATE)
            preferences.edit().putString("language", language).commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
