/*
 * Forwards the app's analytics calls, declared by AbstractAnalyticsPlatform, to Firebase Analytics
 * as named events with Bundle parameters. initializeAnalyticsPlatform must run first: it fills the
 * single firebaseAnalytics field, and every event method checks that field with ?.let, so calls
 * made earlier are dropped without error. Each event method builds a fresh Bundle and copies its
 * arguments under fixed keys. It adds error_message only for a non-empty message, cut to 100
 * characters by trimToLimit, and then logs exactly one event. The sign-in, sign-up and sign-out
 * paths also rewrite the login_status user property from TallatoSDK before logging. Event names
 * are string literals, and several differ from the method names, so the strings, not the Kotlin
 * names, decide what reaches Firebase.
 */
package co.tallato.analytics

import android.app.Application
import android.os.Bundle

import co.tallato.sdk.TallatoSDK

import com.google.firebase.analytics.FirebaseAnalytics

// Firebase Analytics Adapter
class FirebaseAnalyticsAdapter : AbstractAnalyticsPlatform() {
    /**
     * Stays null until initializeAnalyticsPlatform runs, and nothing in this class sets it back to
     * null. Once it is filled, every later event call reaches Firebase.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * After the first call, later calls do nothing, because the null check skips the body once the
     * field is filled. Both Firebase lookups use the application context rather than the context
     * of any activity.
     */
    override fun initializeAnalyticsPlatform(application: Application) {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(application.applicationContext)
            // Analytics collection is switched on here, once, at the first initialization. It is
            // requested through a second getInstance call rather than through the field assigned
            // on the line above.
            FirebaseAnalytics.getInstance(application.applicationContext).setAnalyticsCollectionEnabled(true)
        }
    }

    /**
     * Cuts a string to at most 100 characters, counted as UTF-16 code units by Kotlin's length. A
     * 150-character message keeps characters 0 through 99, while one of 100 characters or fewer
     * comes back unchanged. Every error_message parameter passes through here, and no other
     * parameter is cut.
     */
    private fun trimToLimit(string: String): String {
        return if (string.length > 100) string.substring(0, 100) else string
    }

    /**
     * Writes login_status as the text "true" or "false", read from TallatoSDK at the moment of
     * the call. Does nothing before initialization.
     */
    private fun updateUserProperty() {

        // The field is checked before TallatoSDK is consulted, so a call made before
        // initialization returns without asking TallatoSDK for the login state at all.
        if(firebaseAnalytics != null) {
            firebaseAnalytics!!.setUserProperty("login_status", if (TallatoSDK.isLoggedIn()) "true" else "false")
        }

    }

    /**
     * The page title is stored under notification_title, the same key that the notification detail
     * events use for their titles.
     */
    override fun webViewPageDisplayed(title: String) {
        firebaseAnalytics?.let {analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("notification_title", title)
            analytics.logEvent("web_view_page_displayed", params)
        }
    }

    /**
     * The argument is stored under the generic source key, not under a key named after the
     * tutorial screen.
     */
    override fun tutorialScreenDisplayed(ticketStorageTutorialScreen: String) {
        firebaseAnalytics?.let {analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("source", ticketStorageTutorialScreen)
            analytics.logEvent("tutorial_screen_displayed", params)
        }
    }

    /**
     * The pressed button's label is stored under item_name, the key that moreInfoOptionSelected
     * also uses for its menu_item_selected event.
     */
    override fun tutorialButtonPressed(button: String) {
        firebaseAnalytics?.let {analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("item_name", button)
            analytics.logEvent("tutorial_button_pressed", params)
        }
    }


    /**
     * login_status is rewritten before the field check and before sign_in is logged, so the
     * property shows TallatoSDK's state at this call, whatever the status argument says. origin
     * may be null and is stored under from as given.
     */
    override fun signIn(origin: String?, signInType: String, status: String, errorMessage: String?) {
        updateUserProperty()
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("from", origin)
            params.putString("type", signInType)
            params.putString("status", status)
            // A null or empty errorMessage leaves error_message out of the Bundle entirely, rather
            // than sending an empty value. For example, an errorMessage of "" yields a Bundle
            // holding only from, type and status, while a 250-character message is sent as its
            // first 100 characters. The same check repeats in every event below that takes an
            // error message.
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("sign_in", params)
        }
    }

    /**
     * Events with no arguments still pass an empty Bundle rather than null, so every event in this
     * class is logged through the same logEvent form.
     */
    override fun signInScreenDisplayed() {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            analytics.logEvent("sign_in_screen_displayed", params)
        }
    }

    override fun signUpScreenDisplayed() {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            analytics.logEvent("sign_up_screen_displayed", params)
        }
    }

    override fun signUp(accountSignUpDuration: Long, formFillDuration: Long, status: String, errorMessage: String?) {
        // login_status is refreshed from TallatoSDK before sign_up is logged, as in signIn.
        updateUserProperty()
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // Both durations are written as longs exactly as received. No unit conversion happens
            // here, so the unit is whatever the caller measured in.
            params.putLong("account_sign_up_duration", accountSignUpDuration)
            params.putLong("form_fill_duration", formFillDuration)
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("sign_up", params)
        }
    }

    /**
     * Unlike signIn and signUp, this path leaves login_status untouched.
     */
    override fun forgotPassword(status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("forgot_password", params)
        }
    }

    /**
     * login_status is refreshed before sign_out is logged, so it records whatever login state
     * TallatoSDK reports at this moment.
     */
    override fun signOut(type: Int) {
        updateUserProperty()
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // type is an Int and is written with putInt, unlike the string type values in the
            // other events.
            params.putInt("type", type)
            analytics.logEvent("sign_out", params)
        }
    }

    override fun storeScreenDisplayed(source: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // source is nullable and is passed straight to putString. No default is substituted
            // when it is null, and the same holds for every nullable string argument in this
            // class.
            params.putString("source", source)
            analytics.logEvent("store_screen_displayed", params)
        }
    }

    override fun filterLoadingCompleted(status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            // The event name uses the plural filters_ prefix, unlike the method name, so renaming
            // the method would not change what reaches Firebase.
            analytics.logEvent("filters_loading_completed", params)
        }
    }

    override fun filterApplied(groupName: String?, groupUuid: String?, valueName: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("group_name", groupName)
            params.putString("group_uuid", groupUuid)
            params.putString("value_name", valueName)
            // Logged as filters_selected. All three values are nullable and are stored without
            // checks.
            analytics.logEvent("filters_selected", params)
        }
    }

    override fun productsLoadingCompleted(forceReload: Int, status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // forceReload is an Int flag stored under force_reloaded. The same key and type appear
            // in paymentMethodsLoaded, cloudPassesLoaded and devicePassesLoaded.
            params.putInt("force_reloaded", forceReload)
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("products_loading_completed", params)
        }
    }

    override fun addToCart(productName: String?, productUuid: String?, quantity: Int, price: Double) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("product_name", productName)
            params.putString("product_uuid", productUuid)
            params.putInt("quantity", quantity)
            params.putDouble("price", price)
            // sum is computed here rather than passed in. Price 2.5 with quantity 3 gives 7.5, and
            // quantity 0 gives 0.0; multiplying the Double by the Int quantity yields a Double.
            params.putDouble("sum", price * quantity)
            analytics.logEvent("add_to_cart", params)
        }
    }

    override fun changeFilter() {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // change_filter and clear_filter carry no parameters, so only the event name records
            // which of the two actions happened.
            analytics.logEvent("change_filter", params)
        }
    }

    override fun clearFilter() {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            analytics.logEvent("clear_filter", params)
        }
    }

    override fun expressCheckout(productName: String?, productUuid: String?, quantity: Int, price: Double, type: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("product_name", productName)
            params.putString("product_uuid", productUuid)
            params.putInt("quantity", quantity)
            params.putDouble("price", price)
            // Uses the same sum rule as addToCart. The extra type parameter is the only difference
            // in the Bundle, and the event name carries a feature_ prefix.
            params.putDouble("sum", price * quantity)
            params.putString("type", type)
            analytics.logEvent("feature_express_checkout", params)
        }
    }

    override fun cartScreenDisplayed(source: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("source", source)
            analytics.logEvent("shopping_cart_screen_displayed", params)
        }
    }

    override fun viewStoreSelected() {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            analytics.logEvent("view_store_selected", params)
        }
    }

    override fun itemRemoved(productName: String?, productUuid: String?, quantity: Int, price: Double) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("product_name", productName)
            params.putString("product_uuid", productUuid)
            params.putInt("quantity", quantity)
            params.putDouble("price", price)
            // Uses the same four product keys and the same computed sum as addToCart, so the add
            // and remove events share their parameter names key for key.
            params.putDouble("sum", price * quantity)
            analytics.logEvent("cart_item_removed", params)
        }
    }

    override fun checkoutScreenDisplayed(source: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("source", source)
            analytics.logEvent("checkout_screen_displayed", params)
        }
    }

    override fun defaultPaymentLoading(paymentType: String?, cardType: String?, status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // paymentType is stored under the short key type and cardType under card_type, the
            // same pair of keys that paymentMethodAdded uses.
            params.putString("type", paymentType)
            params.putString("card_type", cardType)
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("default_payment_loading_completed", params)
        }
    }

    override fun addPaymentSelected(source: String) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("source", source)
            analytics.logEvent("add_payment_selected", params)
        }
    }

    override fun paymentMethodChanged(origin: String?, paymentType: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // origin is stored under source here, not under from as it is in signIn.
            params.putString("source", origin)
            params.putString("type", paymentType)
            analytics.logEvent("payment_method_changed", params)
        }
    }

    override fun updateOptionSelected() {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            analytics.logEvent("update_option_selected", params)
        }
    }

    override fun promoCodeApplied(screen: String?, promoCode: String?, status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // The screen argument is stored under source. promoCode is sent as given, without
            // cutting, because trimToLimit applies only to error messages.
            params.putString("source", screen)
            params.putString("promo_code", promoCode)
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("promo_code_applied", params)
        }
    }

    override fun orderPlaced(orderQuantity: Int, orderTotal: Double, orderId: String?, orderType: String, productUuidList: String?, status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putInt("quantity", orderQuantity)
            params.putDouble("total", orderTotal)
            params.putString("order_id", orderId)
            params.putString("order_type", orderType)
            // productUuidList arrives as one prebuilt string and is stored under
            // product_uuid_list_str without splitting or cutting. The total comes from the caller
            // and is not checked against the quantity.
            params.putString("product_uuid_list_str", productUuidList)
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            // Logged as place_order, not under a name matching the method.
            analytics.logEvent("place_order", params)
        }
    }

    override fun productPurchased(uuid: String?, name: String?, price: Double, sum: Double, quantity: Int) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("product_uuid", uuid)
            params.putString("product_name", name)
            params.putDouble("price", price)
            // Unlike addToCart, sum is taken from the caller rather than computed, so it need not
            // equal price times quantity.
            params.putDouble("sum", sum)
            params.putInt("quantity", quantity)
            analytics.logEvent("product_purchased", params)
        }
    }

    override fun paymentMethodsLoaded(count: Int, forceReload: Int, status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // count is sent as given, so an empty list is logged as count 0 like any other value.
            params.putInt("count", count)
            params.putInt("force_reloaded", forceReload)
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("payment_methods_loaded", params)
        }
    }

    override fun paymentMethodRemoved(type: String?, status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("type", type)
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            // Logged as remove_payment_method.
            analytics.logEvent("remove_payment_method", params)
        }
    }

    override fun paymentMethodAdded(type: String?, cardType: String?, status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("type", type)
            params.putString("card_type", cardType)
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("new_payment_method_added", params)
        }
    }

    override fun featureScanCardSelected() {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // No parameters; the event records only that the option was chosen.
            analytics.logEvent("feature_scan_card_selected", params)
        }
    }

    override fun loadMoney(source: String?, amount: Double, status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("source", source)
            // amount is a Double written as received, with no rounding applied.
            params.putDouble("amount", amount)
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("load_money", params)
        }
    }

    override fun saveAutoLoad(source: String?, amount: Double, thresholdBalance: Double, status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("source", source)
            params.putDouble("amount", amount)
            // thresholdBalance is stored beside amount under threshold_balance. The two values are
            // not compared here.
            params.putDouble("threshold_balance", thresholdBalance)
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("save_auto_load", params)
        }
    }

    override fun removeAutoLoad(source: String?, status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // This event carries no amount, only the source, the status and an optional error
            // message.
            params.putString("source", source)
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("remove_auto_load", params)
        }
    }

    override fun createVirtualCard(cardType: String?, nickname: String?, status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("card_type", cardType)
            // nickname is passed whole, without cutting, because only error_message goes through
            // trimToLimit.
            params.putString("nickname", nickname)
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("create_virtual_card", params)
        }
    }

    override fun transferVirtualCard(status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            // Logged under a feature_ prefix that the method name does not have;
            // existingCardLinked below follows the same pattern.
            analytics.logEvent("feature_transfer_virtual_card", params)
        }
    }

    override fun existingCardLinked(status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("feature_link_existing_card", params)
        }
    }

    override fun addPassesToFareMediumSelected() {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // The event name spells faremedium as a single word, unlike the method name.
            analytics.logEvent("add_passes_to_faremedium_selected", params)
        }
    }

    override fun availablePassesLoaded(status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("available_passes_loaded", params)
        }
    }

    override fun fareCappingLoaded(status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            // Although the method name says Loaded, the event is fare_capping_screen_displayed.
            analytics.logEvent("fare_capping_screen_displayed", params)
        }
    }

    override fun cardHistoryScreenLoaded(status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            // Logged as card_history_screen_displayed, not under a name matching the method.
            analytics.logEvent("card_history_screen_displayed", params)
        }
    }

    override fun manageCardsScreenOpened(status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            // Logged as manage_screen_displayed, not under a name matching the method.
            analytics.logEvent("manage_screen_displayed", params)
        }
    }

    override fun moreInfoScreenDisplayed() {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            analytics.logEvent("more_info_screen_displayed", params)
        }
    }

    override fun moreInfoOptionSelected(optionName: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // The chosen option is stored under item_name, shared with tutorial_button_pressed,
            // and the event name is menu_item_selected.
            params.putString("item_name", optionName)
            analytics.logEvent("menu_item_selected", params)
        }
    }

    override fun profileLoadingCompleted(status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // These status-only events send status plus, when present, the error message cut to
            // 100 characters. Nothing else is sent.
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("profile_loading_completed", params)
        }
    }

    override fun profileUpdated(status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("profile_updated", params)
        }
    }

    override fun passwordChanged(status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("password_changed", params)
        }
    }

    override fun notificationSettingsLoaded(status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("notification_settings_loaded", params)
        }
    }

    override fun settingsScreenDisplayed() {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // The two events that follow carry no parameters, so only the event name records what
            // happened.
            analytics.logEvent("settings_screen_displayed", params)
        }
    }

    override fun accountPhotoScreenDisplayed() {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            analytics.logEvent("account_photo_screen_displayed", params)
        }
    }

    override fun accountPhotoUpdated(status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("account_photo_updated", params)
        }
    }

    override fun voucherCodeScreenDisplayed() {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // Logged as voucher_entry_screen_displayed.
            analytics.logEvent("voucher_entry_screen_displayed", params)
        }
    }

    override fun voucherCodeApplied(status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("voucher_code_applied", params)
        }
    }

    override fun haconDepartureMenuSelected() {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // The three menu-selection events here carry no parameters, and each differs only in
            // its literal event name.
            analytics.logEvent("hacon_departure_menu_selected", params)
        }
    }

    override fun haconTripPlannerMenuSelected() {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            analytics.logEvent("hacon_trip_planner_menu_selected", params)
        }
    }

    override fun haconAlarmsMenuSelected() {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            analytics.logEvent("hacon_alarms_menu_selected", params)
        }
    }

    override fun notificationScreenDisplayed() {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // Logged as notification_list_screen_displayed.
            analytics.logEvent("notification_list_screen_displayed", params)
        }
    }

    override fun notificationDetailsScreenDisplayed(title: String?, uuid: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // title and uuid are stored under notification_title and notification_uuid.
            // notificationMoreInfoSelected uses the same two keys, so only the event name tells
            // the two events apart.
            params.putString("notification_title", title)
            params.putString("notification_uuid", uuid)
            analytics.logEvent("notification_detail_screen_displayed", params)
        }
    }

    override fun notificationMoreInfoSelected(title: String?, uuid: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("notification_title", title)
            params.putString("notification_uuid", uuid)
            analytics.logEvent("notification_detail_more_info_selected", params)
        }
    }

    override fun voiceOverEnabled() {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // These three events record only that a change happened. The resulting values are
            // carried only by the parameters of accessibilityState.
            analytics.logEvent("voice_over_enabled", params)
        }
    }

    override fun fontSizeChanged() {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            analytics.logEvent("font_size_changed", params)
        }
    }

    override fun languageChanged() {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            analytics.logEvent("language_changed", params)
        }
    }

    override fun useTicketsScreenDisplayed() {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            analytics.logEvent("use_tickets_screen_displayed", params)
        }
    }

    override fun cloudPassesLoaded(type: String?, noOfPasses: Int, forceReload: Int, status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // type is stored under source and noOfPasses under count. devicePassesLoaded builds
            // the same Bundle and differs only in its event name.
            params.putString("source", type)
            params.putInt("count", noOfPasses)
            params.putInt("force_reloaded", forceReload)
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("cloud_passes_loaded", params)
        }
    }

    override fun devicePassesLoaded(type: String?, noOfPasses: Int, forceReload: Int, status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("source", type)
            params.putInt("count", noOfPasses)
            params.putInt("force_reloaded", forceReload)
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("device_passes_loaded", params)
        }
    }

    override fun featureTransferPass(source: String, storage: String?, productName: String?, productUuid: String?, status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("source", source)
            // storage is stored under the storage key, the same key that
            // defaultTicketStorageChanged uses for its to argument.
            params.putString("storage", storage)
            params.putString("product_name", productName)
            params.putString("product_uuid", productUuid)
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("feature_transfer_pass", params)
        }
    }

    override fun featureSendTicket(productUuid: String?, productName: String?, status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // The keys are written in a different order from the parameters, but a Bundle is keyed
            // by name, so only the names matter.
            params.putString("product_uuid", productUuid)
            params.putString("product_name", productName)
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("feature_send_ticket", params)
        }
    }

    override fun featureRepurchase(source: String, productUuid: String?, productName: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // No status or error_message is sent here; the event records only the selection.
            params.putString("source", source)
            params.putString("product_uuid", productUuid)
            params.putString("product_name", productName)
            analytics.logEvent("feature_repurchase", params)
        }
    }

    override fun featureResendReceipt(source: String, productUuid: String?, status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("source", source)
            // source is non-null here, unlike in most events, and it is written before
            // product_uuid and status.
            params.putString("product_uuid", productUuid)
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("feature_resend_receipt", params)
        }
    }

    override fun featureViewTicketDetails(source: String, productUuid: String?) {
        // Handle feature view ticket details event
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("source", source)
            // productUuid may be null and is stored as given beside the non-null source.
            params.putString("product_uuid", productUuid)
            analytics.logEvent("feature_view_ticket_details", params)
        }
    }

    override fun activateTicket(noOfTickets: Int, hasEnablers: Int, hasCloudPass: Int, status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putInt("count", noOfTickets)
            // hasEnablers and hasCloudPass are Int flags written with putInt. The event name is
            // activate_pass, although the method name speaks of tickets.
            params.putInt("has_enablers", hasEnablers)
            params.putInt("has_cloud_pass", hasCloudPass)
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("activate_pass", params)
        }
    }

    override fun displayTicket(noOfTickets: Int, status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putInt("count", noOfTickets)
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            // Logged as display_pass, with noOfTickets stored under the generic count key.
            analytics.logEvent("display_pass", params)
        }
    }

    override fun fareMediumsLoaded(status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            // Another status-only event, built the same way as the profile and password events
            // above.
            analytics.logEvent("fare_mediums_loaded", params)
        }
    }

    override fun ticketStorageScreenDisplayed() {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            analytics.logEvent("ticket_storage_screen_displayed", params)
        }
    }

    override fun defaultTicketStorageChanged(to: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // The to argument is stored under storage, not under a key named to.
            params.putString("storage", to)
            analytics.logEvent("default_ticket_storage_changed", params)
        }
    }

    override fun purchaseHistoryScreenDisplayed(pageNumber: Int, status: String, errorMessage: String?) {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // pageNumber is sent as given, with no offset applied. The event is named
            // purchase_history_loaded, not after the screen.
            params.putInt("page_number", pageNumber)
            params.putString("status", status)
            if (errorMessage != null && errorMessage.isNotEmpty()) {
                params.putString("error_message", trimToLimit(errorMessage))
            }
            analytics.logEvent("purchase_history_loaded", params)
        }
    }

    override fun receiptScreenDisplayed() {
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            // No parameters; only the event name is sent.
            analytics.logEvent("receipt_screen_displayed", params)
        }
    }

    override fun accessibilityState(voiceOverEnabled: Int, fontScale: Double, language: String?) {
        // Event for tracking accessibility settings
        firebaseAnalytics?.let { analytics: FirebaseAnalytics ->
            val params = Bundle()
            params.putInt("voice_over_enabled", voiceOverEnabled)
            // fontScale is a Double stored under font_scale, voiceOverEnabled is an Int flag, and
            // language may be null. All three are sent together in one event.
            params.putDouble("font_scale", fontScale)
            params.putString("language", language)
            analytics.logEvent("accessibility_state", params)
        }
    }

}
