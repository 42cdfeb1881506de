/*
 * Gives the app one shared object through which each type listed in the overloads (activities,
 * fragments, adapters, view holders, presenters, view models, views and helpers) asks to have its
 * dependencies supplied. The single instance is built lazily by getInjector from the AppComponent
 * passed on the first call and is kept in a static field while the class stays loaded. Each inject
 * overload hands its argument, unchanged, to the inject overload on the stored AppComponent that
 * accepts that type, and returns nothing, so the real wiring lives in the component. Callers must
 * get the instance through getInjector before any inject call, because the constructor is private.
 */
package co.tallato.di;

import co.tallato.MainActivity;
import co.tallato.addPaymentMethods.AddPaymentMethodsFragment;
import co.tallato.add_payment_card.AddPaymentCardActivity;
import co.tallato.add_payment_card.AddPaymentCardFragment;
import co.tallato.add_wallet.AddWalletFragment;
import co.tallato.appnotification.NotificationDetailFragment;
import co.tallato.appnotification.NotificationFragment;
import co.tallato.appnotification.NotificationViewModel;
import co.tallato.appnotification.NotificationsAdapter;
import co.tallato.authentication.account_management.AccountManagementFragment;
import co.tallato.authentication.change_password.ChangePasswordFragment;
import co.tallato.authentication.delete_account.DeleteAccountFragment;
import co.tallato.authentication.forgot_password.ForgotPasswordFragment;
import co.tallato.authentication.forgot_password.ForgotPasswordViewModel;
import co.tallato.authentication.sign_up.SignUpFragment;
import co.tallato.authentication.sign_up.SignUpViewModel;
import co.tallato.authentication.signin.SignInFragment;
import co.tallato.authentication.voucher_code.VoucherCodeFragment;
import co.tallato.autoload.AutoloadFragment;
import co.tallato.base.BaseViewModel;
import co.tallato.base.MasterActivity;
import co.tallato.base.NavigationMenuAdapter;
import co.tallato.base.ToolbarActivity;
import co.tallato.buy_tickets.BuyProductsAdapter;
import co.tallato.buy_tickets.BuyTicketsActivity;
import co.tallato.buy_tickets.BuyTicketsActivityFragment;
import co.tallato.buy_tickets.BuyTicketsAdapter;
import co.tallato.buy_tickets.BuyTicketsPresenter;
import co.tallato.buy_tickets.filters.NewStoreFiltersFragment;
import co.tallato.buy_tickets.filters.StoreFiltersAdapter;
import co.tallato.buy_tickets.filters.StoreFiltersFragment;
import co.tallato.card_history.CardHistoryFragment;
import co.tallato.card_history.CardHistoryViewModel;
import co.tallato.di.components.AppComponent;
import co.tallato.fare_capping.FareCappingFragment;
import co.tallato.fare_capping.FareCappingViewModel;
import co.tallato.formly.adapter.FormlyAdapter;
import co.tallato.formly.adapterdelegates.ButtonAdapterDelegate;
import co.tallato.formly.adapterdelegates.DatePickerFragment;
import co.tallato.helpers.EmailIntentBuilder;
import co.tallato.helpers.RatingAndFeedBackHelper;
import co.tallato.incomm.SelectRetailerFragment;
import co.tallato.incomm.SelectRetailerViewModel;
import co.tallato.incomm.retailer_details.RetailerDetailsFragment;
import co.tallato.init_fare_capping.InitFareCappingFragment;
import co.tallato.manage.AvailablePassesFragment;
import co.tallato.manage.CardDetailsAdapter;
import co.tallato.manage.ManageCardsFragment;
import co.tallato.manage.block_unblock_card.BlockUnblockCardFragment;
import co.tallato.manage.block_unblock_card.BlockUnblockCardViewModel;
import co.tallato.manage.createOrLinkVirtualCard.createVirtualCard.CreateVirtualCardFragment;
import co.tallato.manage.createOrLinkVirtualCard.createVirtualCard.CreateVirtualCardViewModel;
import co.tallato.manage.createOrLinkVirtualCard.linkExistingCard.LinkExistingCardFragment;
import co.tallato.manage.createOrLinkVirtualCard.linkExistingCard.LinkExistingCardViewModel;
import co.tallato.menu.Menu;
import co.tallato.menu.MenuAdapter;
import co.tallato.menu.MenuFragment;
import co.tallato.nativeappsupport.NativeAppSupportFragment;
import co.tallato.nativeappsupport.NativeAppSupportViewModel;
import co.tallato.notification_settings.NotificationSettingsFragment;
import co.tallato.notification_settings.NotificationSettingsGroupAdapter;
import co.tallato.notification_settings.NotificationSettingsItemAdapter;
import co.tallato.notification_settings.NotificationSettingsViewModel;
import co.tallato.payment_methods.PaymentMethodOrderComparator;
import co.tallato.payment_methods.PaymentMethodsActivity;
import co.tallato.payment_methods.PaymentMethodsFragment;
import co.tallato.payment_methods.PaymentMethodsPresenter;
import co.tallato.payment_methods.PaymentsFragment;
import co.tallato.product_details.ProductDetailsActivity;
import co.tallato.product_details.ProductDetailsActivityFragment;
import co.tallato.purchase_history.OrderHistoryFragment;
import co.tallato.receipt.CardsPaidWithAdapter;
import co.tallato.receipt.ReceiptFragment;
import co.tallato.receipt.ReceiptPassAdapter;
import co.tallato.receipt.ReceiptViewModel;
import co.tallato.schedules.OriginDestinationSpinnerAdapter;
import co.tallato.schedules.SchedulesActivityFragment;
import co.tallato.schedules.SchedulesViewModel;
import co.tallato.securityquestion.UserSecurityQuestionChecker;
import co.tallato.securityquestion.base.SecurityQuestionBaseFragment;
import co.tallato.securityquestion.settings.SecurityQuestionSettingViewModel;
import co.tallato.securityquestion.signup.SecurityQuestionSignUpFragment;
import co.tallato.securityquestion.signup.SecurityQuestionSignUpViewModel;
import co.tallato.settings.Settings;
import co.tallato.settings.SettingsActivityFragment;
import co.tallato.settings.SettingsFragment;
import co.tallato.settings.SettingsPresenter;
import co.tallato.settings.menu.SettingsMenuAdapter;
import co.tallato.shopping_cart.AcceptPaymentActivity;
import co.tallato.shopping_cart.AcceptPaymentFragment;
import co.tallato.shopping_cart.AcceptPaymentPresenter;
import co.tallato.shopping_cart_new.NewShoppingCartActivityFragment;
import co.tallato.splash.SplashScreenActivity;
import co.tallato.static_resource.ImageRendererFragment;
import co.tallato.subscriptions.ListSubscriptionsFragment;
import co.tallato.ticket_storage.TicketStorageFragment;
import co.tallato.ticket_storage.TicketStoragePresenter;
import co.tallato.ticket_storage.adapter.BasePassesAdapter;
import co.tallato.transfer_virtual_card.TransferVirtualCardFragment;
import co.tallato.use_tickets.FareMediumFragment;
import co.tallato.use_tickets.MultiSelectFragment;
import co.tallato.use_tickets.MultiSelectPassAdapter;
import co.tallato.use_tickets.TicketDetailsFragment;
import co.tallato.use_tickets.TicketHistoryFragment;
import co.tallato.use_tickets.UseTickets;
import co.tallato.use_tickets.UseTicketsActiveFragment;
import co.tallato.use_tickets.UseTicketsActivity;
import co.tallato.use_tickets.UseTicketsAvailableFragment;
import co.tallato.use_tickets.adapter.UseTicketsActiveTicketsAdapter;
import co.tallato.use_tickets.adapter.UseTicketsAdapterFareMedium;
import co.tallato.use_tickets.adapter.UseTicketsAdapterNew;
import co.tallato.use_tickets.passview.BaseItemRowHolder;
import co.tallato.use_tickets.passview.ImageViewRowHolder;
import co.tallato.use_tickets.passview.PassViewFactory;
import co.tallato.use_tickets.passview.RowViewHolder;
import co.tallato.use_tickets.passview.SingleItemRowHolder;
import co.tallato.use_tickets.send_ticket_dialog.SendTicketToUserDialog;
import co.tallato.use_tickets.viewholder.FareMediumViewHolder;
import co.tallato.use_tickets.viewholder.SingleItemViewHolder;
import co.tallato.userphoto.AccountPhotoFragment;
import co.tallato.userphoto.AccountPhotoStandardsFragment;
import co.tallato.userphoto.AccountPhotoUploadFragment;
import co.tallato.userphoto.AccountPhotoViewModel;
import co.tallato.voucher_redeem.VoucherRedeemActivity;
import co.tallato.voucher_redeem.VoucherRedeemFragment;
import co.tallato.webview.WebViewActivity;
import co.tallato.webview.WebViewFragment;
import co.tallato.widgets.emptystateview.EmptyStateLayout;
import co.tallato.widgets.emptystateview.EmptyStateView;
import co.tallato.widgets.stackview.ViewHolder;
import co.tallato.widgets.swiperefreshlayout.BmSwipeRefreshLayout;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no logic of its own beyond choosing the overload. To support a new type, add an overload
 * here. The call inside it compiles only if AppComponent has an inject overload that accepts the
 * new type, and it binds to the most specific such overload at compile time.
 */
