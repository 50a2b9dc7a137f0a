/*
 * Saves the chosen UI language code in private shared preferences and builds a Context whose
 * configuration uses that locale. setLanguage writes the code, and applyLanguage reads it back
 * through getCurrentLanguage, so a new choice takes effect only on a later applyLanguage call.
 */
package com.example.signalandsystemapp.util

import android.content.Context
import android.content.res.Configuration

import java.util.Locale

object LanguageManager {
    private const val PREF_NAME = "language_prefs"
    private const val KEY_LANGUAGE = "selected_language"

    enum class Language(val displayName: String, val code: String) {
        CHINESE("中文", "zh"),
        ENGLISH("English", "en")
    }

    fun getCurrentLanguage(context: Context): Language {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val code = prefs.getString(KEY_LANGUAGE, Language.CHINESE.code)
        // A missing or unknown stored code falls back to CHINESE, so a stored "fr" yields CHINESE.
        return Language.values().find { it.code == code } ?: Language.CHINESE
    }

    fun setLanguage(context: Context, language: Language) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate getCurrentLanguage already sees the new code.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_LANGUAGE, language.code)
            .apply()
    }

    fun applyLanguage(context: Context): Context {
        val language = getCurrentLanguage(context)
        val locale = Locale(language.code)
        // This changes the process-wide default locale, not just the returned context.
        Locale.setDefault(locale)
        // The configuration is copied so the caller's own context configuration is not changed.
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }

    fun getSupportedLanguages(): List<Language> {
        return Language.values().toList()
    }

    /**
     * Returns null unless a display name matches exactly.
     */
    fun getLanguageByDisplayName(displayName: String): Language? {
        return Language.values().find { it.displayName == displayName }
    }
}
