package co.tallato.analytics

import android.app.Activity
import android.app.Application
import android.content.Context

/**
 * The suppression silences the function-count lint rule, since every event gets its own method.
 * The three lifecycle hooks take an Application, an Activity and a Context respectively. Events
 * that can fail carry a status string plus a nullable errorMessage: AddWalletFragment passes
 * "success" or "failure" and sends an empty string rather than null when there is no error or card
 * type. Several yes/no values (forceReload, hasEnablers, hasCloudPass, voiceOverEnabled) are typed
 * Int rather than Boolean, so implementations must treat them as numbers. Prices, sums and amounts
 * are Double, and productUuidList is one String? rather than a list, so callers must join the
 * UUIDs themselves. Durations in signUp are Long.
 */
@Suppress("TooManyFunctions")
interface AnalyticsPlatform {

    /**
     * Initialize analytics platforms
     */
    fun initializeAnalyticsPlatform(application: Application)

    /**
     * Start analytics platforms
     */
    fun startAnalyticsPlatforms(activity: Activity)

    /**
     * Stop analytics platforms
     */
    fun stopAnalyticsPlatforms(context: Context)

    /**
     * Sign in
     * @param origin The origin of the Sign in action.
     * @param signInType The type of Sign in.
     * @param status The status of Sign in.
     * @param errorMessage The error message of a failed Sign in.
     */
    fun signIn(
        origin: String?,
        signInType: String,
        status: String,
        errorMessage: String?
    )

    /**
     * Sign out
     * @param type The type of Sign out.
     */
    fun signOut(type: Int)

    /**
     * Sign up
     * @param accountSignUpDuration The amount of time taken to fill out the entire form.
     * @param formFillDuration The amount of time taken to populate a form.
     * @param status The status of the activity just performed.
     * @param errorMessage The error message of a failed Sign Up.
     */
    fun signUp(
        accountSignUpDuration: Long,
        formFillDuration: Long,
        status: String,
        errorMessage: String?
    )

    /**
     * Password Changed
     * @param status The status of the password change
     * @param errorMessage The error message of the password change.
     */
    fun passwordChanged(status: String, errorMessage: String?)

    /**
     * Accessibility State
     * @param voiceOverEnabled The state (enabled or disabled) of voiceover feature
     * @param fontScale The device font scale
     * @param language The device language
     */
    fun accessibilityState(voiceOverEnabled: Int, fontScale: Double, language: String?)

    /**
     * Filter Loading completed
     * @param status The status of the activity just performed.
     * @param errorMessage The error message, if any.
     */
    fun filterLoadingCompleted(status: String, errorMessage: String?)

    /**
     * Filter Applied
     * @param groupName The group name of the applied filter
     * @param groupUuid The group uuid of the applied filter
     * @param valueName The value name of the applied filter
     */
    fun filterApplied(groupName: String?, groupUuid: String?, valueName: String?)

    /**
     * Change Filter
     */
    fun changeFilter()

    /**
     * Clear Filter
     */
    fun clearFilter()

    /**
     * Transfer Pass
     * @param source The source of the transfer action
     * @param storage The location of the transfer action
     * @param productName The name of the product tranfered
     * @param productUuid The uuid of the product tranfered
     * @param status The status of the activity just performed.
     * @param errorMessage The error message, if any.
     */
    fun featureTransferPass(
        source: String,
        storage: String?,
        productName: String?,
        productUuid: String?,
        status: String,
        errorMessage: String?
    )

    /**
     * Send Ticket
     * @param productUuid The product uuid of the ticket sent
     * @param productName The product name of the ticket sent
     * @param status The status of the activity just performed.
     * @param errorMessage The error message, if any.
     */
    fun featureSendTicket(
        productUuid: String?,
        productName: String?,
        status: String,
        errorMessage: String?
    )

    /**
     * Repurchase
     * @param source The source of the repurchase action
     * @param productUuid The product uuid of the pass repurchased
     * @param productName The product name of the pass repurchased
     */
    fun featureRepurchase(source: String, productUuid: String?, productName: String?)

