/*
 * Gives the screens typed access to the app's configuration, with defaults in place of missing
 * parts. Most getters walk from getConf through organization, configuration and purchase options.
 * A null link along the way yields an empty object, null, false or 0 rather than an exception.
 * Colours go through parseColor, whose cache, like the lazily loaded conf, is guarded by the
 * instance lock. Menu, settings, schedule and form lists are asked of AssetParser for the default
 * locale's language tag on each call, and a few values come straight from RemoteConfigHelper.
 */
package co.tallato.helpers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import co.tallato.AssetParser;
import co.tallato.ChildOrganization;
import co.tallato.Conf;
import co.tallato.Configuration;
import co.tallato.CustomerMobile;
import co.tallato.CustomerMobileApp;
import co.tallato.Organization;
import co.tallato.PurchaseOptions;
import co.tallato.data.entity.model.config.Theme;
import co.tallato.data.entity.model.config.Themes;
import co.tallato.domain.model.authentication.Formly;
import co.tallato.sdk.model.common.Action;
import co.tallato.sdk.model.common.BarcodeValidation;
import co.tallato.sdk.model.config.SupportedPaymentType;
import co.tallato.sdk.model.menu.MenuGroup;
import co.tallato.sdk.model.menu.MenuItem;
import co.tallato.sdk.model.more_info.MoreInfoList;
import co.tallato.sdk.model.payment_methods.PaymentsOrderName;
import co.tallato.sdk.model.settings.SettingsList;
import co.tallato.sdk.remote_config.RemoteConfigHelper;
import co.tallato.sdk.schedules.ScheduleItem;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the app configuration (conf.json through AssetParser, the menu and form assets, and the
 * remote config) for the screens. Colour strings are parsed once and kept.
 */
public class ConfHelper {

    /**
     * Order given to a payment type the configuration does not list, after every listed one.
     */
    private static final int UNLISTED_ORDER = 1000;

    private final Context context;
    private final AssetParser assetParser;
    private final RemoteConfigHelper remoteConfigHelper;
    /**
     * Maps each raw colour string to its parsed value, with unreadable strings stored as 0;
     * guarded by parseColor's lock.
     */
    private final Map<String, Integer> parsedColours = new HashMap<>();
    /**
     * The asset conf, loaded on first need and used only while the app holds none.
     */
    private Conf conf;

    public ConfHelper(Context context, AssetParser assetParser, RemoteConfigHelper remoteConfigHelper) {
        // Keeps the application context, so holding this helper does not keep an activity alive.
        this.context = context.getApplicationContext();
        this.assetParser = assetParser;
        this.remoteConfigHelper = remoteConfigHelper;
    }

    /**
     * The app's conf (the asset's until a downloaded one replaces it); the asset's where no app
     * keeps one.
     */
    private synchronized Conf getConf() {
        // The app's conf is checked on every call, so once it is set it takes precedence over the
        // cached asset copy.
        Conf appConf = CustomerMobileApp.Companion.getConf();
        if (appConf != null) {
            return appConf;
        }
        if (conf == null) {
            conf = assetParser.loadConf();
        }
        return conf;
    }

    @Nullable
    public Organization getOrganization() {
        return getConf() == null ? null : getConf().getOrganization();
    }

    @Nullable
    public String getOrganizationUuid() {
        Organization organization = getOrganization();
        return organization == null ? null : organization.getUuid();
    }

    @Nullable
    private CustomerMobile getCustomerMobile() {
        Conf conf = getConf();
        return conf == null || conf.getClients() == null ? null : conf.getClients().getCustomerMobile();
    }

    @NonNull
    private Configuration getConfiguration() {
        Organization organization = getOrganization();
        // A fresh Configuration stands in for a missing one, so the feature getters read its
        // defaults instead of failing on null.
        return organization == null || organization.getConfiguration() == null
                ? new Configuration() : organization.getConfiguration();
    }

