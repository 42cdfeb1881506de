/*
 * Shows one Notification passed in through fragment arguments. newInstance stores it as a
 * Parcelable, and onViewCreated reads it back, logs the screen view, fills the title and body, and
 * shows the more-info button only when the link is not blank. Tapping that button logs the tap and
 * either opens WebViewActivity on the link or, when offline, shows the connection error dialog.
 * Colours come from ConfHelper in setDataThemeColors, and the other theme and connectivity hooks
 * do nothing here.
 */
package co.tallato.appnotification;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import co.tallato.CustomerMobileApp;
import co.tallato.R;
import co.tallato.analytics.AnalyticsPlatformAdapter;
import co.tallato.base.BaseMvpFragment;
import co.tallato.domain.model.notification.Notification;
import co.tallato.helpers.ConfHelper;
import co.tallato.webview.WebViewActivity;

import javax.inject.Inject;

public class NotificationDetailFragment extends BaseMvpFragment<NotificationDetail.View, NotificationDetail.Presenter> {
    /**
     * Bundle key shared by newInstance and onViewCreated; if the two strings differ, the
     * notification reads back as null.
     */
    private static final String NOTIFICATION = "NOTIFICATION";

    @BindView(R.id.notification_title)
    TextView notificationTitle;
    @BindView(R.id.notification_text)
    TextView notificationText;
    @BindView(R.id.notification_detail_root)
    LinearLayout notificationDetailRoot;
    @BindView(R.id.notification_detail_background)
    ScrollView notificationDetailBackground;
    @BindView(R.id.notification_detail_more_info)
    Button notificationDetailMoreInfo;

    @Inject
    ConfHelper confHelper;
    @Inject
    AnalyticsPlatformAdapter analyticsPlatformAdapter;

    /**
     * Set in onViewCreated; the click listener reads this field when the button is tapped.
     */
    private Notification notification;

    static NotificationDetailFragment newInstance(@NonNull Notification notification) {
        NotificationDetailFragment fragment = new NotificationDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(NOTIFICATION, notification);
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    @Override
    public NotificationDetail.Presenter createPresenter() {
        return new NotificationDetail.Presenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_notification_detail;
    }

    @Override
    protected void onInject() {
        CustomerMobileApp.Companion.getComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Precondition: the fragment must have arguments, as newInstance provides, because
        // getArguments() returns null when none were set.
        notification = getArguments().getParcelable(NOTIFICATION);

        // With no notification, the views keep their layout defaults and no analytics event is
        // sent.
        if(notification != null) {
            analyticsPlatformAdapter.notificationDetailsScreenDisplayed(notification.getTitle(), notification.getSenderUuid());
            notificationTitle.setText(notification.getTitle());
            notificationText.setText(notification.getBody());

            // trim() makes a whitespace-only link count as missing, so a link of "  " hides the
            // button just as null does.
            if(notification.getLink() != null
                    && !notification.getLink().trim().isEmpty()) {
                notificationDetailMoreInfo.setVisibility(View.VISIBLE);

                notificationDetailMoreInfo.setOnClickListener(clickedView -> {
                    analyticsPlatformAdapter.notificationMoreInfoSelected(notification.getTitle(), notification.getSenderUuid());
                    // Connectivity is checked at tap time, not when the button is shown, so the
                    // button stays visible while offline.
                    if (isOnline()) {
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        // These string keys are the only handoff to WebViewActivity; renaming one
                        // here needs the same change where WebViewActivity reads it.
                        intent.putExtra("url", notification.getLink());
                        intent.putExtra("title", getString(R.string.screen_title_notification));
                        intent.putExtra("pdfsupport", true);
                        intent.putExtra("notification", true);
                        startActivity(intent);
                    } else {
                        connectionErrorDialog();
                    }
                });
            }else{
                // GONE rather than INVISIBLE, so the button takes no space when there is no link.
                notificationDetailMoreInfo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setDataThemeColors() {
        // The scroll container and its inner root get the same colour, so the whole scrollable
        // area shows one background.
        notificationDetailBackground.setBackgroundColor(confHelper.getDataThemeBackgroundColor());
        notificationDetailRoot.setBackgroundColor(confHelper.getDataThemeBackgroundColor());
        notificationTitle.setTextColor(confHelper.getDataThemePrimaryTextColor());
        notificationText.setTextColor(confHelper.getDataThemePrimaryTextColor());
        // The button uses the background theme's accent and secondary text colours, not the data
        // theme colours used for the texts above.
        notificationDetailMoreInfo.setBackgroundTintList(ColorStateList.valueOf(confHelper.getBackgroundThemeAccentColor()));
        notificationDetailMoreInfo.setTextColor(confHelper.getBackgroundThemeSecondaryTextColor());
    }

    @Override
    protected void setAccentThemeColors() {
    }

    @Override
    protected void setBackgroundThemeColors() {

    }

    @Override
    protected void onOnline() {

    }

    @Override
    protected void onOffline() {

    }
}
