package app.locale;

import java.util.Locale;
import java.util.TimeZone;

// Uses the device's default time zone and locale.
public final class DeviceLocaleProvider implements LocaleProvider {

    /*
     * Interface Methods
     */

    @Override
    public final String getTimeZoneId() {

        return TimeZone.getDefault().getID();
    }

    @Override
    public final String getLanguageCode() {

        // getLanguage() returns a lowercase ISO 639 code, or an empty string when the locale has
        // no language.
        return Locale.getDefault().getLanguage();
    }
}