    /**
     * Resend Receipt
     * @param source The source of the receipt
     * @param productUuid The product uuid of the receipt
     * @param status The status of the activity just performed.
     * @param errorMessage The error message, if any.
     */
    fun featureResendReceipt(source: String, productUuid: String?, status: String, errorMessage: String?)

    /**
     * Scan Card
     */
    fun featureScanCardSelected()

    /**
     * View Ticket Details
     * @param source The source of the product
     * @param productUuid The product uuid of the ticket viewed
     */
    fun featureViewTicketDetails(source: String, productUuid: String?)

    /**
     * Load available product
     * @param forceReload Whether the data was force re-loaded
     * @param status The status of the activity just performed.
     * @param errorMessage The error message, if any.
     */
    fun productsLoadingCompleted(forceReload: Int, status: String, errorMessage: String?)

    /**
     * Load Available passes
     * @param status The status of the activity just performed.
     * @param errorMessage The error message, if any.
     */
    fun availablePassesLoaded(status: String, errorMessage: String?)

    /**
     * Add product to cart
     * @param productName The name of product added to cart
     * @param productUuid The id of product added to cart
     * @param quantity The number of quantity added
     * @param price The price of the product added
     */
    fun addToCart(productName: String?, productUuid: String?, quantity: Int, price: Double)

    /**
     * Remove product from cart
     * @param productName The name of product removed from cart
     * @param productUuid The id of product removed from cart
     * @param quantity The number of quantity removed
     * @param price The price of the product removed
     */
    fun itemRemoved(productName: String?, productUuid: String?, quantity: Int, price: Double)

    /**
     * Product purchased
     * @param uuid The product uuid
     * @param name The name of the product
     * @param price The price of the product
     * @param sum The total price
     * @param quantity Quantity
     */
    fun productPurchased(uuid: String?, name: String?, price: Double, sum: Double, quantity: Int)

    /**
     * Cart Screen Displayed
     * @param source The source for a product
     */
    fun cartScreenDisplayed(source: String?)

    /**
     * Update an option
     */
    fun updateOptionSelected()

    /**
     * Add Pass to Fare Media Selected
     */
    fun addPassesToFareMediumSelected()

    /**
     * Fare capping loaded
     * @param status The status of the activity just performed.
     * @param errorMessage The error message, if any.
     */
    fun fareCappingLoaded(status: String, errorMessage: String?)

    /**
     * Pass activated
     * @param status The status of the activity just performed.
     * @param errorMessage The error message, if any.
     */
    fun activateTicket(
        noOfTickets: Int,
        hasEnablers: Int,
        hasCloudPass: Int,
        status: String,
        errorMessage: String?
    )

    /**
     * Display ticket
     * @param status The status of the activity just performed.
     * @param errorMessage The error message, if any.
     */
    fun displayTicket(noOfTickets: Int, status: String, errorMessage: String?)

    /**
     * Express checkout
     * @param productName The product name
     * @param productUuid The product uuid
     * @param quantity The quantity of the product
     * @param price The price of the product
     * @param type The type of the product
     */
    fun expressCheckout(
        productName: String?,
        productUuid: String?,
        quantity: Int,
        price: Double,
        type: String?
    )

    /**
     * Checkout screen displayed
     * @param source The source of the product
     */
    fun checkoutScreenDisplayed(source: String?)

    /**
     * Card history screen loaded
     * @param status The status of the loaded screen
     * @param errorMessage The error message, if any
     */
    fun cardHistoryScreenLoaded(status: String, errorMessage: String?)

    /**
     * Purchase history screen displayed
     * @param pageNumber The page number in the purchase history
     * @param status The status of the loaded screen
     * @param errorMessage The error message, if any
     */
    fun purchaseHistoryScreenDisplayed(pageNumber: Int, status: String, errorMessage: String?)

    /**
     * Device passes loaded
     * @param type The type of the passes
     * @param noOfPasses The no. of device passes
     * @param forceReload Whether the data was force re-loaded
     * @param status The status of the loading
     * @param errorMessage The error message, if any
     */
    fun devicePassesLoaded(
        type: String?,
        noOfPasses: Int,
        forceReload: Int,
        status: String,
        errorMessage: String?
    )

