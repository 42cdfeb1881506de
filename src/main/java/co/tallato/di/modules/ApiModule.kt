/*
 * Dagger module that creates the Retrofit service interfaces and binds each domain repository and
 * each entity store interface to its implementation. The five API providers are singletons built
 * from two named Retrofit instances that another module supplies. Overture backs the Overture,
 * Product and coroutine Overture APIs, and Accounts backs the two account APIs. Repository
 * bindings carry no qualifier, while store bindings carry @Local or @Remote. A repository such as
 * PassesRepositoryImpl asks for its stores with the same qualifiers, so the two sides must match
 * or the Dagger graph fails to compile.
 */
package co.tallato.di.modules

import co.tallato.data.authentication.AuthenticationRepositoryImpl
import co.tallato.data.authentication.local.AuthenticationLocalEntityStore
import co.tallato.data.authentication.local.AuthenticationLocalEntityStoreImpl
import co.tallato.data.authentication.remote.AuthenticationRemoteEntityStore
import co.tallato.data.authentication.remote.AuthenticationRemoteEntityStoreImpl
import co.tallato.data.fare_capping.FareCappingRepositoryImpl
import co.tallato.data.fare_capping.local.FareCappingLocalEntityStore
import co.tallato.data.fare_capping.local.FareCappingLocalEntityStoreImpl
import co.tallato.data.fare_capping.remote.FareCappingRemoteEntityStore
import co.tallato.data.fare_capping.remote.FareCappingRemoteEntityStoreImpl
import co.tallato.data.fare_medium.FareMediumRepositoryImpl
import co.tallato.data.fare_medium.local.FareMediumLocalEntityStore
import co.tallato.data.fare_medium.local.FareMediumLocalEntityStoreImpl
import co.tallato.data.fare_medium.remote.FareMediumRemoteEntityStore
import co.tallato.data.fare_medium.remote.FareMediumRemoteEntityStoreImpl
import co.tallato.data.filters.local.FiltersLocalEntityStore
import co.tallato.data.filters.local.FiltersLocalEntityStoreImpl
import co.tallato.data.filters.remote.FiltersRemoteEntityStore
import co.tallato.data.filters.remote.FiltersRemoteEntityStoreImpl
import co.tallato.data.manage.ManageRepositoryImpl
import co.tallato.data.manage.local.ManageLocalEntityStore
import co.tallato.data.manage.local.ManageLocalEntityStoreImpl
import co.tallato.data.manage.remote.ManageRemoteEntityStore
import co.tallato.data.manage.remote.ManageRemoteEntityStoreImpl
import co.tallato.data.native_app_support.NativeAppSupportRepositoryImpl
import co.tallato.data.native_app_support.local.NativeAppSupportLocalEntityStore
import co.tallato.data.native_app_support.local.NativeAppSupportLocalEntityStoreImpl
import co.tallato.data.native_app_support.remote.NativeAppSupportRemoteEntityStore
import co.tallato.data.native_app_support.remote.NativeAppSupportRemoteEntityStoreImpl
import co.tallato.data.newStoreFilters.NewFiltersRepositoryImpl
import co.tallato.data.newStoreFilters.local.NewFiltersLocalEntityStore
import co.tallato.data.newStoreFilters.local.NewFiltersLocalEntityStoreImpl
import co.tallato.data.newStoreFilters.remote.NewFiltersRemoteEntityStore
import co.tallato.data.newStoreFilters.remote.NewFiltersRemoteEntityStoreImpl
import co.tallato.data.notification.NotificationRepositoryImpl
import co.tallato.data.notification.local.NotificationLocalEntityStore
import co.tallato.data.notification.local.NotificationLocalEntityStoreImpl
import co.tallato.data.notification.remote.NotificationRemoteEntityStore
import co.tallato.data.notification.remote.NotificationRemoteEntityStoreImpl
import co.tallato.data.notification_settings.NotificationSettingsRepositoryImpl
import co.tallato.data.notification_settings.local.NotificationSettingsLocalEntityStore
import co.tallato.data.notification_settings.local.NotificationSettingsLocalEntityStoreImpl
import co.tallato.data.notification_settings.remote.NotificationSettingsRemoteEntityStore
import co.tallato.data.notification_settings.remote.NotificationSettingsRemoteEntityStoreImpl
import co.tallato.data.passes.PassesRepositoryImpl
import co.tallato.data.passes.local.PassesLocalEntityStore
import co.tallato.data.passes.local.PassesLocalEntityStoreImpl
import co.tallato.data.passes.remote.PassesRemoteEntityStore
import co.tallato.data.passes.remote.PassesRemoteEntityStoreImpl
import co.tallato.data.payments.PaymentsRepositoryImpl
import co.tallato.data.payments.local.PaymentsLocalEntityStore
import co.tallato.data.payments.local.PaymentsLocalEntityStoreImpl
import co.tallato.data.payments.remote.PaymentsRemoteEntityStore
import co.tallato.data.payments.remote.PaymentsRemoteEntityStoreImpl
import co.tallato.data.product.ProductRepositoryImpl
import co.tallato.data.product.local.ProductLocalEntityStore
import co.tallato.data.product.local.ProductLocalEntityStoreImpl
import co.tallato.data.product.remote.ProductRemoteEntityStore
import co.tallato.data.product.remote.ProductRemoteEntityStoreImpl
import co.tallato.data.purchase_history.OrderHistoryRepositoryImpl
import co.tallato.data.purchase_history.local.OrderHistoryLocalEntityStore
import co.tallato.data.purchase_history.local.OrderHistoryLocalEntityStoreImpl
import co.tallato.data.purchase_history.remote.OrderHistoryRemoteEntityStore
import co.tallato.data.purchase_history.remote.OrderHistoryRemoteEntityStoreImpl
import co.tallato.data.resend_receipt.ResendReceiptRepositoryImpl
import co.tallato.data.resend_receipt.local.ResendReceiptLocalEntityStore
import co.tallato.data.resend_receipt.local.ResendReceiptLocalEntityStoreImpl
import co.tallato.data.resend_receipt.remote.ResendReceiptRemoteEntityStore
import co.tallato.data.resend_receipt.remote.ResendReceiptRemoteRemoteEntityStoreImpl
import co.tallato.data.schedules.GTFSRepositoryImpl
import co.tallato.data.schedules.local.GTFSLocalEntityStore
import co.tallato.data.schedules.local.GTFSLocalEntityStoreImpl
import co.tallato.data.schedules.remote.GTFSRemoteEntityStore
import co.tallato.data.schedules.remote.GTFSRemoteEntityStoreImpl
import co.tallato.data.securityquestions.SecurityQuestionRepositoryImpl
import co.tallato.data.securityquestions.local.SecurityQuestionLocalEntityStore
import co.tallato.data.securityquestions.local.SecurityQuestionLocalEntityStoreImpl
import co.tallato.data.securityquestions.remote.SecurityQuestionRemoteEntityStore
import co.tallato.data.securityquestions.remote.SecurityQuestionRemoteEntityStoreImpl
import co.tallato.data.send_ticket.SendPassRepositoryImpl
import co.tallato.data.send_ticket.local.SendPassLocalEntityStore
import co.tallato.data.send_ticket.local.SendPassLocalEntityStoreImpl
import co.tallato.data.send_ticket.remote.SendPassRemoteEntityStore
import co.tallato.data.send_ticket.remote.SendPassRemoteEntityStoreImpl
import co.tallato.data.subscriptions.Remote.SubscriptionsRemoteEntityStore
import co.tallato.data.subscriptions.Remote.SubscriptionsRemoteEntityStoreImpl
import co.tallato.data.subscriptions.SubscriptionsRepositoryImpl
import co.tallato.data.subscriptions.local.SubscriptionsLocalEntityStore
import co.tallato.data.subscriptions.local.SubscriptionsLocalEntityStoreImpl
import co.tallato.data.ticket_history.TicketHistoryRepositoryImpl
import co.tallato.data.ticket_history.local.TicketHistoryLocalEntityStore
import co.tallato.data.ticket_history.local.TicketHistoryLocalEntityStoreImpl
import co.tallato.data.ticket_history.remote.TicketHistoryRemoteEntityStore
import co.tallato.data.ticket_history.remote.TicketHistoryRemoteEntityStoreImpl
import co.tallato.data.userphoto.UserPhotoRepositoryImpl
import co.tallato.data.userphoto.local.UserPhotoLocalEntityStore
import co.tallato.data.userphoto.local.UserPhotoLocalEntityStoreImpl
import co.tallato.data.userphoto.remote.UserPhotoRemoteEntityStore
import co.tallato.data.userphoto.remote.UserPhotoRemoteEntityStoreImpl
import co.tallato.data.voucher_redeem.VoucherRedeemRepositoryImpl
import co.tallato.data.voucher_redeem.local.VoucherRedeemLocalEntityStore
import co.tallato.data.voucher_redeem.local.VoucherRedeemLocalEntityStoreImpl
import co.tallato.data.voucher_redeem.remote.VoucherRedeemRemoteEntityStore
import co.tallato.data.voucher_redeem.remote.VoucherRedeemRemoteEntityStoreImpl
import co.tallato.domain.repository.AuthenticationRepository
import co.tallato.domain.repository.FareCappingRepository
import co.tallato.domain.repository.FareMediumRepository
import co.tallato.domain.repository.GTFSRepository
import co.tallato.domain.repository.ManageRepository
import co.tallato.domain.repository.NativeAppSupportRepository
import co.tallato.domain.repository.NotificationRepository
import co.tallato.domain.repository.NotificationSettingsRepository
import co.tallato.domain.repository.OrderHistoryRepository
import co.tallato.domain.repository.PassesRepository
import co.tallato.domain.repository.PaymentsRepository
import co.tallato.domain.repository.ProductRepository
import co.tallato.domain.repository.ResendReceiptRepository
import co.tallato.domain.repository.SecurityQuestionRepository
import co.tallato.domain.repository.SendPassRepository
import co.tallato.domain.repository.StoreFiltersRepository
import co.tallato.domain.repository.SubscriptionsRepository
import co.tallato.domain.repository.TicketHistoryRepository
import co.tallato.domain.repository.UserPhotoRepository
import co.tallato.domain.repository.VoucherRedeemRepository
import co.tallato.data.annotation.Local
import co.tallato.data.annotation.Remote
import co.tallato.data.net.AccountRestApi
import co.tallato.data.net.CoroutineAccountApi
import co.tallato.data.net.CoroutineOvertureApi
import co.tallato.data.net.OvertureRestApi
import co.tallato.data.net.ProductRestApi
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * The server APIs, and each repository and entity store the app injects by its interface.
 */