    @NonNull
    private PurchaseOptions getPurchaseOptions() {
        PurchaseOptions purchaseOptions = getConfiguration().getPurchaseOptions();
        // An empty PurchaseOptions stands in for a missing one, so currency and payment lookups
        // need no null check.
        return purchaseOptions == null ? new PurchaseOptions() : purchaseOptions;
    }

    @Nullable
    public String clientId() {
        CustomerMobile customerMobile = getCustomerMobile();
        return customerMobile == null || customerMobile.getClient() == null
                ? null : customerMobile.getClient().getClientId();
    }

    public boolean isNotificationEnabled() {
        CustomerMobile customerMobile = getCustomerMobile();
        // Each of these flags is false when there is no customer-mobile entry.
        return customerMobile != null && customerMobile.getNotificationEnabled();
    }

    public boolean isAuthenticationNative() {
        CustomerMobile customerMobile = getCustomerMobile();
        return customerMobile != null && customerMobile.getNativeAuthentication();
    }

    public boolean isSignInLogoVisible() {
        CustomerMobile customerMobile = getCustomerMobile();
        return customerMobile != null && customerMobile.getSignInLogoVisible();
    }

    //********** Colours **********//

    /**
     * 0 (transparent) for a null or unreadable colour string.
     */
    @ColorInt
    public synchronized int parseColor(@Nullable String colour) {
        if (colour == null) {
            return 0;
        }
        // The cache is keyed by the untrimmed string, so " #FF0000" and "#FF0000" are cached apart
        // but parse alike.
        Integer parsed = parsedColours.get(colour);
        if (parsed == null) {
            try {
                // Color.parseColor accepts #RRGGBB, #AARRGGBB and some colour names, and throws
                // IllegalArgumentException for anything else.
                parsed = Color.parseColor(colour.trim());
            } catch (IllegalArgumentException e) {
                parsed = 0;
            }
            // Failures are cached as well, so a bad string is parsed only once.
            parsedColours.put(colour, parsed);
        }
        return parsed;
    }

    @NonNull
    private Theme theme(@Nullable Organization organization, String name) {
        Themes themes = organization == null || organization.getBranding() == null
                ? null : organization.getBranding().getThemes();
        Theme theme = null;
        if (themes != null) {
            // Any name other than the four listed picks the accent theme, which is how "accent" is
            // served.
            switch (name) {
                case "header": theme = themes.getHeader(); break;
                case "background": theme = themes.getBackground(); break;
                case "collection": theme = themes.getCollection(); break;
                case "data": theme = themes.getData(); break;
                default: theme = themes.getAccent(); break;
            }
        }
        // An empty Theme stands in for a missing one, so the colour getters never dereference
        // null.
        return theme == null ? new Theme() : theme;
    }

    private Theme theme(String name) {
        return theme(getOrganization(), name);
    }

    public int getHeaderThemePrimaryTextColor() { return parseColor(theme("header").getPrimaryTextColor()); }
    public int getHeaderThemeAccentColor() { return parseColor(theme("header").getAccentColor()); }
    public int getHeaderThemeBackgroundColor() { return parseColor(theme("header").getBackgroundColor()); }

    public int getBackgroundThemePrimaryTextColor() { return parseColor(theme("background").getPrimaryTextColor()); }
    public int getBackgroundThemeSecondaryTextColor() { return parseColor(theme("background").getSecondaryTextColor()); }
    public int getBackgroundThemeAccentColor() { return parseColor(theme("background").getAccentColor()); }
    public int getBackgroundThemeBackgroundColor() { return parseColor(theme("background").getBackgroundColor()); }

    public int getCollectionThemePrimaryTextColor() { return parseColor(theme("collection").getPrimaryTextColor()); }
    public int getCollectionThemeSecondaryTextColor() { return parseColor(theme("collection").getSecondaryTextColor()); }
    public int getCollectionThemeAccentColor() { return parseColor(theme("collection").getAccentColor()); }
    public int getCollectionThemeBackgroundColor() { return parseColor(theme("collection").getBackgroundColor()); }

