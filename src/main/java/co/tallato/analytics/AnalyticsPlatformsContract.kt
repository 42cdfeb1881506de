/*
 * Collects the string constants used as analytics identifiers, grouped into nested objects by
 * role: event names, parameter keys, a user property key, and the values that fill those
 * parameters. Nothing here runs; callers read each value as AnalyticsPlatformsContract.Group.NAME.
 * Every entry is a const val, so the string is copied into each use site at compile time, and code
 * built against an old value keeps it until rebuilt. The factory in this package reads
 * BuildIdentifier.FIREBASE to pick platforms. Most values are lowercase snake_case;
 * AnalyticsPlatformEntry is the exception, with title-case phrases that contain spaces.
 */
package co.tallato.analytics

/**
 * The private constructor means the outer class is never instantiated; it serves only as a
 * namespace, so all access goes through its nested objects.
 */
class AnalyticsPlatformsContract private constructor() {
    /**
     * Event names. The string value, not the constant name, is what gets passed along, and in
     * several pairs the two differ: DISPLAY_TICKET is "display_pass" and ACTIVATE_TICKET is
     * "activate_pass". Renaming a constant leaves the event name as it was, while changing a value
     * changes the event name.
     */
    object Events {
        //loaded data events
        const val PRODUCT_LOADING_COMPLETED: String = "products_loading_completed"
        const val FILTERS_LOADING_COMPLETED: String = "filters_loading_completed"
        /**
         * This value and the next end in "_loaded" rather than "_loading_completed" like their
         * neighbours, so matching on a suffix would not treat them alike.
         */
        const val CLOUD_PASSES_LOADING_COMPLETED: String = "cloud_passes_loaded"
        const val DEVICE_PASSES_LOADING_COMPLETED: String = "device_passes_loaded"
        const val PROFILE_LOADING_COMPLETED: String = "profile_loading_completed"
        const val PAYMENT_METHODS_LOADED: String = "payment_methods_loaded"
        /**
         * The constant is named for applying filters, but the value says "filters_selected";
         * CHANGE_FILTER and CLEAR_FILTER are separate events with their own values.
         */
        const val FILTERS_APPLIED: String = "filters_selected"
        const val AVAILABLE_PASSES_LOADED: String = "available_passes_loaded"
        /**
         * Despite the SCREEN_DISPLAYED name, the value follows the "_loaded" pattern of the group
         * above.
         */
        const val PURCHASE_HISTORY_SCREEN_DISPLAYED: String = "purchase_history_loaded"
        const val FARE_MEDIUMS_LOADED: String = "fare_mediums_loaded"

