/*
 * Builds SignUpViewModel instances from one Provider per dependency. get constructs the view model
 * with three use cases and ConfHelper, then sets the Application and two coroutine scopes through
 * BaseViewModel_MembersInjector. The order matters, because those three values are assigned only
 * after the constructor returns and so are not available inside it. A new view model is created on
 * every get call.
 */
package co.tallato.authentication.sign_up;

import android.app.Application;

import co.tallato.base.BaseViewModel_MembersInjector;
import co.tallato.domain.interactor.authentication.GetOAuthTokenUseCase;
import co.tallato.domain.interactor.authentication.RegisterNewUserUseCase;
import co.tallato.domain.interactor.authentication.ResendVerificationEmailUseCase;
import co.tallato.helpers.ConfHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class SignUpViewModel_Factory implements Factory<SignUpViewModel> {
  private final Provider<ResendVerificationEmailUseCase> resendVerificationEmailUseCaseProvider;

  private final Provider<RegisterNewUserUseCase> registerNewUserUseCaseProvider;

  private final Provider<GetOAuthTokenUseCase> getOAuthTokenUseCaseProvider;

  private final Provider<ConfHelper> confHelperProvider;

  private final Provider<Application> applicationProvider;

  /**
   * Both scope providers share the type CoroutineScope and are told apart only by their position,
   * so swapping the arguments would put the io scope where the ui scope belongs without any
   * compile error.
   */
  private final Provider<CoroutineScope> ioScopeProvider;

  private final Provider<CoroutineScope> uiScopeProvider;

  public SignUpViewModel_Factory(
      Provider<ResendVerificationEmailUseCase> resendVerificationEmailUseCaseProvider,
      Provider<RegisterNewUserUseCase> registerNewUserUseCaseProvider,
      Provider<GetOAuthTokenUseCase> getOAuthTokenUseCaseProvider,
      Provider<ConfHelper> confHelperProvider, Provider<Application> applicationProvider,
      Provider<CoroutineScope> ioScopeProvider, Provider<CoroutineScope> uiScopeProvider) {
    this.resendVerificationEmailUseCaseProvider = resendVerificationEmailUseCaseProvider;
    this.registerNewUserUseCaseProvider = registerNewUserUseCaseProvider;
    this.getOAuthTokenUseCaseProvider = getOAuthTokenUseCaseProvider;
    this.confHelperProvider = confHelperProvider;
    this.applicationProvider = applicationProvider;
    this.ioScopeProvider = ioScopeProvider;
    this.uiScopeProvider = uiScopeProvider;
  }

  @Override
  public SignUpViewModel get() {
    // Values are pulled from the providers at each call, not cached in the factory.
    SignUpViewModel instance = newSignUpViewModel(resendVerificationEmailUseCaseProvider.get(), registerNewUserUseCaseProvider.get(), getOAuthTokenUseCaseProvider.get(), confHelperProvider.get());
    // The injection steps run in a fixed order after construction, and each one takes a fresh
    // value from its provider.
    BaseViewModel_MembersInjector.injectApplication(instance, applicationProvider.get());
    BaseViewModel_MembersInjector.injectIoScope(instance, ioScopeProvider.get());
    BaseViewModel_MembersInjector.injectUiScope(instance, uiScopeProvider.get());
    return instance;
  }

  /**
   * Takes the same arguments in the same order as the constructor.
   */
  public static SignUpViewModel_Factory create(
      Provider<ResendVerificationEmailUseCase> resendVerificationEmailUseCaseProvider,
      Provider<RegisterNewUserUseCase> registerNewUserUseCaseProvider,
      Provider<GetOAuthTokenUseCase> getOAuthTokenUseCaseProvider,
      Provider<ConfHelper> confHelperProvider, Provider<Application> applicationProvider,
      Provider<CoroutineScope> ioScopeProvider, Provider<CoroutineScope> uiScopeProvider) {
    return new SignUpViewModel_Factory(resendVerificationEmailUseCaseProvider, registerNewUserUseCaseProvider, getOAuthTokenUseCaseProvider, confHelperProvider, applicationProvider, ioScopeProvider, uiScopeProvider);
  }

  /**
   * Builds the view model without member injection, so callers of this method alone get no
   * application or scopes set.
   */
  public static SignUpViewModel newSignUpViewModel(
      ResendVerificationEmailUseCase resendVerificationEmailUseCase,
      RegisterNewUserUseCase registerNewUserUseCase,
      GetOAuthTokenUseCase getOAuthTokenUseCase, ConfHelper confHelper) {
    return new SignUpViewModel(resendVerificationEmailUseCase, registerNewUserUseCase, getOAuthTokenUseCase, confHelper);
  }
}