    public int getDataThemePrimaryTextColor() { return parseColor(theme("data").getPrimaryTextColor()); }
    public int getDataThemeSecondaryTextColor() { return parseColor(theme("data").getSecondaryTextColor()); }
    public int getDataThemeAccentColor() { return parseColor(theme("data").getAccentColor()); }
    public int getDataThemeBackgroundColor() { return parseColor(theme("data").getBackgroundColor()); }

    public int getAccentThemePrimaryTextColor() { return parseColor(theme("accent").getPrimaryTextColor()); }
    public int getAccentThemeSecondaryTextColor() { return parseColor(theme("accent").getSecondaryTextColor()); }
    public int getAccentThemeAccentColor() { return parseColor(theme("accent").getAccentColor()); }
    public int getAccentThemeBacgroundColor() { return parseColor(theme("accent").getBackgroundColor()); }

    /**
     * The header background darkened by a fifth, as status bars sit darker than the toolbar.
     */
    public int getStatusBarColor() {
        // blendARGB at 0.2 moves each channel a fifth of the way toward black; e.g. a red channel
        // of 200 becomes 160.
        return ColorUtils.blendARGB(getHeaderThemeBackgroundColor(), Color.BLACK, 0.2f);
    }

    public int getIndicatorsError() {
        Organization organization = getOrganization();
        // Returns 0 when the branding or its indicators are absent.
        return organization == null || organization.getBranding() == null || organization.getBranding().getIndicators() == null
                ? 0 : parseColor(organization.getBranding().getIndicators().getError());
    }

    /**
     * The header background of the child organization with this uuid; 0 when none matches.
     */
    public int getOrganizationHeaderThemeColor(@Nullable String organizationUuid) {
        ChildOrganization child = getChildOrganization(organizationUuid);
        // A missing branding, theme set or header passes null to parseColor, which also gives 0.
        return child == null ? 0 : parseColor(child.getBranding() == null || child.getBranding().getThemes() == null
                || child.getBranding().getThemes().getHeader() == null
                ? null : child.getBranding().getThemes().getHeader().getBackgroundColor());
    }

