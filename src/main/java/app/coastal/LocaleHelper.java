/*
 * Stores the chosen UI language and applies it to a Context. setLocale writes the language code to
 * the default shared preferences, then updateResources copies it to the FFMA_LANG preferences,
 * updates the given context's resources in place and returns a new context built for that
 * language. onAttach and getLanguage read the stored code, falling back to the device's default
 * language when none is saved.
 */
package app.coastal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Locale;

public class LocaleHelper {

    public static String getLanguage(Context context) {
        return getPersistedData(context, Locale.getDefault().getLanguage());
    }

    private static String getPersistedData(Context context, String defaultLanguage) {
        // getLanguage, onAttach and persist all use this same key; renaming it in one place only
        // would lose the saved choice.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("Locale.Helper.Selected.Language", defaultLanguage);
    }

    public static Context onAttach(Context context) {
        // Goes through setLocale, so the stored or default language is written back to preferences
        // on every attach.
        String lang = getPersistedData(context, Locale.getDefault().getLanguage());
        return setLocale(context, lang);
    }

    public static Context setLocale(Context context, String language) {
        persist(context, language);
        return updateResources(context, language);
    }

    private static void persist(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Locale.Helper.Selected.Language", language);
        editor.apply();
    }
    private static Context updateResources(Context context, String language) {
        Log.d("UpdateLang",language);
        Locale locale = new Locale(language);
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        // Writes a second copy under a separate preferences file and key, so readers of either
        // store see the same language.
        SharedPreferences pref = context.getSharedPreferences("FFMA_LANG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("LANGUAGE", language);
        editor.apply();

        // updateConfiguration changes the existing context's resources, while the returned context
        // carries the same configuration for callers that wrap a base context with it.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