        // view events
        const val DISPLAY_TICKET: String = "display_pass"
        const val VIEW_STORE_SELECTED: String = "view_store_selected"
        const val FORGOT_PASSWORD: String = "forgot_password"
        const val ADD_PAYMENT_SELECTED: String = "add_payment_selected"
        const val ADD_PASSES_TO_FARE_MEDIUM: String = "add_passes_to_faremedium_selected"
        const val CHANGE_FILTER: String = "change_filter"
        const val CLEAR_FILTER: String = "clear_filter"
        const val LOAD_MONEY: String = "load_money"
        const val CREATE_VIRTUAL_CARD: String = "create_virtual_card"
        const val PLACE_ORDER: String = "place_order"
        /**
         * The three HACON entries share a "hacon_" prefix and a "_menu_selected" suffix, while
         * their constant names end only in _SELECTED; Screen.HACON holds the bare "hacon".
         */
        const val HACON_ALARMS_SELECTED: String = "hacon_alarms_menu_selected"
        const val HACON_DEPARTURE_OPTION_SELECTED: String = "hacon_departure_menu_selected"
        const val HACON_TRIP_PLANNER_SELECTED: String = "hacon_trip_planner_menu_selected"
        const val REMOVE_AUTO_LOAD: String = "remove_auto_load"
        const val SAVE_AUTO_LOAD: String = "save_auto_load"
        const val SIGN_UP: String = "sign_up"
        const val SIGN_IN: String = "sign_in"
        const val SIGN_OUT: String = "sign_out"
        const val PRODUCT_PURCHASED: String = "product_purchased"
        const val PROMO_CODE_APPLIED: String = "promo_code_applied"
        const val VOUCHER_CODE_APPLIED: String = "voucher_code_applied"
        const val REMOVE_PAYMENT_METHOD: String = "remove_payment_method"
        const val ACTIVATE_TICKET: String = "activate_pass"
        const val PAYMENT_METHOD_CHANGED: String = "payment_method_changed"
        const val ACCOUNT_PHOTO_UPDATED: String = "account_photo_updated"
        const val UPDATE_PROFILE: String = "profile_updated"
        const val CHANGE_PASSWORD: String = "password_changed"
        const val NEW_PAYMENT_METHOD_ADDED: String = "new_payment_method_added"
        const val ADD_TO_CART: String = "add_to_cart"
        const val DEFAULT_STORAGE_CHANGED: String = "default_ticket_storage_changed"
        const val FONT_SIZE_CHANGED: String = "font_size_changed"
        /**
         * Holds the same string as Parameters.VOICE_OVER_ENABLED, so one text serves as both an
         * event name and a parameter key.
         */
        const val VOICE_OVER_ENABLED: String = "voice_over_enabled"
        const val ACCOUNT_PHOTO_SCREEN_DISPLAYED: String = "account_photo_screen_displayed"
        const val RECEIPT_SCREEN_DISPLAYED: String = "receipt_screen_displayed"
        const val CHECKOUT_SCREEN_DISPLAYED: String = "checkout_screen_displayed"
        const val CART_SCREEN_DISPLAYED: String = "shopping_cart_screen_displayed"
        const val MANAGE_SCREEN_DISPLAYED: String = "manage_screen_displayed"
        const val MORE_INFO_SCREEN_DISPLAYED: String = "more_info_screen_displayed"
        const val NOTIFICATION_DETAILS_SCREEN_DISPLAYED: String =
            "notification_detail_screen_displayed"
        const val NOTIFICATION_SCREEN_DISPLAYED: String = "notification_list_screen_displayed"
        /**
         * Ends in "_loaded" instead of "_screen_displayed", unlike the other notification screen
         * events next to it.
         */
        const val NOTIFICATION_SETTINGS_SCREEN_DISPLAYED: String = "notification_settings_loaded"
        const val STORE_SCREEN_DISPLAYED: String = "store_screen_displayed"
        const val SIGN_UP_SCREEN_DISPLAYED: String = "sign_up_screen_displayed"
        const val SIGN_IN_SCREEN_DISPLAYED: String = "sign_in_screen_displayed"
        const val CARD_HISTORY_DISPLAYED: String = "card_history_screen_displayed"
        const val TICKET_STORAGE_SCREEN_DISPLAYED: String = "ticket_storage_screen_displayed"
        const val SETTINGS_SCREEN_DISPLAYED: String = "settings_screen_displayed"
        const val FARE_CAPPING_DISPLAYED: String = "fare_capping_screen_displayed"
        const val ITEM_REMOVED: String = "cart_item_removed"
        const val LANGUAGE_CHANGED: String = "language_changed"
        const val ACCESSIBILITY_STATE: String = "accessibility_state"
        const val UPDATE_OPTION_SELECTED: String = "update_option_selected"
        /**
         * The value "menu_item_selected" does not mention more info, so trace this event by its
         * value, not by its constant name.
         */
        const val MORE_INFO_OPTION_SELECTED: String = "menu_item_selected"
        const val NOTIFICATION_MORE_INFO_SELECTED: String = "notification_detail_more_info_selected"
        const val FEATURE_SEND_TICKET: String = "feature_send_ticket"
        const val FEATURE_RESEND_RECEIPT: String = "feature_resend_receipt"
        const val FEATURE_TRANSFER_PASS: String = "feature_transfer_pass"
        const val FEATURE_VIEW_TICKET_DETAILS: String = "feature_view_ticket_details"
        const val FEATURE_REPURCHASE: String = "feature_repurchase"
        const val FEATURE_EXPRESS_CHECKOUT: String = "feature_express_checkout"
        const val FEATURE_SCAN_CARD_SELECTED: String = "feature_scan_card_selected"
        /**
         * The value carries the "feature_" prefix that the constant names LINK_EXISTING_CARD and
         * TRANSFER_VIRTUAL_CARD leave out.
         */
        const val LINK_EXISTING_CARD: String = "feature_link_existing_card"
        const val TRANSFER_VIRTUAL_CARD: String = "feature_transfer_virtual_card"
        const val USE_TICKETS_SCREEN_OPENED: String = "use_tickets_screen_displayed"
        const val VOUCHER_CODE_SCREEN_DISPLAYED: String = "voucher_entry_screen_displayed"
        const val DEFAULT_PAYMENT_LOADING_COMPLETED: String = "default_payment_loading_completed"
    }

