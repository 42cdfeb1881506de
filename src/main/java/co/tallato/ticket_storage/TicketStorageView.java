/*
 * Lists the calls the presenter makes on its screen: setting device and cloud pass lists, loading
 * and transfer dialogs, session and error screens, and giving a context for SDK logout.
 */
package co.tallato.ticket_storage;

import android.content.Context;

import androidx.annotation.NonNull;

import co.tallato.mvp.MvpView;
import co.tallato.sdk.Pass;

import java.util.List;

interface TicketStorageView extends MvpView {

    void setDevicePasses(@NonNull List<Pass> passes);

    void setCloudPasses(@NonNull List<Pass> passes);

    void fetchPasses();

    Context getActivityContext();

    void showLoadingPasses();

    void hideLoadingPasses();

    void closeSession();

    void showTransferPassDialog();

    void hideTransferPassDialog();
    void showSessionExpiredError(String message);
    void showDeviceLostOrStolenError();
    void showDefaultError(@NonNull String message);
    void showAppUpdateDialog();
    void showDeviceTimeError();
    /**
     * Called before each pass load and before the lists are rebuilt after a transfer succeeds.
     */
    void reset();

}
