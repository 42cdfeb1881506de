/*
 * Fans out every analytics event and lifecycle call to a list of AnalyticsPlatform instances, so
 * callers talk to one object while each listed platform receives the same call. Each override
 * walks the list in its given order and hands the arguments through unchanged, with no filtering,
 * conversion or buffering. The list is the only state and is fixed at construction. The init block
 * initializes every platform at once, so the adapter must be built once the Application exists and
 * before any event is sent. A platform that throws ends the loop, so platforms later in the list
 * miss that call and the exception reaches the caller.
 */
package co.tallato.analytics

import android.app.Activity
import android.app.Application
import android.content.Context

/**
 * Extends AbstractAnalyticsPlatform while holding other AnalyticsPlatform instances, so one
 * adapter can sit in another adapter's list. With an empty list every method returns without
 * effect. A platform listed twice gets every call twice: with the list [A, B, A], signOut(1)
 * reaches A, then B, then A again.
 */
class AnalyticsPlatformAdapter(application: Application, private val analyticsPlatformPlatforms: List<AnalyticsPlatform>) : AbstractAnalyticsPlatform() {

    /**
     * Runs during construction, after the constructor property has been assigned, so each platform
     * is initialized with the given Application before the adapter can be used. The caller has no
     * separate setup step to remember.
     */
    init {
        initializeAnalyticsPlatform(application)
    }

    /**
     * Delegates to each platform's own initialization in list order. Calling this again
     * re-initializes every platform, since nothing here records that initialization already
     * happened.
     */
    override fun initializeAnalyticsPlatform(application: Application) {
        analyticsPlatformPlatforms.forEach {
            it.initializeAnalyticsPlatform(application)
        }
    }

    /**
     * Passes the same Activity to every platform. Nothing here checks that initialization
     * succeeded or that start is not repeated, so pairing start with stop is up to the caller.
     */
    override fun startAnalyticsPlatforms(activity: Activity) {
        analyticsPlatformPlatforms.forEach {
            it.startAnalyticsPlatforms(activity)
        }
    }

    /**
     * Takes a Context rather than an Activity, so stopping does not need the Activity that was
     * passed to start. Each platform receives exactly the object given.
     */
    override fun stopAnalyticsPlatforms(context: Context) {
        analyticsPlatformPlatforms.forEach {
            it.stopAnalyticsPlatforms(context)
        }
    }

    //Start: Tutorial
    override fun webViewPageDisplayed(title: String) {
        analyticsPlatformPlatforms.forEach {
            it.webViewPageDisplayed(title)
        }
    }

    override fun tutorialScreenDisplayed(ticketStorageTutorialScreen: String) {
        analyticsPlatformPlatforms.forEach {
            it.tutorialScreenDisplayed(ticketStorageTutorialScreen)
        }
    }

    override fun tutorialButtonPressed(button: String) {
        analyticsPlatformPlatforms.forEach {
            it.tutorialButtonPressed(button)
        }
    }

    //End: Tutorial

    //Start: SignIn
    override fun signIn(origin: String?, signInType: String, status: String, errorMessage: String?) {
        // origin and errorMessage may be null and reach each platform as null. Only signInType and
        // status are non-null by type, so any defaulting of missing values is left to each
        // platform.
        analyticsPlatformPlatforms.forEach {
            it.signIn(origin, signInType, status, errorMessage)
        }
    }

    override fun signInScreenDisplayed() {
        analyticsPlatformPlatforms.forEach {
            it.signInScreenDisplayed()
        }
    }
    //End: SignIn

    //Start: SignUp
    override fun signUpScreenDisplayed() {
        analyticsPlatformPlatforms.forEach {
            it.signUpScreenDisplayed()
        }
    }