public class Injector {

    /**
     * Null until the first getInjector call. It is written only inside getInjector and never
     * cleared or replaced, so the first instance stays in use for as long as the class is loaded.
     */
    private static Injector injector;
    /**
     * Every forwarding call goes through this reference. It is final and set once in the
     * constructor, so an Injector always delegates to the component it was built with. Nothing
     * here checks it for null: if a null component is passed on the first getInjector call, each
     * later inject call throws NullPointerException when it dereferences this field.
     */
    private final AppComponent appComponent;

    /**
     * Private so that getInjector is the only way to obtain an instance, which keeps the static
     * field the sole holder.
     */
    private Injector(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * Returns the shared instance and creates it only when none exists yet. The argument is used
     * only on that first call and ignored afterwards. Example: getInjector(a) stores a new
     * Injector wrapping a. A later getInjector(b) returns that same object, and its inject calls
     * still reach a, not b. Code that expects to swap components must account for this.
     */
    public static Injector getInjector(AppComponent appComponent) {
        // This null check is what makes the first caller's component win. Any later caller gets
        // the existing instance no matter which component it passes.
        if (injector == null) {
            injector = new Injector(appComponent);
        }
        return injector;
    }

    /**
     * Each inject overload below passes its argument straight to AppComponent and adds no checks
     * of its own. Behavior on a null argument, or on an object that has already been injected
     * once, is whatever AppComponent does for that type.
     */
    public void inject(UseTicketsAvailableFragment useTicketsAvailableFragment) {
        this.appComponent.inject(useTicketsAvailableFragment);
    }

    public void inject(UseTicketsActiveFragment useTicketsActiveFragment) {
        this.appComponent.inject(useTicketsActiveFragment);
    }

    public void inject(FareMediumFragment fareMediumFragment) {
        this.appComponent.inject(fareMediumFragment);
    }

    /**
     * Java picks among these overloads by the argument's declared type at compile time, not by its
     * runtime class. If a caller's reference is typed as a broader type that also has an overload
     * here, that broader overload runs instead. This matters where related-looking names such as
     * RowViewHolder, BaseItemRowHolder and SingleItemRowHolder each have their own entry.
     */
    public void inject(RowViewHolder rowViewHolder) {
        this.appComponent.inject(rowViewHolder);
    }

    /**
     * Adapters and view holders are injected individually. Injecting an adapter does nothing,
     * through this class, for the holders it creates, so each holder type that needs dependencies
     * makes its own call.
     */
    public void inject(UseTicketsAdapterNew useTicketsAdapterNew) {
        this.appComponent.inject(useTicketsAdapterNew);
    }

    public void inject(UseTicketsActiveTicketsAdapter useTicketsActiveTicketsAdapter) {
        this.appComponent.inject(useTicketsActiveTicketsAdapter);
    }

    public void inject(UseTicketsAdapterFareMedium useTicketsAdapterFareMedium) {
        this.appComponent.inject(useTicketsAdapterFareMedium);
    }

    public void inject(PaymentMethodsPresenter paymentMethodsPresenter) {
        this.appComponent.inject(paymentMethodsPresenter);
    }

    public void inject(SettingsPresenter settingsPresenter) {
        this.appComponent.inject(settingsPresenter);
    }

    /**
     * MasterActivity and ToolbarActivity each have an overload. A call such as inject(this) inside
     * an activity binds to the overload for that class's own declared type, or to the most
     * specific overload that accepts it. If two accepted types are equally specific, the call does
     * not compile.
     */
    public void inject(MasterActivity masterActivity) {
        this.appComponent.inject(masterActivity);
    }

    public void inject(ToolbarActivity toolbarActivity) {
        this.appComponent.inject(toolbarActivity);
    }

    /**
     * From here on the field is used without the this prefix. It is the same final field, so there
     * is no difference in behavior.
     */
    public void inject(WebViewActivity webViewActivity) {
        appComponent.inject(webViewActivity);
    }

    public void inject(AddPaymentCardActivity addPaymentCardActivity) {
        appComponent.inject(addPaymentCardActivity);
    }

    public void inject(SplashScreenActivity splashScreenActivity) {
        appComponent.inject(splashScreenActivity);
    }

    public void inject(PaymentMethodsActivity paymentMethodsActivity) {
        appComponent.inject(paymentMethodsActivity);
    }

    public void inject(UseTicketsActivity useTicketsActivity) {
        appComponent.inject(useTicketsActivity);
    }

    public void inject(BuyTicketsActivity buyTicketsActivity) {
        appComponent.inject(buyTicketsActivity);
    }

    /**
     * An activity, its fragment, its adapter and its presenter each need their own call. This
     * class never cascades from one injected object to another.
     */
    public void inject(BuyTicketsActivityFragment buyTicketsActivityFragment) {
        appComponent.inject(buyTicketsActivityFragment);
    }

    public void inject(BuyTicketsAdapter buyTicketsAdapter) {
        appComponent.inject(buyTicketsAdapter);
    }

    public void inject(BuyTicketsPresenter buyTicketsPresenter) {
        appComponent.inject(buyTicketsPresenter);
    }

    /**
     * The parameter is the Presenter nested in UseTickets. UseTickets.Presenter,
     * Settings.Presenter and Menu.Presenter are distinct types, so their overloads do not clash
     * even though they share the simple name Presenter.
     */
    public void inject(UseTickets.Presenter presenter) {
        appComponent.inject(presenter);
    }

    public void inject(BasePassesAdapter basePassesAdapter) {
        appComponent.inject(basePassesAdapter);
    }

    public void inject(AcceptPaymentActivity acceptPaymentActivity) {
        appComponent.inject(acceptPaymentActivity);
    }

    public void inject(AcceptPaymentFragment acceptPaymentFragment) {
        appComponent.inject(acceptPaymentFragment);
    }

    public void inject(AcceptPaymentPresenter acceptPaymentPresenter) {
        appComponent.inject(acceptPaymentPresenter);
    }

    public void inject(TicketStorageFragment ticketStorageFragment) {
        appComponent.inject(ticketStorageFragment);
    }

    public void inject(TicketStoragePresenter ticketStoragePresenter) {
        appComponent.inject(ticketStoragePresenter);
    }

    public void inject(WebViewFragment webViewFragment) {
        appComponent.inject(webViewFragment);
    }

    public void inject(ReceiptFragment receiptFragment) {
        appComponent.inject(receiptFragment);
    }

    public void inject(ReceiptPassAdapter receiptPassAdapter) {
        appComponent.inject(receiptPassAdapter);
    }

    /**
     * Reached only for a reference whose declared type is ReceiptViewModel. If the same object is
     * passed through a reference typed BaseViewModel, it goes to that overload instead, as
     * explained in the rule for overload choice above.
     */
    public void inject(ReceiptViewModel receiptViewModel) {
        appComponent.inject(receiptViewModel);
    }

    public void inject(CardsPaidWithAdapter cardsPaidWithAdapter) {
        appComponent.inject(cardsPaidWithAdapter);
    }

    public void inject(ProductDetailsActivity productDetailsActivity) {
        appComponent.inject(productDetailsActivity);
    }

    public void inject(ProductDetailsActivityFragment productDetailsActivityFragment) {
        appComponent.inject(productDetailsActivityFragment);
    }

    public void inject(PassViewFactory passViewFactory) {
        appComponent.inject(passViewFactory);
    }

    public void inject(BaseItemRowHolder baseItemRowHolder) {
        appComponent.inject(baseItemRowHolder);
    }

    public void inject(SingleItemRowHolder singleItemRowHolder) {
        appComponent.inject(singleItemRowHolder);
    }

    public void inject(ImageViewRowHolder imageViewRowHolder) {
        appComponent.inject(imageViewRowHolder);
    }

    /**
     * Through the imports, ViewHolder here is the type from the stackview widgets package. Another
     * class with the same simple name would need its own fully qualified overload.
     */
    public void inject(ViewHolder viewHolder) {
        appComponent.inject(viewHolder);
    }

    public void inject(PaymentMethodsFragment paymentMethodsFragment) {
        appComponent.inject(paymentMethodsFragment);
    }

    /**
     * This overload sits beside inject(SettingsPresenter), and the two take different parameter
     * types. A reference declared as Settings.Presenter routes here even when the object's runtime
     * class is more specific, and a reference declared as SettingsPresenter routes to the earlier
     * overload.
     */
    public void inject(Settings.Presenter settingsPresenter) {
        appComponent.inject(settingsPresenter);
    }

    public void inject(SettingsFragment settingsFragment) {
        appComponent.inject(settingsFragment);
    }

    public void inject(SettingsMenuAdapter settingsMenuAdapter) {
        appComponent.inject(settingsMenuAdapter);
    }

    /**
     * The parameter name menuAdapter plays no part in choosing the overload. This is the
     * NavigationMenuAdapter entry, separate from the MenuAdapter overload further down.
     */
    public void inject(NavigationMenuAdapter menuAdapter) {
        appComponent.inject(menuAdapter);
    }

    public void inject(Menu.Presenter presenter) {
        appComponent.inject(presenter);
    }

    public void inject(MenuAdapter menuAdapter) {
        appComponent.inject(menuAdapter);
    }

    public void inject(MenuFragment menuFragment) {
        appComponent.inject(menuFragment);
    }

    public void inject(NotificationsAdapter notificationsAdapter) {
        appComponent.inject(notificationsAdapter);
    }

    public void inject(NotificationDetailFragment notificationDetailFragment) {
        appComponent.inject(notificationDetailFragment);
    }

    public void inject(MultiSelectPassAdapter multiSelectPassAdapter) {
        appComponent.inject(multiSelectPassAdapter);
    }

    public void inject(StoreFiltersAdapter storeFiltersAdapter) {
        appComponent.inject(storeFiltersAdapter);
    }

    /**
     * Custom views go through the same forwarding as fragments. This class places no rule on when
     * in the object's lifecycle the call happens; that timing is up to the caller.
     */
    public void inject(EmptyStateView emptyStateView) {
        appComponent.inject(emptyStateView);
    }

    public void inject(SettingsActivityFragment settingsActivityFragment) {
        appComponent.inject(settingsActivityFragment);
    }

    public void inject(StoreFiltersFragment storeFiltersFragment) {
        appComponent.inject(storeFiltersFragment);
    }

    public void inject(AccountPhotoUploadFragment accountPhotoUploadFragment) {
        appComponent.inject(accountPhotoUploadFragment);
    }

    public void inject(MultiSelectFragment multiSelectFragment) {
        appComponent.inject(multiSelectFragment);
    }

    public void inject(MainActivity mainActivity) {
        appComponent.inject(mainActivity);
    }

    public void inject(AccountPhotoStandardsFragment accountPhotoStandardsFragment) {
        appComponent.inject(accountPhotoStandardsFragment);
    }

    public void inject(AccountPhotoFragment accountPhotoFragment) {
        appComponent.inject(accountPhotoFragment);
    }

    public void inject(EmptyStateLayout emptyStateLayout) {
        appComponent.inject(emptyStateLayout);
    }

    public void inject(ForgotPasswordFragment forgotPasswordFragment) {
        appComponent.inject(forgotPasswordFragment);
    }

    /**
     * FormlyAdapter and the button view holder nested in ButtonAdapterDelegate have separate
     * entries. Injecting the adapter does not, by anything here, reach the holders it uses.
     */
    public void inject(FormlyAdapter formlyAdapter) {
        appComponent.inject(formlyAdapter);
    }

    public void inject(SignUpFragment signUpFragment) {
        appComponent.inject(signUpFragment);
    }

    /**
     * The parameter is the ButtonViewHolder type nested inside ButtonAdapterDelegate. It is a
     * distinct type from the other view holders, so it needs this overload of its own.
     */
    public void inject(ButtonAdapterDelegate.ButtonViewHolder buttonViewHolder) {
        appComponent.inject(buttonViewHolder);
    }

    public void inject(ChangePasswordFragment changePasswordFragment) {
        appComponent.inject(changePasswordFragment);
    }

    public void inject(AccountManagementFragment accountManagementFragment) {
        appComponent.inject(accountManagementFragment);
    }

    public void inject(VoucherCodeFragment voucherCodeFragment) {
        appComponent.inject(voucherCodeFragment);
    }

    public void inject(ImageRendererFragment imageRendererFragment) {
        appComponent.inject(imageRendererFragment);
    }

    public void inject(BmSwipeRefreshLayout bmSwipeRefreshLayout) {
        appComponent.inject(bmSwipeRefreshLayout);
    }

    public void inject(PaymentsFragment paymentsFragment) {
        appComponent.inject(paymentsFragment);
    }

    public void inject(NewShoppingCartActivityFragment newShoppingCartActivityFragment) {
        appComponent.inject(newShoppingCartActivityFragment);
    }

    public void inject(AddPaymentMethodsFragment addPaymentMethodsFragment) {
        appComponent.inject(addPaymentMethodsFragment);
    }

    /**
     * Linking an existing card and creating a virtual card each have a fragment overload here and
     * a view model overload near the end. Both sides of a feature need their own inject call.
     */
    public void inject(LinkExistingCardFragment linkExistingCardFragment) {
        appComponent.inject(linkExistingCardFragment);
    }

    public void inject(CreateVirtualCardFragment createVirtualCardFragment) {
        appComponent.inject(createVirtualCardFragment);
    }

    public void inject(ManageCardsFragment manageCardsFragment) {
        appComponent.inject(manageCardsFragment);
    }

    public void inject(BuyProductsAdapter buyProductsAdapter) {
        appComponent.inject(buyProductsAdapter);
    }

    public void inject(NotificationSettingsFragment notificationSettingsFragment) {
        appComponent.inject(notificationSettingsFragment);
    }

    public void inject(NotificationSettingsGroupAdapter notificationSettingsGroupAdapter) {
        appComponent.inject(notificationSettingsGroupAdapter);
    }

    public void inject(NotificationSettingsItemAdapter notificationSettingsItemAdapter) {
        appComponent.inject(notificationSettingsItemAdapter);
    }

    public void inject(AvailablePassesFragment availablePassesFragment) {
        appComponent.inject(availablePassesFragment);
    }

    public void inject(SchedulesActivityFragment schedulesActivityFragment) {
        appComponent.inject(schedulesActivityFragment);
    }

    public void inject(OriginDestinationSpinnerAdapter originDestinationSpinnerAdapter) {
        appComponent.inject(originDestinationSpinnerAdapter);
    }

    public void inject(DatePickerFragment datePickerFragment) {
        appComponent.inject(datePickerFragment);
    }

    public void inject(SingleItemViewHolder singleItemViewHolder) {
        appComponent.inject(singleItemViewHolder);
    }

    public void inject(FareMediumViewHolder fareMediumViewHolder) {
        appComponent.inject(fareMediumViewHolder);
    }

    /**
     * CardHistoryFragment and CardHistoryViewModel are injected separately. Nothing in this class
     * injects the view model when the fragment is injected, or the other way round.
     */
    public void inject(CardHistoryFragment cardHistoryFragment) {
        appComponent.inject(cardHistoryFragment);
    }

    public void inject(AutoloadFragment autoloadFragment) {
        appComponent.inject(autoloadFragment);
    }

    public void inject(InitFareCappingFragment initFareCappingFragment) {
        appComponent.inject(initFareCappingFragment);
    }

    public void inject(CardDetailsAdapter cardDetailsAdapter) {
        appComponent.inject(cardDetailsAdapter);
    }

    /**
     * The JetBrains NotNull annotation records that a null argument is not expected. The method
     * body adds no runtime check, so any enforcement comes from tooling that reads the annotation.
     */
    public void inject(@NotNull PaymentMethodOrderComparator paymentMethodOrderComparator) {
        appComponent.inject(paymentMethodOrderComparator);
    }

    /**
     * Plain helper objects go through the same path as UI classes. This class never calls inject
     * by itself, so the helper's own code or whoever creates it must make the call.
     */
    public void inject(EmailIntentBuilder emailIntentBuilder) {
        appComponent.inject(emailIntentBuilder);
    }

    public void inject(OrderHistoryFragment orderHistoryFragment) {
        appComponent.inject(orderHistoryFragment);
    }

    public void inject(ListSubscriptionsFragment listSubscriptionsFragment) {
        appComponent.inject(listSubscriptionsFragment);
    }

    public void inject(RatingAndFeedBackHelper ratingAndFeedBackHelper) {
        appComponent.inject(ratingAndFeedBackHelper);
    }

    public void inject(SecurityQuestionSignUpViewModel securityQuestionSignUpViewModel) {
        appComponent.inject(securityQuestionSignUpViewModel);
    }

    public void inject(SecurityQuestionSettingViewModel securityQuestionSettingViewModel) {
        appComponent.inject(securityQuestionSettingViewModel);
    }

    public void inject(NotificationViewModel notificationViewModel) {
        appComponent.inject(notificationViewModel);
    }

    public void inject(BlockUnblockCardViewModel blockUnblockCardViewModel) {
        appComponent.inject(blockUnblockCardViewModel);
    }

    public void inject(SecurityQuestionSignUpFragment securityQuestionSignUpFragment) {
        appComponent.inject(securityQuestionSignUpFragment);
    }

    public void inject(DeleteAccountFragment deleteAccountFragment) {
        appComponent.inject(deleteAccountFragment);
    }

    /**
     * SecurityQuestionBaseFragment and SecurityQuestionSignUpFragment each have an overload. Which
     * one runs depends on the declared type of the reference passed, not on which class the object
     * actually is.
     */
    public void inject(SecurityQuestionBaseFragment securityQuestionBaseFragment) {
        appComponent.inject(securityQuestionBaseFragment);
    }

    public void inject(NotificationFragment notificationFragment) {
        appComponent.inject(notificationFragment);
    }

    public void inject(NewStoreFiltersFragment newStoreFiltersFragment) {
        appComponent.inject(newStoreFiltersFragment);
    }

    public void inject(AddWalletFragment addWalletFragment) {
        appComponent.inject(addWalletFragment);
    }

    /**
     * Carries the same not-null annotation as the comparator overload above. These two are the
     * only parameters in this class marked that way, and here too the body performs no check.
     */
    public void inject(@NotNull AddPaymentCardFragment addPaymentCardFragment) {
        appComponent.inject(addPaymentCardFragment);
    }

    /**
     * Also a non-UI helper, injected through the same forwarding. Its dependencies depend on the
     * call being made before the helper needs them.
     */
    public void inject(UserSecurityQuestionChecker userSecurityQuestionChecker) {
        appComponent.inject(userSecurityQuestionChecker);
    }

    public void inject(VoucherRedeemActivity voucherRedeemActivity) {
        appComponent.inject(voucherRedeemActivity);
    }

    public void inject(VoucherRedeemFragment voucherRedeemFragment) {
        appComponent.inject(voucherRedeemFragment);
    }

    public void inject(TicketHistoryFragment ticketHistoryFragment) {
        appComponent.inject(ticketHistoryFragment);
    }

    public void inject(TicketDetailsFragment ticketDetailsFragment) {
        appComponent.inject(ticketDetailsFragment);
    }

    /**
     * Dialogs are handled like fragments. The dialog must call this, or be passed to it, itself,
     * because showing or creating it triggers nothing in this class.
     */
    public void inject(SendTicketToUserDialog sendTicketToUserDialog) {
        appComponent.inject(sendTicketToUserDialog);
    }

    /**
     * Several view models have specific overloads of their own, such as NotificationViewModel,
     * SignUpViewModel and FareCappingViewModel. An object passed through a reference typed
     * BaseViewModel reaches this overload rather than its specific one. That matters whenever the
     * component treats the two types differently.
     */
    public void inject(BaseViewModel baseViewModel) {
        appComponent.inject(baseViewModel);
    }

    public void inject(NotificationSettingsViewModel notificationSettingsViewModel) {
        appComponent.inject(notificationSettingsViewModel);
    }

    public void inject(TransferVirtualCardFragment transferVirtualCardFragment) {
        appComponent.inject(transferVirtualCardFragment);
    }

    public void inject(NativeAppSupportFragment nativeAppSupportFragment) {
        appComponent.inject(nativeAppSupportFragment);
    }

    public void inject(FareCappingFragment fareCappingFragment) {
        appComponent.inject(fareCappingFragment);
    }

    public void inject(NativeAppSupportViewModel nativeAppSupportViewModel) {
        appComponent.inject(nativeAppSupportViewModel);
    }

    /**
     * As with the other view model entries, the overload is chosen by declared type. Keep the
     * variable passed here typed as SchedulesViewModel so this overload is the one selected.
     */
    public void inject(SchedulesViewModel schedulesViewModel) {
        appComponent.inject(schedulesViewModel);
    }

    public void inject(AccountPhotoViewModel accountPhotoViewModel) {
        appComponent.inject(accountPhotoViewModel);
    }

    public void inject(CardHistoryViewModel cardHistoryViewModel) {
        appComponent.inject(cardHistoryViewModel);
    }

    public void inject(BlockUnblockCardFragment blockUnblockCardFragment) {
        appComponent.inject(blockUnblockCardFragment);
    }

    public void inject(FareCappingViewModel fareCappingViewModel) {
        appComponent.inject(fareCappingViewModel);
    }

    public void inject(ForgotPasswordViewModel forgotPasswordViewModel) {
        appComponent.inject(forgotPasswordViewModel);
    }

    /**
     * Retailer selection has a fragment entry, a details fragment entry and a view model entry,
     * each forwarded separately with no ordering enforced between them.
     */
    public void inject(SelectRetailerFragment selectRetailerFragment) {
        appComponent.inject(selectRetailerFragment);
    }

    public void inject(RetailerDetailsFragment retailerDetailsFragment) {
        appComponent.inject(retailerDetailsFragment);
    }

    public void inject(SelectRetailerViewModel selectRetailerViewModel) {
        appComponent.inject(selectRetailerViewModel);
    }

    public void inject(CreateVirtualCardViewModel createVirtualCardViewModel) {
        appComponent.inject(createVirtualCardViewModel);
    }

    public void inject(LinkExistingCardViewModel linkExistingCardViewModel) {
        appComponent.inject(linkExistingCardViewModel);
    }

    public void inject(SignUpViewModel signUpViewModel) {
        appComponent.inject(signUpViewModel);
    }

    /**
     * Like every overload here, it returns nothing and adds no fallback. A new sign-in related
     * type needs an overload added both here and on AppComponent before callers can pass it.
     */
    public void inject(SignInFragment signInFragment) {
        appComponent.inject(signInFragment);
    }
}
