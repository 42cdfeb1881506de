/*
 * Lists passes held on the device with a save-to-cloud icon and transfer target 1. After the base
 * binding, it may replace that icon with a lock, depending on the pass status string. For a locked
 * row, a tap calls showWhyLocked with an explanatory message instead of starting a transfer. The
 * single listener passed in serves both roles, transfer and lock explanation.
 */
package co.tallato.ticket_storage.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import co.tallato.R;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Pass;

public class DevicePassesAdapter extends BasePassesAdapter {

    /**
     * The same object as the base listener, kept with its wider type so showWhyLocked can be
     * called.
     */
    private final DevicePassIconClickListener devicePassIconClickListener;

    public DevicePassesAdapter(@NonNull Context context, @NonNull DevicePassIconClickListener devicePassIconClickListener) {
        super(context, devicePassIconClickListener);
        this.devicePassIconClickListener = devicePassIconClickListener;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.to_cloud_material;
    }

    @Override
    protected int getIconDescription() {
        return R.string.ticket_storage_save_to_cloud;
    }

    @Override
    protected int getTransferTarget() {
        return 1;
    }

    @Override
    public void onBindViewHolder(final PassItemViewHolder holder, final int position) {
        // The base binding runs first, so the lock icon, description and click listener set below
        // overwrite its transfer defaults.
        super.onBindViewHolder(holder, position);
        final Pass pass = passes.get(position);

        // Status strings not listed keep -1, and the row keeps the transfer icon from the base
        // binding.
        int status = -1;

        switch (pass.getStatus()) {
            case "USING":
                status = 0;
                break;
            case "USES_GONE":
                status = 1;
                break;
            case "EXPIRED":
                status = 2;
                break;
            case "USABLE":
                status = 3;
                break;
            default:
                break;
        }

        // Statuses 0 to 2 always show the lock. Each has its own message, built when the row is
        // bound.
        switch (status) {
            case 0:
                holder.icon.setImageResource(R.drawable.locked_material);
                holder.icon.setContentDescription(context.getString(R.string.ticket_storage_locked_to_device_vo_only));
                holder.icon.setOnClickListener(new ClickListener(context.getResources().getString(R.string.ticket_storage_using_status_lock_message)));
                break;
            case 1:
                holder.icon.setImageResource(R.drawable.locked_material);
                holder.icon.setContentDescription(context.getString(R.string.ticket_storage_locked_to_device_vo_only));
                holder.icon.setOnClickListener(new ClickListener(context.getResources().getString(R.string.ticket_storage_uses_gone_ticket_message)));
                break;
            case 2:
                holder.icon.setImageResource(R.drawable.locked_material);
                holder.icon.setContentDescription(context.getString(R.string.ticket_storage_locked_to_device_vo_only));
                holder.icon.setOnClickListener(new ClickListener(context.getResources().getString(R.string.ticket_storage_expired_ticket_message)));
                break;
            case 3:
                // Usable passes are locked when this installation's id differs from the pass's
                // locked-to id. The message then ends with a space and the locking device's model.
                if (!TallatoSDK.SDKUtility.getAppInstallationId().equals(pass.getLockedToDeviceAppInstallationId())) {

                    holder.icon.setImageResource(R.drawable.locked_material);
                    holder.icon.setContentDescription(context.getString(R.string.ticket_storage_locked_to_device_vo_only));
                    holder.icon.setOnClickListener(new ClickListener(context.getResources().getString(R.string.ticket_storage_this_ticket_locked_to) + " " + pass.getLockedToDeviceModel()));

                } else if (pass.getLockedToDeviceExpirationTime() != null) {
                    holder.icon.setImageResource(R.drawable.locked_material);
                    holder.icon.setContentDescription(context.getString(R.string.ticket_storage_locked_to_device_vo_only));
                    holder.icon.setOnClickListener(new ClickListener(context.getResources().getString(R.string.ticket_storage_please_wait)));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Carries a message fixed at bind time and passes it to showWhyLocked on tap.
     */
    private class ClickListener implements View.OnClickListener {
        final String message;

        ClickListener(@NonNull String message) {
            this.message = message;
        }

        @Override
        public void onClick(final View v) {
            devicePassIconClickListener.showWhyLocked(message);
        }
    }


    public interface DevicePassIconClickListener extends PassIconClickListener {
        /**
         * Receives the text explaining why a pass's icon is locked.
         */
        void showWhyLocked(@NonNull String outputMessage);
    }
}