    /**
     * Cloud passes loaded
     * @param type The type of the passes
     * @param noOfPasses The no. of cloud passes
     * @param forceReload Whether the data was force re-loaded
     * @param status The status of the loading
     * @param errorMessage The error message, if any
     */
    fun cloudPassesLoaded(
        type: String?,
        noOfPasses: Int,
        forceReload: Int,
        status: String,
        errorMessage: String?
    )

    /**
     * Sign up screen displayed
     */
    fun signUpScreenDisplayed()

    /**
     * Sign in screen displayed
     */
    fun signInScreenDisplayed()

    /**
     * Forgot password
     * @param status The status of the event
     * @param errorMessage The error message, if any
     */
    fun forgotPassword(status: String, errorMessage: String?)

    /**
     * Profile screen loaded
     * @param status The status of the loaded screen
     * @param errorMessage The error message, if any
     */
    fun profileLoadingCompleted(status: String, errorMessage: String?)

    /**
     * Profile Updated
     * @param status The status of the update
     * @param errorMessage The error message, if any
     */
    fun profileUpdated(status: String, errorMessage: String?)

    /**
     * Account photo screen displayed
     */
    fun accountPhotoScreenDisplayed()

    /**
     * Account photo updated
     * @param status The status of the update
     * @param errorMessage The error message, if any
     */
    fun accountPhotoUpdated(status: String, errorMessage: String?)

    /**
     * Manage cards screen opened
     * @param status The status of the loaded screen
     * @param errorMessage The error message, if any
     */
    fun manageCardsScreenOpened(status: String, errorMessage: String?)

    /**
     * Add payment method selected
     * @param source The source of the event
     */
    fun addPaymentSelected(source: String)

    /**
     * Payment methods loaded
     * @param count The number of payment methods
     * @param forceReload Whether the data was force re-loaded
     * @param status The status of the loaded screen
     * @param errorMessage The error message, if any
     */
    fun paymentMethodsLoaded(
        count: Int,
        forceReload: Int,
        status: String,
        errorMessage: String?
    )

    /**
     * Default payment card loading
     * @param paymentType The payment type
     * @param cardType The card type
     * @param status The status of the loading
     * @param errorMessage The error message, if any
     */
    fun defaultPaymentLoading(
        paymentType: String?,
        cardType: String?,
        status: String,
        errorMessage: String?
    )

    /**
     * Payment method changed
     * @param origin Where the change occured
     * @param paymentType The payment type of the update
     */
    fun paymentMethodChanged(origin: String?, paymentType: String?)

    /**
     * Existing card linked
     * @param status The status of the linking event
     * @param errorMessage The error of the linking event
     */
    fun existingCardLinked(status: String, errorMessage: String?)

    /**
     * Virtual card created
     * @param cardType The card type
     * @param nickname The nickname of the card
     * @param status The status of the event
     * @param errorMessage The error message, if any
     */
    fun createVirtualCard(
        cardType: String?,
        nickname: String?,
        status: String,
        errorMessage: String?
    )

    /**
     * Payment method added
     * @param type The type of the payment method
     * @param cardType The card type
     * @param status The status of the event
     * @param errorMessage The error message, if any
     */
    fun paymentMethodAdded(
        type: String?,
        cardType: String?,
        status: String,
        errorMessage: String?
    )

    /**
     * Virtual card transferred
     * @param status The status of the event
     * @param errorMessage The error message, if any
     */
    fun transferVirtualCard(status: String, errorMessage: String?)

    /**
     * Payment method removed
     * @param type The type of the payment method
     * @param status The status of the event
     * @param errorMessage The error message, if any
     */
    fun paymentMethodRemoved(
        type: String?,
        status: String,
        errorMessage: String?
    )

    /**
     * Load money
     * @param source The source of the event
     * @param amount The amount loaded
     * @param status The status of the event
     * @param errorMessage The error message, if any
     */
    fun loadMoney(
        source: String?,
        amount: Double,
        status: String,
        errorMessage: String?
    )

    /**
     * Notification screen is loaded
     */
    fun notificationScreenDisplayed()

    /**
     * Notification details screen is loaded
     * @param title The name of the notification
     * @param uuid The UUID of the notification
     */
    fun notificationDetailsScreenDisplayed(title: String?, uuid: String?)