    /**
     * Both durations are Long values passed on without unit conversion or rounding. For example,
     * 1200 and 45000 arrive at every platform as 1200 and 45000.
     */
    override fun signUp(accountSignUpDuration: Long, formFillDuration: Long, status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.signUp(accountSignUpDuration, formFillDuration, status, errorMessage)
        }
    }

    override fun forgotPassword(status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.forgotPassword(status, errorMessage)
        }
    }

    /**
     * type is an Int forwarded unchanged; this adapter gives it no meaning of its own.
     */
    override fun signOut(type: Int) {
        analyticsPlatformPlatforms.forEach {
            it.signOut(type)
        }
    }

    //end: SignUp

    override fun storeScreenDisplayed(source: String?) {
        analyticsPlatformPlatforms.forEach {
            it.storeScreenDisplayed(source)
        }
    }

    override fun filterLoadingCompleted(status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.filterLoadingCompleted(status, errorMessage)
        }
    }

    override fun filterApplied(groupName: String?, groupUuid: String?, valueName: String?) {
        analyticsPlatformPlatforms.forEach {
            it.filterApplied(groupName, groupUuid, valueName)
        }
    }

    /**
     * forceReload is an Int here, as in paymentMethodsLoaded and the pass-loading methods, and
     * reaches each platform without conversion.
     */
    override fun productsLoadingCompleted(forceReload: Int, status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.productsLoadingCompleted(forceReload, status, errorMessage)
        }
    }

    /**
     * No total is derived here. Quantity 2 at price 3.5 reaches each platform as 2 and 3.5, and
     * any product such as 7.0 is left to the platforms. A fractional price keeps whatever Double
     * value the caller supplied.
     */
    override fun addToCart(productName: String?, productUuid: String?, quantity: Int, price: Double) {
        analyticsPlatformPlatforms.forEach {
            it.addToCart(productName, productUuid, quantity, price)
        }
    }

    override fun changeFilter() {
        analyticsPlatformPlatforms.forEach {
            it.changeFilter()
        }
    }

    override fun clearFilter() {
        analyticsPlatformPlatforms.forEach {
            it.clearFilter()
        }
    }

    /**
     * Takes the same product fields as addToCart plus a nullable type. Each call forwards its own
     * arguments, and the adapter does not link one event to another.
     */
    override fun expressCheckout(productName: String?, productUuid: String?, quantity: Int, price: Double, type: String?) {
        analyticsPlatformPlatforms.forEach {
            it.expressCheckout(productName, productUuid, quantity, price, type)
        }
    }

    override fun cartScreenDisplayed(source: String?) {
        analyticsPlatformPlatforms.forEach {
            it.cartScreenDisplayed(source)
        }
    }

    override fun viewStoreSelected() {
        analyticsPlatformPlatforms.forEach {
            it.viewStoreSelected()
        }
    }

    /**
     * Mirrors addToCart's argument list. The quantity is forwarded exactly as supplied, with no
     * check on its sign or size.
     */
    override fun itemRemoved(productName: String?, productUuid: String?, quantity: Int, price: Double) {
        analyticsPlatformPlatforms.forEach {
            it.itemRemoved(productName, productUuid, quantity, price)
        }
    }

    override fun checkoutScreenDisplayed(source: String?) {
        analyticsPlatformPlatforms.forEach {
            it.checkoutScreenDisplayed(source)
        }
    }

    /**
     * paymentType and cardType may both be null, for example when no default payment was found.
     * They reach each platform alongside status without being combined.
     */
    override fun defaultPaymentLoading(paymentType: String?, cardType: String?, status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.defaultPaymentLoading(paymentType, cardType, status, errorMessage)
        }
    }

    override fun addPaymentSelected(source: String) {
        analyticsPlatformPlatforms.forEach {
            it.addPaymentSelected(source)
        }
    }

    override fun paymentMethodChanged(origin: String?, paymentType: String?) {
        analyticsPlatformPlatforms.forEach {
            it.paymentMethodChanged(origin, paymentType)
        }
    }

    override fun updateOptionSelected() {
        analyticsPlatformPlatforms.forEach {
            it.updateOptionSelected()
        }
    }

    /**
     * Unlike voucherCodeApplied, this event carries the screen and the code itself. Both are
     * nullable and forwarded as given.
     */
    override fun promoCodeApplied(screen: String?, promoCode: String?, status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.promoCodeApplied(screen, promoCode, status, errorMessage)
        }
    }

    /**
     * orderId is null for an order that failed before it got one; platforms receive it as given.
     */
    override fun orderPlaced(orderQuantity: Int, orderTotal: Double, orderId: String?, orderType: String, productUuidList: String?, status: String, errorMessage: String?) {
        // Every value reaches each platform in declared order, including productUuidList as one
        // nullable String. No list is split or joined here.
        analyticsPlatformPlatforms.forEach {
            it.orderPlaced(orderQuantity, orderTotal, orderId, orderType, productUuidList, status, errorMessage)
        }
    }

    /**
     * price and sum are separate arguments, so the adapter never checks that sum equals price
     * times quantity. Price 2.0, quantity 3 and sum 6.0 are forwarded as three independent
     * numbers.
     */
    override fun productPurchased(uuid: String?, name: String?, price: Double, sum: Double, quantity: Int) {
        analyticsPlatformPlatforms.forEach {
            it.productPurchased(uuid, name, price, sum, quantity)
        }
    }

    override fun paymentMethodsLoaded(count: Int, forceReload: Int, status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.paymentMethodsLoaded(count, forceReload, status, errorMessage)
        }
    }

    override fun paymentMethodRemoved(type: String?, status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.paymentMethodRemoved(type, status, errorMessage)
        }
    }

    override fun paymentMethodAdded(type: String?, cardType: String?, status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.paymentMethodAdded(type, cardType, status, errorMessage)
        }
    }

    override fun featureScanCardSelected() {
        analyticsPlatformPlatforms.forEach {
            it.featureScanCardSelected()
        }
    }

    override fun loadMoney(source: String?, amount: Double, status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.loadMoney(source, amount, status, errorMessage)
        }
    }

    /**
     * amount and thresholdBalance are forwarded as two Doubles in the declared order. Both share a
     * type, so their order at the call site is the only thing that keeps them apart.
     */
    override fun saveAutoLoad(source: String?, amount: Double, thresholdBalance: Double, status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.saveAutoLoad(source, amount, thresholdBalance, status, errorMessage)
        }
    }

    override fun removeAutoLoad(source: String?, status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.removeAutoLoad(source, status, errorMessage)
        }
    }

    override fun createVirtualCard(cardType: String?, nickname: String?, status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.createVirtualCard(cardType, nickname, status, errorMessage)
        }
    }

    override fun transferVirtualCard(status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.transferVirtualCard(status, errorMessage)
        }
    }

    override fun existingCardLinked(status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.existingCardLinked(status, errorMessage)
        }
    }

    override fun addPassesToFareMediumSelected() {
        analyticsPlatformPlatforms.forEach {
            it.addPassesToFareMediumSelected()
        }
    }

    override fun availablePassesLoaded(status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.availablePassesLoaded(status, errorMessage)
        }
    }

    override fun fareCappingLoaded(status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.fareCappingLoaded(status, errorMessage)
        }
    }

    override fun cardHistoryScreenLoaded(status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.cardHistoryScreenLoaded(status, errorMessage)
        }
    }

    override fun manageCardsScreenOpened(status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.manageCardsScreenOpened(status, errorMessage)
        }
    }

    override fun moreInfoScreenDisplayed() {
        analyticsPlatformPlatforms.forEach {
            it.moreInfoScreenDisplayed()
        }
    }

    override fun moreInfoOptionSelected(optionName: String?) {
        analyticsPlatformPlatforms.forEach {
            it.moreInfoOptionSelected(optionName)
        }
    }

    override fun profileLoadingCompleted(status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.profileLoadingCompleted(status, errorMessage)
        }
    }

    override fun profileUpdated(status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.profileUpdated(status, errorMessage)
        }
    }

    override fun passwordChanged(status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.passwordChanged(status, errorMessage)
        }
    }

    override fun settingsScreenDisplayed() {
        analyticsPlatformPlatforms.forEach {
            it.settingsScreenDisplayed()
        }
    }

    override fun notificationSettingsLoaded(status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.notificationSettingsLoaded(status, errorMessage)
        }
    }

    override fun accountPhotoScreenDisplayed() {
        analyticsPlatformPlatforms.forEach {
            it.accountPhotoScreenDisplayed()
        }
    }

    override fun accountPhotoUpdated(status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.accountPhotoUpdated(status, errorMessage)
        }
    }

    override fun voucherCodeScreenDisplayed() {
        analyticsPlatformPlatforms.forEach {
            it.voucherCodeScreenDisplayed()
        }
    }

    /**
     * Only status and errorMessage reach the platforms for this event; no code or screen is
     * passed, unlike promoCodeApplied.
     */
    override fun voucherCodeApplied(status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.voucherCodeApplied(status, errorMessage)
        }
    }

    /**
     * Events with no arguments, such as this one, still reach every platform once per call, so
     * repeated menu selections yield repeated events.
     */
    override fun haconDepartureMenuSelected() {
        analyticsPlatformPlatforms.forEach {
            it.haconDepartureMenuSelected()
        }
    }

    override fun haconTripPlannerMenuSelected() {
        analyticsPlatformPlatforms.forEach {
            it.haconTripPlannerMenuSelected()
        }
    }

    override fun haconAlarmsMenuSelected() {
        analyticsPlatformPlatforms.forEach {
            it.haconAlarmsMenuSelected()
        }
    }

    override fun notificationScreenDisplayed() {
        analyticsPlatformPlatforms.forEach {
            it.notificationScreenDisplayed()
        }
    }

    override fun notificationDetailsScreenDisplayed(title: String?, uuid: String?) {
        analyticsPlatformPlatforms.forEach {
            it.notificationDetailsScreenDisplayed(title, uuid)
        }
    }

    override fun notificationMoreInfoSelected(title: String?, uuid: String?) {
        analyticsPlatformPlatforms.forEach {
            it.notificationMoreInfoSelected(title, uuid)
        }
    }

    override fun voiceOverEnabled() {
        analyticsPlatformPlatforms.forEach {
            it.voiceOverEnabled()
        }
    }

    override fun fontSizeChanged() {
        analyticsPlatformPlatforms.forEach {
            it.fontSizeChanged()
        }
    }

    override fun languageChanged() {
        analyticsPlatformPlatforms.forEach {
            it.languageChanged()
        }
    }

    override fun useTicketsScreenDisplayed() {
        analyticsPlatformPlatforms.forEach {
            it.useTicketsScreenDisplayed()
        }
    }

    /**
     * cloudPassesLoaded and devicePassesLoaded take identical parameters and differ only in which
     * platform method they call. The choice of method at the call site is all that separates the
     * two kinds of pass.
     */
    override fun cloudPassesLoaded(type: String?, noOfPasses: Int, forceReload: Int, status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.cloudPassesLoaded(type, noOfPasses, forceReload, status, errorMessage)
        }
    }

    override fun devicePassesLoaded(type: String?, noOfPasses: Int, forceReload: Int, status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.devicePassesLoaded(type, noOfPasses, forceReload, status, errorMessage)
        }
    }

    /**
     * source is non-null, while storage and the product fields may be null. The adapter adds
     * nothing, so a transfer with unknown storage is still reported, with null for storage.
     */
    override fun featureTransferPass(source: String, storage: String?, productName: String?, productUuid: String?, status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.featureTransferPass(source, storage, productName, productUuid, status, errorMessage)
        }
    }

    override fun featureSendTicket(productUuid: String?, productName: String?, status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.featureSendTicket(productUuid, productName, status, errorMessage)
        }
    }

    override fun featureRepurchase(source: String, productUuid: String?, productName: String?) {
        analyticsPlatformPlatforms.forEach {
            it.featureRepurchase(source, productUuid, productName)
        }
    }

    override fun featureResendReceipt(source: String, productUuid: String?, status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.featureResendReceipt(source, productUuid, status, errorMessage)
        }
    }

    override fun featureViewTicketDetails(source: String, productUuid: String?) {
        analyticsPlatformPlatforms.forEach {
            it.featureViewTicketDetails(source, productUuid)
        }
    }

    /**
     * noOfTickets, hasEnablers and hasCloudPass are all Int and sit side by side. Each platform
     * receives them in this order, so call-site ordering alone keeps them distinct.
     */
    override fun activateTicket(noOfTickets: Int, hasEnablers: Int, hasCloudPass: Int, status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.activateTicket(noOfTickets, hasEnablers, hasCloudPass, status, errorMessage)
        }
    }

    override fun displayTicket(noOfTickets: Int, status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.displayTicket(noOfTickets, status, errorMessage)
        }
    }

    override fun fareMediumsLoaded(status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.fareMediumsLoaded(status, errorMessage)
        }
    }

    override fun ticketStorageScreenDisplayed() {
        analyticsPlatformPlatforms.forEach {
            it.ticketStorageScreenDisplayed()
        }
    }

    /**
     * to may be null, and a null reaches each platform unchanged. The previous storage is not
     * reported, because the adapter keeps no state between calls.
     */
    override fun defaultTicketStorageChanged(to: String?) {
        analyticsPlatformPlatforms.forEach {
            it.defaultTicketStorageChanged(to)
        }
    }

    /**
     * pageNumber is forwarded as given. This adapter neither counts pages nor fixes whether
     * numbering starts at zero or one.
     */
    override fun purchaseHistoryScreenDisplayed(pageNumber: Int, status: String, errorMessage: String?) {
        analyticsPlatformPlatforms.forEach {
            it.purchaseHistoryScreenDisplayed(pageNumber, status, errorMessage)
        }
    }

    override fun receiptScreenDisplayed() {
        analyticsPlatformPlatforms.forEach {
            it.receiptScreenDisplayed()
        }
    }

    /**
     * Unlike the separate voiceOverEnabled, fontSizeChanged and languageChanged events, this call
     * carries all three values in one snapshot and forwards them together to each platform.
     * fontScale stays a Double, so a value like 1.15 arrives unrounded.
     */
    override fun accessibilityState(voiceOverEnabled: Int, fontScale: Double, language: String?) {
        analyticsPlatformPlatforms.forEach {
            it.accessibilityState(voiceOverEnabled, fontScale, language)
        }
    }

}