@Module
class ApiModule {

    @Provides
    @Singleton
    fun provideOvertureRestApi(@Named("Overture") retrofit: Retrofit): OvertureRestApi = retrofit.create(OvertureRestApi::class.java)

    /**
     * Uses the same Overture Retrofit as OvertureRestApi, and ProductRemoteEntityStoreImpl injects
     * both.
     */
    @Provides
    @Singleton
    fun provideProductRestApi(@Named("Overture") retrofit: Retrofit): ProductRestApi = retrofit.create(ProductRestApi::class.java)

    /**
     * Shares the Overture Retrofit, so it has the same base URL, client and converters as the Rx
     * Overture APIs.
     */
    @Provides
    @Singleton
    fun provideCoroutineOvertureApi(@Named("Overture") retrofit: Retrofit): CoroutineOvertureApi = retrofit.create(CoroutineOvertureApi::class.java)

    /**
     * Accounts is a separate named Retrofit, so account calls can have their own base URL and
     * client settings.
     */
    @Provides
    @Singleton
    fun provideAccountRestApi(@Named("Accounts") retrofit: Retrofit): AccountRestApi = retrofit.create(AccountRestApi::class.java)

    /**
     * Counterpart of AccountRestApi on the same Accounts Retrofit.
     */
    @Provides
    @Singleton
    fun provideCoroutineAccountApi(@Named("Accounts") retrofit: Retrofit): CoroutineAccountApi = retrofit.create(CoroutineAccountApi::class.java)