    /**
     * Parameter keys attached to events. Several keys are narrower than their names: UUID is
     * "notification_uuid", TITLE is "notification_title", OPTION_NAME is "item_name" and
     * CARD_NICKNAME is just "nickname".
     */
    object Parameters {
        const val SOURCE: String = "source"
        const val TYPE: String = "type"
        const val ORDER_TYPE: String = "order_type"
        const val ORDER_ID: String = "order_id"
        const val SUM: String = "sum"
        const val QUANTITY: String = "quantity"
        const val COUNT: String = "count"
        const val FROM: String = "from"
        const val THRESHOLD_BALANCE: String = "threshold_balance"
        const val GROUP_NAME: String = "group_name"
        const val GROUP_UUID: String = "group_uuid"
        const val HAS_CLOUD_PASS: String = "has_cloud_pass"
        const val HAS_ENABLERS: String = "has_enablers"
        const val HAS_FILTERS: String = "has_filters"
        const val PAGE_NUMBER: String = "page_number"
        const val STATUS: String = "status"
        /**
         * Same key as QUANTITY above: both give "quantity", so the two constants are
         * interchangeable and cannot be told apart once a parameter is set.
         */
        const val ORDER_QUANTITY: String = "quantity"
        const val ORDER_TOTAL: String = "total"
        const val PRODUCT_NAME: String = "product_name"
        const val PRODUCT_UUID: String = "product_uuid"
        const val AMOUNT: String = "amount"
        const val PROMO_CODE: String = "promo_code"
        const val ERROR_MESSAGE: String = "error_message"
        const val LANGUAGE: String = "language"
        /**
         * The key ends in "_str", which the constant name leaves out.
         */
        const val PRODUCT_UUID_LIST: String = "product_uuid_list_str"
        const val VALUE_NAME: String = "value_name"
        const val OPTION_NAME: String = "item_name"
        const val UUID: String = "notification_uuid"
        const val TITLE: String = "notification_title"
        const val CARD_TYPE: String = "card_type"
        const val CARD_NICKNAME: String = "nickname"
        const val ACCOUNT_SIGN_UP_DURATION: String = "account_sign_up_duration"
        const val FORCE_RELOADED: String = "force_reloaded"
        const val FONT_SCALE: String = "font_scale"
        const val PRICE: String = "price"
        const val VOICE_OVER_ENABLED: String = "voice_over_enabled"
        const val STORAGE: String = "storage"
        const val FORM_FILL_DURATION: String = "form_fill_duration"
    }

    /**
     * Keys for user properties; LOGIN_STATUS is the only one defined.
     */
    object UserProperty {
        const val LOGIN_STATUS: String = "login_status"
    }

    /**
     * Three order kinds as snake_case values. None of them equals any Screen or PaymentType value,
     * so they cannot be mistaken for those.
     */
    object OrderType {
        const val PASSES: String = "passes"
        const val LOAD_WALLET: String = "load_wallet"
        const val LOAD_FARE_MEDIUM: String = "load_fare_medium"
    }

