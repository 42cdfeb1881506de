/*
 * Loads JSON files bundled in the app's assets and parses them with the shared Gson into config,
 * menu, schedule, settings, country and form models. Files whose name holds a %s go through
 * getClazz, which fills in locale codes one after another until a file can be read. conf.json,
 * countries.json and states_us.json are read directly. readAssetFile returns null when an asset
 * cannot be opened or read, and that null is the signal getClazz uses to move on to the next
 * candidate.
 */
package co.tallato;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.tallato.add_payment_card.Items;
import co.tallato.domain.model.authentication.Formly;
import co.tallato.domain.model.common.BMResponse;
import co.tallato.helpers.GsonFactory;
import co.tallato.Conf;
import co.tallato.sdk.model.menu.MenuItem;
import co.tallato.sdk.model.more_info.MoreInfoList;
import co.tallato.sdk.model.navigationitems.NavigationItems;
import co.tallato.sdk.model.settings.SettingsList;
import co.tallato.sdk.schedules.ScheduleItem;
import co.tallato.sdk.schedules.Schedules;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class AssetParser {

    /**
     * The application context set in the constructor; it is used only to open asset files.
     */
    private final Context context;

    /**
     * getClazz fills %s with a locale code, so schedules_%s.json becomes schedules_fr-CA.json,
     * then schedules_fr.json and so on.
     */
    private static final String SCHEDULE_ITEMS = "schedules_%s.json";
    private static final String NAVIGATION_ITEMS = "navigation_%s.json";
    private static final String FARE_MEDIUM_CARD_DETAILS = "fare_medium_card_details_%s.json";
    private static final String CONF = "conf.json";
    private static final String FORMLY_SIGN_IN = "formly_sign_in_%s.json";
    private static final String FORMLY_FORGOT_PASSWORD = "formly_forgot_password_%s.json";
    private static final String FORMLY_NATIVE_APP_SUPPORT = "app_support_%s.json";
    private static final String FORMLY_SIGN_UP = "formly_sign_up_%s.json";
    private static final String FORMLY_CHANGE_PASSWORD = "formly_change_password_%s.json";
    private static final String FORMLY_ACCOUNT_MANAGEMENT = "formly_account_management_%s.json";
    private static final String FORMLY_VOUCHER_CODE = "formly_voucher_code_%s.json";
    private static final String COUNTRIES = "countries.json";
    private static final String STATES_US = "states_us.json";
    private static final String SETTINGS = "settings_%s.json";
    private static final String MORE_INFO = "more_menu_%s.json";

    @Inject
    public AssetParser(Context context) {
        // Stores the application context rather than the one passed in, because this singleton
        // lives as long as the app does.
        this.context = context.getApplicationContext();
    }

    private Gson getGson() {
        return GsonFactory.getGson();
    }

    @Nullable
    private String readAssetFile(@NonNull String fileName) {
        // Stays null if opening or reading throws IOException, so callers get null instead of an
        // exception.
        String jsonString = null;

        try {
            InputStream inputStream = this.context.getResources().getAssets().open(fileName);

            // The buffer is sized from available() and filled by a single read call; the bytes are
            // then decoded as UTF-8.
            int size = inputStream.available();

            byte[] buffer = new byte[size];

            inputStream.read(buffer);

            inputStream.close();

            jsonString = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            // The failure is only logged, and the method goes on to return null.
            Timber.e(ex.toString());
        }

        return jsonString;
    }

    public Conf loadConf() {
        String json = readAssetFile(CONF);

        // If conf.json could not be read, json is null, and Gson's fromJson returns null for a
        // null string.
        return getGson().fromJson(json, Conf.class);
    }

    @NonNull
    public List<MenuItem> loadNavigationMenuItems(@NonNull String languageCode) {
        return getClazz(NAVIGATION_ITEMS, languageCode, NavigationItems.class)
                .getNavigationItems();
    }

    @NonNull
    public List<ScheduleItem> loadScheduleItems(@NonNull String languageCode) {
        // loadScheduleItems and getGTFSURL each read and parse the schedules file anew, because
        // the parsed Schedules object is not kept.
        return getClazz(SCHEDULE_ITEMS, languageCode, Schedules.class)
                .getSchedule_items();
    }

    @NonNull
    public String getGTFSURL(@NonNull String languageCode) {
        return getClazz(SCHEDULE_ITEMS, languageCode, Schedules.class).getGtfs_url();
    }

    @NonNull
    public MoreInfoList loadDefaultFareMediumCardDetails(@NonNull String languageCode) {
        return getClazz(FARE_MEDIUM_CARD_DETAILS, languageCode, MoreInfoList.class);
    }

    @NonNull
    public SettingsList loadDefaultSettingsList(@NonNull String languageCode) {
        return getClazz(SETTINGS, languageCode, SettingsList.class);
    }

    @NonNull
    public MoreInfoList loadDefaultMoreInfoList(@NonNull String languageCode) {
        return getClazz(MORE_INFO, languageCode, MoreInfoList.class);
    }

    @NonNull
    public List<Formly> loadDefaultSignInFormList(@NonNull String languageCode) {
        // Each formly loader parses its file as a BMResponse envelope and returns the formly list
        // held in its data part; these loaders differ only in the file pattern.
        return getClazz(FORMLY_SIGN_IN, languageCode, BMResponse.class).getData().getFormly();
    }

    @NonNull
    public List<Formly> loadDefaultForgotPasswordFormList(@NonNull String languageCode) {
        return getClazz(FORMLY_FORGOT_PASSWORD, languageCode, BMResponse.class).getData().getFormly();
    }

    @NonNull
    public List<Formly> loadDefaultVoucherCodeFormList(@NonNull String languageCode) {
        return getClazz(FORMLY_VOUCHER_CODE, languageCode, BMResponse.class).getData().getFormly();
    }

    public List<Formly> loadDefaultSignUpFormList(String languageCode) {
        return getClazz(FORMLY_SIGN_UP, languageCode, BMResponse.class).getData().getFormly();
    }

    public List<Formly> loadDefaultChangePasswordFormList(String languageCode) {
        return getClazz(FORMLY_CHANGE_PASSWORD, languageCode, BMResponse.class).getData().getFormly();
    }

    public List<Formly> loadDefaultAccountManagementFormList(String languageCode) {
        return getClazz(FORMLY_ACCOUNT_MANAGEMENT, languageCode, BMResponse.class).getData().getFormly();
    }

    public List<Items> loadCountries() {
        String json = readAssetFile(COUNTRIES);
        // The anonymous TypeToken subclass captures the generic type List<Items>, which a plain
        // class literal cannot express because of erasure.
        Type collectionType = new TypeToken<List<Items>>() {

        }.getType();
        return getGson().fromJson(json, collectionType);
    }

    public List<Items> loadStates() {
        String json = readAssetFile(STATES_US);
        Type collectionType = new TypeToken<List<Items>>() {

        }.getType();
        return getGson().fromJson(json, collectionType);
    }

    public List<Formly> loadNativeAppSupportFormList(String languageCode) {
        return getClazz(FORMLY_NATIVE_APP_SUPPORT, languageCode, BMResponse.class).getData().getFormly();
    }

    //********** Private methods **********//

    // Tries the full locale, then the language alone, then "en", then "en-US".
    private <T> T getClazz(String fileName, String languageCode, Class<T> clazz) {
        String json;

        Locale currentLocale = Locale.getDefault();

        // The first candidate comes from the default locale as language, then "-", then country,
        // e.g. fr and CA give fr-CA; an empty country gives "fr-".
        String preferredLocaleText = currentLocale.getLanguage() + "-" +
                currentLocale.getCountry();

        Timber.e("localeCode: " + preferredLocaleText);

        json = readAssetFile(String.format(fileName, preferredLocaleText));

        if (json != null) {
            return getGson().fromJson(json, clazz);
        }

        // Cuts at the first "-" to keep only the language, e.g. fr-CA becomes fr. The "-" added
        // above means indexOf always finds one here.
        String localeText = preferredLocaleText.substring(0, preferredLocaleText.indexOf("-"));
        json = readAssetFile(String.format(fileName, localeText));

        if (json != null) {
            return getGson().fromJson(json, clazz);
        }

        json = readAssetFile(String.format(fileName, "en"));

        if (json != null) {
            return getGson().fromJson(json, clazz);
        }

        Timber.d("Did not find any preferred language file, falling back to English");
        // The last candidate is passed to Gson whether or not it was read; there is no further
        // fallback after en-US.
        json = readAssetFile(String.format(fileName, "en-US"));

        return getGson().fromJson(json, clazz);
    }
}
