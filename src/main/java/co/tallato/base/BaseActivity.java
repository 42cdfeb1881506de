package co.tallato.base;

import androidx.appcompat.app.AppCompatActivity;

import co.tallato.analytics.AnalyticsPlatformAdapter;

import javax.inject.Inject;

/**
 * Root of the app's activities; its field is filled by the subclass's injection.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Inject
    public AnalyticsPlatformAdapter analyticsPlatformAdapter;
}
