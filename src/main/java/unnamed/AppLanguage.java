/*
 * Keeps the app's chosen display language in the "state" preferences under "app_language" and
 * turns it into a locale for a context. applyLocale reads the saved tag through getSavedLanguage,
 * sets it as the default locale, updates the application's resources and returns a context built
 * with the new configuration. getLanguageName maps a tag to its label from the fixed languages
 * list.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class AppLanguage {
   /**
    * Pairs of tag and native label, with the tag in first and the label in second; getLanguageName
    * searches it from the start.
    */
   public static final List languages;

   public static final String getSavedLanguage(Context context) {
      SharedPreferences prefs = context.getSharedPreferences("state", 0);
      // When nothing is saved the empty default comes back, so callers get "" rather than null.
      String saved = prefs.getString("app_language", "");
      String result;
      if (saved != null) {
         result = saved;
      } else {
         result = "";
      }

      return result;
   }

   public static final String getLanguageName(String code) {
      Iterator iterator = languages.iterator();
      Object match;

      while(true) {
         if (iterator.hasNext()) {
            Object element = iterator.next();
            // Exact match on the tag, and the first match wins, so "pt" does not find "pt-BR".
            if (!Intrinsics.areEqual(((MenuItem)element).first, code)) {
               continue;
            }

            match = element;
            break;
         }

         match = null;
         break;
      }

      MenuItem entry = (MenuItem)match;
      String name;
      if (entry != null) {
         name = (String)entry.second;
      } else {
         // A tag not in the list, such as "ja", gives null.
         name = null;
      }

      return name;
   }

   public static final Context applyLocale(Context base) {
      // an empty saved language means the device's own locale
      String saved = getSavedLanguage(base);
      // A saved tag such as "pt-BR" is parsed as a BCP 47 language tag, giving Portuguese with
      // region BR.
      Locale locale = saved.length() == 0 ? Resources.getSystem().getConfiguration().getLocales().get(0) : Locale.forLanguageTag(saved);
      Locale.setDefault(locale);
      // The current configuration is copied so that only the locale and the layout direction
      // change; the direction follows the locale, so a right-to-left language flips it.
      Configuration cfg = new Configuration(base.getResources().getConfiguration());
      cfg.setLocale(locale);
      cfg.setLayoutDirection(locale);
      Context appContext = base.getApplicationContext();
      if (appContext != null) {
         Resources resources = appContext.getResources();
         if (resources != null) {
            // The application's own resources are updated as well, so text loaded through the
            // application context follows the chosen language.
            resources.updateConfiguration(cfg, resources.getDisplayMetrics());
         }
      }

      // The returned context carries the locale; the base context keeps its old configuration, so
      // callers must use the result.
      Context configured = base.createConfigurationContext(cfg);
      return configured;
   }

   static {
      languages = Lists.listOf(new MenuItem[]{new MenuItem("en", "English"), new MenuItem("th", "ไทย"), new MenuItem("zh-CN", "简体中文"), new MenuItem("es", "Español"), new MenuItem("pt-BR", "Português (Brasil)"), new MenuItem("fr", "Français"), new MenuItem("de", "Deutsch"), new MenuItem("it", "Italiano"), new MenuItem("nl", "Nederlands"), new MenuItem("pl", "Polski"), new MenuItem("tr", "Türkçe"), new MenuItem("ru", "Русский")});
   }
}
