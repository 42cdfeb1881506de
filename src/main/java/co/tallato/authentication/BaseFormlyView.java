package co.tallato.authentication;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import co.tallato.domain.model.authentication.Formly;
import co.tallato.mvp.MvpView;

import java.util.List;

/**
 * Screens built from Formly forms implement this so presenters can drive them. setForms is marked
 * main-thread because it replaces the current forms, fields and buttons, with the whole new list.
 */
public interface BaseFormlyView extends MvpView {

  /**
   * This method is responsible for showing a local error message
   * @param statusCode the error code
   * @param errorMessage the error message content
   */
  void showErrorMessage(int statusCode, @NonNull String errorMessage);

  /**
   * This method is responsible for showing a global error message. Use this method when a generic error message is required.
   */
  void showDefaultErrorDialog();

  /**
   * This method is responsible for closing the session when it goes invalid
   */
  void closeSession();

  /**
   * This method is responsible for showing a loading indicator
   */
  void showLoading();

  /**
   * This method is responsible for hiding a loading indicator
   */
  void hideLoading();

  /**
   * This method is responsible for populating the {@link Formly} fields and submission buttons
   *
   * @param forms New set of forms that will replace the current one
   */
  @MainThread
  void setForms(@NonNull List<Formly> forms);

  /**
   * This method is responsible for showing a dialog advising users to update the app in order to continue using it.
   */
  void showAppUpdateDialog();

}
