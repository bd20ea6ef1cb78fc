/*
 * Static helpers for the UI: shared int and key constants, font lookup, bulk enabling or showing
 * of views, and switching the app between Arabic and English. changeLanguageInto writes the chosen
 * locale into both the resource configuration and the JVM default locale. toggleLanguage and
 * getFont both read that default back, so their results follow the last switch made through this
 * class.
 */
package com.cyrerix.www.wlo_aya.Utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.cyrerix.www.wlo_aya.R;

import java.util.Locale;

public class AppUtils {

    // single admin group member
    public interface CONSTANTS {
        String GROUP_OBJECT = "group_object";
        String GROUP_ID = "group_id";
        String MEMBER_ID = "member_id";
        String ACCESS_ID = "group_access";
        String MEMBER_STATUS = "member_status";
        int ADMIN = 0;
        int MEMBER = 1;

        // access mode
        int ADD = 2;
        int EDIT = 3;
    }

    // return Typeface object from a font resource id
    public static Typeface getFontType(Context context, int fontType) {
        // fontType must be a font resource id such as R.font.droid_sans_eng; ResourcesCompat
        // throws Resources.NotFoundException for an id that does not exist.
        return ResourcesCompat.getFont(context, fontType);
    }


    // takes a set of views and modify the enable of them
    public static void modifyEnable(Boolean enable, View... views) {
        // Null entries in the array are skipped; enable is unboxed once per view, so a null
        // Boolean throws as soon as a non-null view is reached.
        for (View view : views) {
            if (view != null) view.setEnabled(enable);
        }
    }

    // takes a set of views and modify the visibility of them
    public static void modifyVisibility(int visibility, View... views) {
        // The value is passed through unchecked, so it should be View.VISIBLE, View.INVISIBLE or
        // View.GONE; null entries are skipped.
        for (View view : views) {
            if (view != null) view.setVisibility(visibility);
        }
    }

    public interface LANGUAGE {
        int ARABIC = 0;
        int ENGLISH = 1;
    }

    public static void changeLanguageInto(Context context, String language) {

        Resources res = context.getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Lower-casing makes "AR" and "ar" give the same locale.
        Locale locale = new Locale(language.toLowerCase());
        conf.setLocale(locale);
        conf.locale = locale;
        // toggleLanguage and getFont read the JVM default locale, so without this line they would
        // still see the previous language after a switch.
        Locale.setDefault(locale);
        // Applies the changed configuration to this Resources object, so strings and layouts
        // loaded through it afterwards use the new locale.
        res.updateConfiguration(conf, dm);
    }

    public static void toggleLanguage(Context context) {

        String currentLanguage = Locale.getDefault().getLanguage().toLowerCase();
        // Only "ar" and "en" are switched; under any other default language, such as "fr", the
        // call changes nothing.
        switch (currentLanguage) {
            case "ar":
                changeLanguageInto(context, "en");
                break;
            case "en":
                changeLanguageInto(context, "ar");
                break;
        }
    }

    public static Typeface getFont(Context context) {

        String currentLanguage = Locale.getDefault().getLanguage().toLowerCase();
        Typeface font;
        // Any language other than ar or en, for example "fr", gets the bold English font.
        switch (currentLanguage) {
            case "ar":
                font = ResourcesCompat.getFont(context, R.font.droid_sans_arabic);
                break;
            case "en":
                font = ResourcesCompat.getFont(context, R.font.droid_sans_eng);
                break;
            default:
                font = ResourcesCompat.getFont(context, R.font.droid_sans_eng_bold);
                break;
        }

        return font;
    }

    public static Typeface getBoldFont(Context context) {
        return ResourcesCompat.getFont(context, R.font.droid_sans_eng_bold);
    }
}