    /**
     * Binds the domain interface to its impl with no scope on this method. Whether instances are
     * shared then follows any scope declared on the impl class itself.
     */
    @Provides
    fun provideAuthenticationRepository(impl: AuthenticationRepositoryImpl): AuthenticationRepository = impl

    /**
     * Code that injects FareCappingRepository receives FareCappingRepositoryImpl through this
     * method.
     */
    @Provides
    fun provideFareCappingRepository(impl: FareCappingRepositoryImpl): FareCappingRepository = impl

    /**
     * Use cases that ask for FareMediumRepository receive FareMediumRepositoryImpl here.
     */
    @Provides
    fun provideFareMediumRepository(impl: FareMediumRepositoryImpl): FareMediumRepository = impl

    /**
     * Binds GTFSRepository to the impl from the schedules package.
     */
    @Provides
    fun provideGTFSRepository(impl: GTFSRepositoryImpl): GTFSRepository = impl

    /**
     * Manage repository; its two store bindings sit at the end of the module, which Dagger does
     * not mind.
     */
    @Provides
    fun provideManageRepository(impl: ManageRepositoryImpl): ManageRepository = impl

    /**
     * Native app support repository, unscoped like every repository binding in this module.
     */
    @Provides
    fun provideNativeAppSupportRepository(impl: NativeAppSupportRepositoryImpl): NativeAppSupportRepository = impl

