/*
 * Pairs an empty MVP view contract with a presenter that Dagger can build through its injectable
 * no-argument constructor.
 */
package co.tallato.manage;

import co.tallato.mvp.MvpBasePresenter;
import co.tallato.mvp.MvpView;

import javax.inject.Inject;

public interface AvailablePasses {
    interface View extends MvpView {

    }

    class Presenter extends MvpBasePresenter<AvailablePasses.View> {
        @Inject
        Presenter() {
        }
    }
}