    /**
     * Lowercase "success" and "failure"; AnalyticsPlatformEntry.SUCCESS is "Success" with a
     * capital, so the two are different strings under case-sensitive comparison.
     */
    object Status {
        const val SUCCESS: String = "success"
        const val FAILURE: String = "failure"
    }

    /**
     * Four sign-in kinds in lowercase. AnalyticsPlatformEntry holds title-case strings for three
     * of them, with "Native Account" in place of "native", and has none for Apple.
     */
    object SignInType {
        const val NATIVE: String = "native"
        const val FACEBOOK: String = "facebook"
        const val GOOGLE: String = "google"
        const val APPLE: String = "apple"
    }

    object TicketStorage {
        const val CLOUD: String = "cloud"
        const val DEVICE: String = "device"
    }

    object PassType {
        const val ACTIVE: String = "active"
        const val AVAILABLE: String = "available"
        const val HISTORY: String = "history"
    }

    /**
     * Screen identifiers. MANAGE_CARD is "fare_medium_manage", which begins with FARE_MEDIUM's
     * value. WALLET shares "wallet" with PaymentType.WALLET, so a bare string cannot show which
     * group it came from.
     */
    object Screen {
        const val FARE_MEDIUM: String = "fare_medium"
        const val HACON: String = "hacon"
        const val EXPRESS_CHECKOUT: String = "express_checkout"
        const val PAYMENT: String = "payment"
        const val USE_TICKETS: String = "use_tickets"
        const val REPURCHASE: String = "repurchase"
        const val MENU: String = "menu"
        const val STORE: String = "store"
        const val SCHEDULES: String = "schedules"
        const val SHOPPING_CART: String = "shopping_cart"
        const val CHECKOUT: String = "checkout"
        const val SETTINGS: String = "settings"
        const val WALLET: String = "wallet"
        const val NOTIFICATION: String = "notification"
        const val MANAGE_CARD: String = "fare_medium_manage"
        const val ORDER: String = "order"
    }

    /**
     * Payment kinds. GOOGLE_PAY equals ExpressCheckout.GOOGLE_PAY and WALLET equals Screen.WALLET,
     * so comparing by value treats each pair as one.
     */
    object PaymentType {
        const val WALLET: String = "wallet"
        const val CARD: String = "card"
        const val DOT_PAY: String = "dot_pay"
        const val IDEAL: String = "ideal"
        const val PAY_NEAR_ME: String = "pay_near_me"
        const val PAYPAL: String = "paypal"
        const val GOOGLE_PAY: String = "google_pay"
        const val INCOMM: String = "incomm"
    }

    object ExpressCheckout {
        const val GOOGLE_PAY: String = "google_pay"
        const val BUY_NOW: String = "buy_now"
    }

    /**
     * Unlike every other group, these values are title-case phrases with spaces. APP_NAME holds
     * the literal text "APP_NAME", and SOURCE is "Source", which differs from Parameters.SOURCE
     * only in case.
     */
    object AnalyticsPlatformEntry {
        const val APP_NAME: String = "APP_NAME"
        const val HEADER_BUTTON: String = "Header button"
        const val GOT_IT: String = "Got It"
        const val SHOW_ME_LATER: String = "Show Me Later"
        const val SETTINGS: String = "Settings"
        const val ADD_TO_CART_OVERLAY: String = "Add To Cart Overlay"
        const val TICKET_STORAGE_TUTORIAL_SCREEN: String = "Ticket Storage Tutorial Screen"
        const val SOURCE: String = "Source"
        const val SUCCESS: String = "Success"
        const val NATIVE_ACCOUNT: String = "Native Account"
        const val FACEBOOK: String = "Facebook"
        const val GOOGLE: String = "Google"
    }

    /**
     * Service names that AnalyticsPlatformsFactory turns into platforms; any other service yields
     * none. Matching is exact and case-sensitive, so "Firebase" does not match. The simple name
     * clashes with co.tallato.sdk.model.config.BuildIdentifier, which is why the factory
     * qualifies it.
     */
    object BuildIdentifier {
        const val FIREBASE: String = "firebase"
    }
}