    /**
     * Kept apart from the notification settings repository below; each area has its own stores.
     */
    @Provides
    fun provideNotificationRepository(impl: NotificationRepositoryImpl): NotificationRepository = impl

    /**
     * Backs NotificationSettingsRepository, whose local store impl declares no members.
     */
    @Provides
    fun provideNotificationSettingsRepository(impl: NotificationSettingsRepositoryImpl): NotificationSettingsRepository = impl

    /**
     * Binds OrderHistoryRepository to OrderHistoryRepositoryImpl from the purchase_history
     * package.
     */
    @Provides
    fun provideOrderHistoryRepository(impl: OrderHistoryRepositoryImpl): OrderHistoryRepository = impl

    @Provides
    fun providePassesRepository(impl: PassesRepositoryImpl): PassesRepository = impl

    /**
     * Payments repository; its local store impl has an empty body.
     */
    @Provides
    fun providePaymentsRepository(impl: PaymentsRepositoryImpl): PaymentsRepository = impl

    @Provides
    fun provideProductRepository(impl: ProductRepositoryImpl): ProductRepository = impl

    /**
     * Backs ResendReceiptRepository, whose remote store is
     * ResendReceiptRemoteRemoteEntityStoreImpl.
     */
    @Provides
    fun provideResendReceiptRepository(impl: ResendReceiptRepositoryImpl): ResendReceiptRepository = impl

    /**
     * Security question repository, bound without a qualifier.
     */
    @Provides
    fun provideSecurityQuestionRepository(impl: SecurityQuestionRepositoryImpl): SecurityQuestionRepository = impl

    /**
     * SendPassRepositoryImpl comes from the send_ticket package but is exposed as
     * SendPassRepository.
     */
    @Provides
    fun provideSendPassRepository(impl: SendPassRepositoryImpl): SendPassRepository = impl

    /**
     * StoreFiltersRepository is served by NewFiltersRepositoryImpl from newStoreFilters. The plain
     * Filters stores are bound separately and get no repository binding in this module.
     */
    @Provides
    fun provideStoreFiltersRepository(impl: NewFiltersRepositoryImpl): StoreFiltersRepository = impl

    /**
     * Subscriptions repository; its remote store comes from the Remote package, capital R as
     * imported.
     */
    @Provides
    fun provideSubscriptionsRepository(impl: SubscriptionsRepositoryImpl): SubscriptionsRepository = impl

    /**
     * Ticket history repository, bound without a qualifier.
     */
    @Provides
    fun provideTicketHistoryRepository(impl: TicketHistoryRepositoryImpl): TicketHistoryRepository = impl

    /**
     * User photo repository, bound without a qualifier.
     */
    @Provides
    fun provideUserPhotoRepository(impl: UserPhotoRepositoryImpl): UserPhotoRepository = impl

    /**
     * Voucher redeem repository, the last repository binding in this module.
     */
    @Provides
    fun provideVoucherRedeemRepository(impl: VoucherRedeemRepositoryImpl): VoucherRedeemRepository = impl

    @Provides
    @Local
    fun provideAuthenticationLocalEntityStore(impl: AuthenticationLocalEntityStoreImpl): AuthenticationLocalEntityStore = impl

    @Provides
    @Local
    fun provideFareCappingLocalEntityStore(impl: FareCappingLocalEntityStoreImpl): FareCappingLocalEntityStore = impl

    /**
     * The internal modifier limits direct Kotlin calls to this module.
     */
    @Provides
    @Local
    internal fun provideFareMediumLocalEntityStore(impl: FareMediumLocalEntityStoreImpl): FareMediumLocalEntityStore = impl

    /**
     * Local store for the Filters area, separate from the newStoreFilters store below.
     */
    @Provides
    @Local
    fun provideFiltersLocalEntityStore(impl: FiltersLocalEntityStoreImpl): FiltersLocalEntityStore = impl

