/*
 * Shows cloud-held passes with a save-to-device icon. Tapping the icon asks the listener to
 * transfer the pass with target code 0.
 */
package co.tallato.ticket_storage.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import co.tallato.R;

public class CloudPassesAdapter extends BasePassesAdapter {

    public CloudPassesAdapter(@NonNull Context context, @NonNull PassIconClickListener passIconClickListener) {
        super(context, passIconClickListener);
    }

    @Override
    protected int getIconRes() {
        return R.drawable.to_device_material;
    }

    @Override
    protected int getIconDescription() {
        return R.string.ticket_storage_save_to_device;
    }

    @Override
    protected int getTransferTarget() {
        // Code 0 is passed to transferPass; the device-side adapter uses 1.
        return 0;
    }
}
