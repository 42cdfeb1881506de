/*
 * Builds SignInViewModel instances from one Provider per dependency. get constructs the view model
 * with the notifications, resend-verification and OAuth token use cases, then sets the
 * Application, io scope and ui scope through BaseViewModel_MembersInjector. Those three are
 * assigned only after construction, so the constructor cannot use them. Each get call yields a new
 * instance.
 */
package co.tallato.authentication.signin;

import android.app.Application;

import co.tallato.base.BaseViewModel_MembersInjector;
import co.tallato.domain.interactor.authentication.GetOAuthTokenUseCase;
import co.tallato.domain.interactor.authentication.ResendVerificationEmailUseCase;
import co.tallato.domain.interactor.notification.GetNotificationsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class SignInViewModel_Factory implements Factory<SignInViewModel> {
  private final Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider;

  private final Provider<ResendVerificationEmailUseCase> resendVerificationEmailUseCaseProvider;

  private final Provider<GetOAuthTokenUseCase> oAuthTokenUseCaseProvider;

  private final Provider<Application> applicationProvider;

  /**
   * The io and ui scope providers have the same type, so only argument position keeps them apart.
   */
  private final Provider<CoroutineScope> ioScopeProvider;

  private final Provider<CoroutineScope> uiScopeProvider;

  public SignInViewModel_Factory(
      Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider,
      Provider<ResendVerificationEmailUseCase> resendVerificationEmailUseCaseProvider,
      Provider<GetOAuthTokenUseCase> oAuthTokenUseCaseProvider,
      Provider<Application> applicationProvider, Provider<CoroutineScope> ioScopeProvider,
      Provider<CoroutineScope> uiScopeProvider) {
    this.getNotificationsUseCaseProvider = getNotificationsUseCaseProvider;
    this.resendVerificationEmailUseCaseProvider = resendVerificationEmailUseCaseProvider;
    this.oAuthTokenUseCaseProvider = oAuthTokenUseCaseProvider;
    this.applicationProvider = applicationProvider;
    this.ioScopeProvider = ioScopeProvider;
    this.uiScopeProvider = uiScopeProvider;
  }

  @Override
  public SignInViewModel get() {
    // Use cases are fetched from their providers at each call rather than held by the factory.
    SignInViewModel instance = newSignInViewModel(getNotificationsUseCaseProvider.get(), resendVerificationEmailUseCaseProvider.get(), oAuthTokenUseCaseProvider.get());
    // Member injection follows construction, so these fields are unset while the constructor runs.
    BaseViewModel_MembersInjector.injectApplication(instance, applicationProvider.get());
    BaseViewModel_MembersInjector.injectIoScope(instance, ioScopeProvider.get());
    BaseViewModel_MembersInjector.injectUiScope(instance, uiScopeProvider.get());
    return instance;
  }

  /**
   * Argument order matches the constructor exactly, and the two CoroutineScope parameters must not
   * be swapped.
   */
  public static SignInViewModel_Factory create(
      Provider<GetNotificationsUseCase> getNotificationsUseCaseProvider,
      Provider<ResendVerificationEmailUseCase> resendVerificationEmailUseCaseProvider,
      Provider<GetOAuthTokenUseCase> oAuthTokenUseCaseProvider,
      Provider<Application> applicationProvider, Provider<CoroutineScope> ioScopeProvider,
      Provider<CoroutineScope> uiScopeProvider) {
    return new SignInViewModel_Factory(getNotificationsUseCaseProvider, resendVerificationEmailUseCaseProvider, oAuthTokenUseCaseProvider, applicationProvider, ioScopeProvider, uiScopeProvider);
  }

  /**
   * Constructs without member injection, so callers of this method alone must set the application
   * and scopes themselves if they need them.
   */
  public static SignInViewModel newSignInViewModel(
      GetNotificationsUseCase getNotificationsUseCase,
      ResendVerificationEmailUseCase resendVerificationEmailUseCase,
      GetOAuthTokenUseCase getOAuthTokenUseCase) {
    return new SignInViewModel(getNotificationsUseCase, resendVerificationEmailUseCase, getOAuthTokenUseCase);
  }
}