    /**
     * GTFS local store from the schedules package.
     */
    @Provides
    @Local
    fun provideGTFSLocalEntityStore(impl: GTFSLocalEntityStoreImpl): GTFSLocalEntityStore = impl

    @Provides
    @Local
    fun provideNativeAppSupportLocalEntityStore(impl: NativeAppSupportLocalEntityStoreImpl): NativeAppSupportLocalEntityStore = impl

    /**
     * Local store for the newStoreFilters area.
     */
    @Provides
    @Local
    fun provideNewFiltersLocalEntityStore(impl: NewFiltersLocalEntityStoreImpl): NewFiltersLocalEntityStore = impl

    /**
     * Notification local store, distinct from the notification settings one.
     */
    @Provides
    @Local
    fun provideNotificationLocalEntityStore(impl: NotificationLocalEntityStoreImpl): NotificationLocalEntityStore = impl

    /**
     * Its impl has an empty body, so this binding supplies only the marker type.
     */
    @Provides
    @Local
    fun provideNotificationSettingsLocalEntityStore(impl: NotificationSettingsLocalEntityStoreImpl): NotificationSettingsLocalEntityStore = impl

    /**
     * Order history local store, whose impl declares no members.
     */
    @Provides
    @Local
    fun provideOrderHistoryLocalEntityStore(impl: OrderHistoryLocalEntityStoreImpl): OrderHistoryLocalEntityStore = impl

    @Provides
    @Local
    fun providePassesLocalEntityStore(impl: PassesLocalEntityStoreImpl): PassesLocalEntityStore = impl

    /**
     * Payments local store; the impl has an empty body.
     */
    @Provides
    @Local
    fun providePaymentsLocalEntityStore(impl: PaymentsLocalEntityStoreImpl): PaymentsLocalEntityStore = impl

    @Provides
    @Local
    fun provideProductLocalEntityStore(impl: ProductLocalEntityStoreImpl): ProductLocalEntityStore = impl

    /**
     * Resend receipt local store, with an empty impl.
     */
    @Provides
    @Local
    fun provideResendReceiptLocalEntityStore(impl: ResendReceiptLocalEntityStoreImpl): ResendReceiptLocalEntityStore = impl

    /**
     * Security question local store, with an empty impl.
     */
    @Provides
    @Local
    fun provideSecurityQuestionLocalEntityStore(impl: SecurityQuestionLocalEntityStoreImpl): SecurityQuestionLocalEntityStore = impl

    /**
     * Send pass local store from the send_ticket package, with an empty impl.
     */
    @Provides
    @Local
    fun provideSendPassLocalEntityStore(impl: SendPassLocalEntityStoreImpl): SendPassLocalEntityStore = impl

    /**
     * Subscriptions local store, with an empty impl.
     */
    @Provides
    @Local
    fun provideSubscriptionsLocalEntityStore(impl: SubscriptionsLocalEntityStoreImpl): SubscriptionsLocalEntityStore = impl

    /**
     * Ticket history local store, with an empty impl.
     */
    @Provides
    @Local
    fun provideTicketHistoryLocalEntityStore(impl: TicketHistoryLocalEntityStoreImpl): TicketHistoryLocalEntityStore = impl

    @Provides
    @Local
    fun provideUserPhotoLocalEntityStore(impl: UserPhotoLocalEntityStoreImpl): UserPhotoLocalEntityStore = impl

    /**
     * Voucher redeem local store, with an empty impl.
     */
    @Provides
    @Local
    fun provideVoucherRedeemLocalEntityStore(impl: VoucherRedeemLocalEntityStoreImpl): VoucherRedeemLocalEntityStore = impl

    @Provides
    @Remote
    fun provideAuthenticationRemoteEntityStore(impl: AuthenticationRemoteEntityStoreImpl): AuthenticationRemoteEntityStore = impl

    @Provides
    @Remote
    fun provideFareCappingRemoteEntityStore(impl: FareCappingRemoteEntityStoreImpl): FareCappingRemoteEntityStore = impl

    /**
     * Fare medium remote store; unlike its local twin, this method is not internal.
     */
    @Provides
    @Remote
    fun provideFareMediumRemoteEntityStore(impl: FareMediumRemoteEntityStoreImpl): FareMediumRemoteEntityStore = impl

    /**
     * Remote store for the plain Filters area.
     */
    @Provides
    @Remote
    fun provideFiltersRemoteEntityStore(impl: FiltersRemoteEntityStoreImpl): FiltersRemoteEntityStore = impl

