/*
 * Builds and launches activity intents from the application context, as a singleton that injection
 * supplies with the Application and a ConfHelper. getActivityIntent targets a given activity class
 * and copies each entry of an optional string map into the intent as a string extra.
 * launchWithBackStack starts an intent with its declared parent activities placed beneath it.
 */
package co.tallato.helpers;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;

import androidx.annotation.IdRes;
import androidx.core.app.TaskStackBuilder;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NavigationUtils {

    private final Application application;
    private final ConfHelper confHelper;

    @IdRes
    private static final int WEB_VIEW_ID = 0;
    @IdRes
    private static final int USE_TICKETS_ID = 1;
    @IdRes
    private static final int STORE_ID = 2;
    @IdRes
    private static final int INFO_ID = 3;
    @IdRes
    private static final int SETTINGS_ID = 4;

    private static final String TYPE_HYPERLINK = "hyperlink";
    private static final String TYPE_DISPLAY_SCREEN = "display_screen";

    private static final String STORE = "store";
    private static final String USE_TICKETS = "use_tickets";
    private static final String INFO = "more_menu";
    private static final String SETTINGS = "settings";


    @Inject
    NavigationUtils(Application application, ConfHelper confHelper) {
        this.application = application;
        this.confHelper = confHelper;
    }


    /**
     * Both branches build the same intent on the application context; a non-null map only adds one
     * string extra per entry, and a null map yields a bare intent.
     */
    private Intent getActivityIntent(Class<?> activityClass, Map<String, String> displayScreen) {
        Intent intent;

        if (displayScreen == null) {
            intent = new Intent(application.getApplicationContext(), activityClass);
        } else {
            intent = new Intent(application.getApplicationContext(), activityClass);
            for (Map.Entry<String, String> stringJsonElementEntry : displayScreen.entrySet()) {
                intent.putExtra(stringJsonElementEntry.getKey(), stringJsonElementEntry.getValue());
            }
        }

        return intent;
    }

    private Resources getResources() {
        return application.getResources();
    }

    public void launchWithBackStack(Intent intent) {
        // With no application context, the method returns quietly and nothing is launched.
        if (application.getApplicationContext() == null){
            return;
        }
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(application.getApplicationContext());
        // This adds the parent chain declared for the intent's target component before the intent
        // itself, so Back leads through those parents.
        taskStackBuilder.addNextIntentWithParentStack(intent);
        // The intent's own extras are passed as the options bundle for starting the activities.
        taskStackBuilder.startActivities(intent.getExtras());
    }
}