    /**
     * Notification More Info selected
     * @param title The name of the notification
     * @param uuid The UUID of the notification
     */
    fun notificationMoreInfoSelected(title: String?, uuid: String?)

    /**
     * Notifications settings loads
     * @param status The status of the loaded screen
     * @param errorMessage The error message, if any
     */
    fun notificationSettingsLoaded(status: String, errorMessage: String?)

    /**
     * Receipt screen is loaded
     */
    fun receiptScreenDisplayed()

    /**
     * Save auto load
     * @param source The source of the event
     * @param amount The auto load amount
     * @param thresholdBalance The threshold balance
     * @param status The status of the event
     * @param errorMessage The error message, if any
     */
    fun saveAutoLoad(
        source: String?,
        amount: Double,
        thresholdBalance: Double,
        status: String,
        errorMessage: String?
    )

    /**
     * Remove auto load
     * @param source The source of the event
     * @param status The status of the event
     * @param errorMessage The error message, if any
     */
    fun removeAutoLoad(
        source: String?,
        status: String,
        errorMessage: String?
    )

    /**
     * Send order placed
     * @param orderQuantity The number of product quantity of the order
     * @param orderTotal The total order cost
     * @param orderId The ID of the order placed
     * @param orderType The type of purchase
     * @param productUuidList The product UUID of the order items
     * @param status The status of the order
     * @param errorMessage The error message, if any
     */
    fun orderPlaced(
        orderQuantity: Int,
        orderTotal: Double,
        orderId: String?,
        orderType: String,
        productUuidList: String?,
        status: String,
        errorMessage: String?
    )

    /**
     * Promo code applied
     * @param screen The screen the user is currently
     * @param promoCode The promo code applied
     * @param status The status of the event
     * @param errorMessage The error message, if any
     */
    fun promoCodeApplied(
        screen: String?,
        promoCode: String?,
        status: String,
        errorMessage: String?
    )

    /**
     * Voucher code screen displayed
     */
    fun voucherCodeScreenDisplayed()

    /**
     * Voucher code applied
     * @param status The status of the event
     * @param errorMessage The error message, if any
     */
    fun voucherCodeApplied(status: String, errorMessage: String?)

    /**
     * Default ticket storage changed
     */
    fun defaultTicketStorageChanged(to: String?)

    /**
     * Store screen displayed
     */
    fun storeScreenDisplayed(source: String?)

    /**
     * Store selected
     */
    fun viewStoreSelected()

    /**
     * Tutorial screen displayed
     * @param ticketStorageTutorialScreen The name of the tutorial screen
     */
    fun tutorialScreenDisplayed(ticketStorageTutorialScreen: String)

    /**
     * Tutorial button pressed
     * @param button The name of the button clicked
     */
    fun tutorialButtonPressed(button: String)

    /**
     * Fare mediums loaded
     * @param status The status of the activity just performed.
     * @param errorMessage The error message, if any.
     */
    fun fareMediumsLoaded(status: String, errorMessage: String?)

    /**
     * Ticket storage screen displayed
     */
    fun ticketStorageScreenDisplayed()

    /**
     * More info option selected
     * @param optionName: name of more info option chosen
     */
    fun moreInfoOptionSelected(optionName: String?)

    /**
     * More info screen displayed
     */
    fun moreInfoScreenDisplayed()

    /**
     * Use tickets screen displayed
     */
    fun useTicketsScreenDisplayed()

    /**
     * Settings screen displayed
     */
    fun settingsScreenDisplayed()

    /**
     * Language changed
     */
    fun languageChanged()

    /**
     * Font size changed
     */
    fun fontSizeChanged()

    /**
     * Voice over enabled
     */
    fun voiceOverEnabled()

    /**
     * Hacon trip planner menu selected
     */
    fun haconTripPlannerMenuSelected()

    /**
     * Hacon departures menu selected
     */
    fun haconDepartureMenuSelected()

    /**
     * Hacon alarms menu selected
     */
    fun haconAlarmsMenuSelected()

    /**
     * Web view page Displayed
     */
    fun webViewPageDisplayed(title: String)
}