    /**
     * GTFS remote store from the schedules package.
     */
    @Provides
    @Remote
    fun provideGTFSRemoteEntityStore(impl: GTFSRemoteEntityStoreImpl): GTFSRemoteEntityStore = impl

    /**
     * Native app support remote store.
     */
    @Provides
    @Remote
    fun provideNativeAppSupportRemoteEntityStore(impl: NativeAppSupportRemoteEntityStoreImpl): NativeAppSupportRemoteEntityStore = impl

    /**
     * Remote store for the newStoreFilters area.
     */
    @Provides
    @Remote
    fun provideNewFiltersRemoteEntityStore(impl: NewFiltersRemoteEntityStoreImpl): NewFiltersRemoteEntityStore = impl

    /**
     * Notification remote store.
     */
    @Provides
    @Remote
    fun provideNotificationRemoteEntityStore(impl: NotificationRemoteEntityStoreImpl): NotificationRemoteEntityStore = impl

    /**
     * Notification settings remote store.
     */
    @Provides
    @Remote
    fun provideNotificationSettingsRemoteEntityStore(impl: NotificationSettingsRemoteEntityStoreImpl): NotificationSettingsRemoteEntityStore = impl

    /**
     * Remote side of order history, whose contract fetches paged receipts as a Deferred.
     */
    @Provides
    @Remote
    fun provideOrderHistoryRemoteEntityStore(impl: OrderHistoryRemoteEntityStoreImpl): OrderHistoryRemoteEntityStore = impl

    @Provides
    @Remote
    fun providePassesRemoteEntityStore(impl: PassesRemoteEntityStoreImpl): PassesRemoteEntityStore = impl

    @Provides
    @Remote
    fun providePaymentsRemoteEntityStore(impl: PaymentsRemoteEntityStoreImpl): PaymentsRemoteEntityStore = impl

    /**
     * ProductRemoteEntityStoreImpl needs Application, OvertureRestApi and ProductRestApi, and the
     * two APIs come from the singleton providers at the top.
     */
    @Provides
    @Remote
    fun provideProductRemoteEntityStore(impl: ProductRemoteEntityStoreImpl): ProductRemoteEntityStore = impl

    @Provides
    @Remote
    fun provideResendReceiptRemoteEntityStore(impl: ResendReceiptRemoteRemoteEntityStoreImpl): ResendReceiptRemoteEntityStore = impl

    /**
     * Security question remote store.
     */
    @Provides
    @Remote
    fun provideSecurityQuestionRemoteEntityStore(impl: SecurityQuestionRemoteEntityStoreImpl): SecurityQuestionRemoteEntityStore = impl

    /**
     * Send pass remote store from the send_ticket package.
     */
    @Provides
    @Remote
    fun provideSendPassRemoteEntityStore(impl: SendPassRemoteEntityStoreImpl): SendPassRemoteEntityStore = impl

    /**
     * Both the interface and the impl come from the subscriptions Remote package, as imported.
     */
    @Provides
    @Remote
    fun provideSubscriptionsRemoteEntityStore(impl: SubscriptionsRemoteEntityStoreImpl): SubscriptionsRemoteEntityStore = impl

    /**
     * Ticket history remote store.
     */
    @Provides
    @Remote
    fun provideTicketHistoryRemoteEntityStore(impl: TicketHistoryRemoteEntityStoreImpl): TicketHistoryRemoteEntityStore = impl

    /**
     * User photo remote store.
     */
    @Provides
    @Remote
    fun provideUserPhotoRemoteEntityStore(impl: UserPhotoRemoteEntityStoreImpl): UserPhotoRemoteEntityStore = impl

    /**
     * Voucher redeem remote store.
     */
    @Provides
    @Remote
    fun provideVoucherRedeemRemoteEntityStore(impl: VoucherRedeemRemoteEntityStoreImpl): VoucherRedeemRemoteEntityStore = impl

    /**
     * The Manage stores are bound last. Dagger ignores the order of declarations, so a new binding
     * may go anywhere in the module.
     */
    @Provides
    @Local
    fun provideManageLocalEntityStore(impl: ManageLocalEntityStoreImpl): ManageLocalEntityStore = impl

    @Provides
    @Remote
    fun provideManageRemoteEntityStore(impl: ManageRemoteEntityStoreImpl): ManageRemoteEntityStore = impl
}