    /**
     * The back arrow tinted with the header text colour.
     */
    public Drawable getUpArrowDrawable() {
        // mutate gives this drawable its own state, so the tint does not reach other users of the
        // same resource.
        Drawable drawable = ContextCompat.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material).mutate();
        drawable.setTint(getHeaderThemePrimaryTextColor());
        return drawable;
    }

    /**
     * Throws Resources.NotFoundException when no drawable has this name.
     */
    public Drawable getDrawableByName(String name) {
        // getIdentifier gives 0 for a name that has no drawable.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return ContextCompat.getDrawable(context, id);
    }

    //********** Organization **********//

    @Nullable
    private ChildOrganization getChildOrganization(@Nullable String organizationUuid) {
        Organization organization = getOrganization();
        if (organization == null || organizationUuid == null) {
            return null;
        }
        // The first child whose uuid equals the given one is returned.
        for (ChildOrganization child : organization.getChildOrganizations()) {
            if (organizationUuid.equals(child.getUuid())) {
                return child;
            }
        }
        return null;
    }

    public boolean isDisplayLongNameForOd(@Nullable String organizationUuid) {
        ChildOrganization child = getChildOrganization(organizationUuid);
        return child != null && child.getDisplayLongNameForOd();
    }

    @NonNull
    public List<String> getOrganizationFareMediumConfigs() {
        Organization organization = getOrganization();
        // An empty list stands in for a missing organization.
        return organization == null ? Collections.<String>emptyList() : organization.getFareMediumCardDetailsList();
    }

    //********** Purchase options **********//

    @Nullable
    public String getConfigurationPurchaseOptionsCurrencyCode() {
        return getPurchaseOptions().getCurrencyCode();
    }

    /**
     * An amount in cents with the currency symbol, e.g. -150 gives "-$1.50" in English.
     */
    public String getConfigurationPurchaseOptionsCurrencySymbol(int amount) {
        return formatAmount(amount, false, Locale.getDefault());
    }

    /**
     * With dropZeroCents a whole amount has no decimals, e.g. 500 gives "$5".
     */
    public String getConfigurationPurchaseOptionsCurrencySymbol(int amount, boolean dropZeroCents) {
        return formatAmount(amount, dropZeroCents, Locale.getDefault());
    }

    public String getConfigurationPurchaseOptionsEnglishCurrencySymbol(int amount) {
        return formatAmount(amount, false, Locale.ENGLISH);
    }

    private String formatAmount(int amount, boolean dropZeroCents, Locale locale) {
        // Decimals are dropped only when asked and the amount is whole; e.g. 550 with
        // dropZeroCents still shows two decimals, 5.50.
        int fractionDigits = dropZeroCents && amount % 100 == 0 ? 0 : 2;
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        format.setMinimumFractionDigits(fractionDigits);
        format.setMaximumFractionDigits(fractionDigits);
        String symbol = getPurchaseOptions().getCurrencySymbol();
        // BigDecimal.valueOf(x, 2) reads the cents as hundredths, and the sign is placed before
        // the symbol. Widening to long before abs keeps Integer.MIN_VALUE from staying negative.
        return (amount < 0 ? "-" : "") + (symbol == null ? "" : symbol)
                + format.format(BigDecimal.valueOf(Math.abs((long) amount), 2));
    }

    @NonNull
    public List<SupportedPaymentType> getSupportedPaymentTypes() {
        return getPurchaseOptions().getSupportedPaymentTypes();
    }

    /**
     * The configured order of a payment type; a type the configuration does not list comes last.
     */
    public int getOrderOf(@NonNull PaymentsOrderName paymentsOrderName) {
        for (SupportedPaymentType type : getSupportedPaymentTypes()) {
            // Compares the enum constant's name with the configured type, ignoring case; the first
            // match wins.
            if (paymentsOrderName.name().equalsIgnoreCase(type.getType())) {
                return type.getOrder();
            }
        }
        return UNLISTED_ORDER;
    }

    //********** Features **********//

    public boolean isV2PaymentMethodsEnabled() { return getConfiguration().getV2PaymentMethodsEnabled(); }
    /**
     * These flags come straight from the configuration, or from a default Configuration when none
     * is set.
     */
    public boolean isAdditionalCCFieldsRequired() { return getConfiguration().getAdditionalCCFieldsRequired(); }
    public boolean isTransferTimeEnabled() { return getConfiguration().getTransferTimeEnabled(); }
    public boolean isResendReceiptEnabled() { return getConfiguration().getResendReceiptEnabled(); }
    public boolean isEnableTransferPassInUseTicket() { return getConfiguration().getTransferPassInUseTicketEnabled(); }
    public boolean isSecurityQuestionsEnabled() { return getConfiguration().getSecurityQuestionsEnabled(); }

    @Nullable
    public Boolean blockAccessWithoutSecurityQuestions() {
        return getConfiguration().getBlockAccessWithoutSecurityQuestions();
    }

    public int getVoucherCodeLength() { return getConfiguration().getVoucherCodeLength(); }

    @NonNull
    public BarcodeValidation getBarcodeValidation() {
        BarcodeValidation barcodeValidation = getConfiguration().getBarcodeValidation();
        // An all-null BarcodeValidation stands in for a missing one, so getRefreshRate can be
        // called without a null check.
        return barcodeValidation == null ? new BarcodeValidation(null, null, null, null) : barcodeValidation;
    }

    /**
     * Seconds between two barcode payloads.
     */
    public String getQrCodeRefreshRate() { return getBarcodeValidation().getRefreshRate(); }

    //********** Remote config **********//

    public int getPinLength() { return remoteConfigHelper.getPinLength(); }
    /**
     * These values are read from the remote config on each call, not from conf.json.
     */
    public int getIncommMinValue() { return remoteConfigHelper.getIncommMinValue(); }
    public int getIncommMaxValue() { return remoteConfigHelper.getIncommMaxValue(); }
    public String getCountryCode() { return remoteConfigHelper.getCountryCode(); }
    public String getZipCode() { return remoteConfigHelper.getZipCode(); }

    //********** Dates **********//

    public SimpleDateFormat getDateDisplayFormat() {
        String pattern = getConfiguration().getDateDisplayFormat();
        // A new formatter is built per call because SimpleDateFormat keeps state between uses;
        // month/day/year is used when no pattern is configured.
        return new SimpleDateFormat(pattern == null ? "MM/dd/yyyy" : pattern, Locale.getDefault());
    }

    public SimpleDateFormat getTimeDisplayFormat() {
        String pattern = getConfiguration().getTimeDisplayFormat();
        return new SimpleDateFormat(pattern == null ? "h:mm a" : pattern, Locale.getDefault());
    }

    /**
     * "date, time" in the display formats; null for a time of 0 or less, which means never.
     */
    @Nullable
    public String getFormattedDateAndTime(long timeInMillis) {
        if (timeInMillis <= 0) {
            return null;
        }
        Date date = new Date(timeInMillis);
        // Both formats use the default locale and the default time zone.
        return getDateDisplayFormat().format(date) + ", " + getTimeDisplayFormat().format(date);
    }

    //********** Menus and forms **********//

    private String getLanguageCode() {
        // A BCP 47 tag such as "en-US", passed to every asset lookup below.
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * The entries of the navigation drawer.
     */
    public List<MenuItem> getNavigationMenuItems() {
        return assetParser.loadNavigationMenuItems(getLanguageCode());
    }

    /**
     * The title of the navigation item that opens this screen; null when none does.
     */
    @Nullable
    public String getNavigationMenuScreenTitleFromTheConfig(@NonNull String screen) {
        // Loads the whole menu on each call and returns the first item whose action screen
        // matches, ignoring case.
        for (MenuItem item : assetParser.loadNavigationMenuItems(getLanguageCode())) {
            if (item.getAction() != null && screen.equalsIgnoreCase(item.getAction().getScreen())) {
                return item.getTitle();
            }
        }
        return null;
    }

    /**
     * The title of the settings item for this screen (matchScreen) or action type (otherwise),
     * looked up in the signed-in or signed-out groups; null when none matches.
     */
    @Nullable
    public String getSettingsMenuScreenTitleFromTheConfig(boolean signedIn, boolean matchScreen, @NonNull String name) {
        SettingsList settings = assetParser.loadDefaultSettingsList(getLanguageCode());
        // signedIn chooses which set of groups is searched; the other set is not examined.
        for (MenuGroup group : signedIn ? settings.getSignedInMenuGroups() : settings.getSignedOutMenuGroups()) {
            for (MenuItem item : group.getMenuItems()) {
                Action action = item.getAction();
                // matchScreen chooses the field compared, the action's screen or its type; the
                // first match in group order wins.
                if (action != null && name.equalsIgnoreCase(matchScreen ? action.getScreen() : action.getType())) {
                    return item.getTitle();
                }
            }
        }
        return null;
    }

    public SettingsList getSupportedSettingsList() {
        return assetParser.loadDefaultSettingsList(getLanguageCode());
    }

    public MoreInfoList getSupportedMoreInfoList() {
        return assetParser.loadDefaultMoreInfoList(getLanguageCode());
    }

    public List<ScheduleItem> getScheduleItems() {
        return assetParser.loadScheduleItems(getLanguageCode());
    }

    public List<Formly> getSupportedFormlySignUpList() {
        return assetParser.loadDefaultSignUpFormList(getLanguageCode());
    }

    public List<Formly> getForgotPasswordForms() {
        return assetParser.loadDefaultForgotPasswordFormList(getLanguageCode());
    }

    public List<Formly> getChangePasswordForms() {
        return assetParser.loadDefaultChangePasswordFormList(getLanguageCode());
    }

    public List<Formly> getAccountManagementForms() {
        return assetParser.loadDefaultAccountManagementFormList(getLanguageCode());
    }

    public List<Formly> getNativeAppSupportForms() {
        return assetParser.loadNativeAppSupportFormList(getLanguageCode());
    }
}
