/*
 * Renders form fields of button type as a themed button that swaps with a progress indicator while
 * loading. The adapter asks isFormlyForType, which defers to the shared FormlyDelegatesValidator,
 * and then creates a ButtonViewHolder from the button layout. Each bind resets the button to the
 * look it had when inflated and then applies the field's "flat" or "stadium" style. Taps publish
 * the bound field to the buttonClicks subject that the delegate shares with its owner.
 */
package co.tallato.formly.adapterdelegates;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import co.tallato.CustomerMobileApp;
import co.tallato.R;
import co.tallato.analytics.AnalyticsPlatformAdapter;
import co.tallato.domain.model.authentication.Formly;
import co.tallato.formly.FormlyUtil;
import co.tallato.formly.adapter.viewholder.FormlyViewHolder;
import co.tallato.formly.adapter.viewholder.LoadingViewHolder;
import co.tallato.helpers.ConfHelper;
import co.tallato.widgets.ProgressViewLayout;

import java.util.List;

import javax.inject.Inject;

import rx.subjects.PublishSubject;

public class ButtonAdapterDelegate
        extends FormlyAdapterDelegate {
    private final PublishSubject<Formly> buttonClicks;
    private final FormlyDelegatesValidator formlyDelegatesValidator;

    public ButtonAdapterDelegate(
      ConfHelper confHelper,
      PublishSubject<Formly> buttonClicks,
      FormlyDelegatesValidator formlyDelegatesValidator
    ) {
        super(confHelper);
        this.buttonClicks = buttonClicks;
        this.formlyDelegatesValidator = formlyDelegatesValidator;
    }

    @Override
    protected FormlyViewHolder onCreateFormlyViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ButtonViewHolder(
          inflater.inflate(R.layout.formly_button_item, parent, false),
          confHelper
        );
    }

    @Override
    protected boolean isFormlyForType(Formly formly, int position, List<Formly> items) {
        // The choice depends only on the field itself. Position and list are ignored.
        return formlyDelegatesValidator.buttonAdapterDelegate(formly);
    }

    /**
     * Inner (non-static) class, so its click listener can publish to the delegate's buttonClicks
     * subject.
     */
    public class ButtonViewHolder extends LoadingViewHolder {
        @BindView(R.id.button)
        TextView button;

        @BindView(R.id.progress_view_layout_loading)
        ProgressViewLayout progressViewLayoutLoading;

        @BindView(R.id.button_root)
        FrameLayout buttonRoot;

        @Inject
        AnalyticsPlatformAdapter analyticsPlatformAdapter;

        private final ConfHelper confHelper;

        /**
         * Captured once from the inflated layout so every bind can undo the style a previous field
         * applied to this recycled button.
         */
        private Drawable defaultBackground;
        private ColorStateList defaultTextColors;
        private float defaultTextSize;
        private Typeface defaultTypeface;
        private TransformationMethod defaultTransformationMethod;

        public ButtonViewHolder(View itemView, ConfHelper confHelper) {
            super(itemView);
            this.confHelper = confHelper;
            defaultBackground = button.getBackground();
            defaultTextColors = button.getTextColors();
            defaultTextSize = button.getTextSize();
            defaultTypeface = button.getTypeface();
            defaultTransformationMethod = button.getTransformationMethod();
            // Fills the injected analyticsPlatformAdapter field from the application component.
            CustomerMobileApp.Companion.getComponent().inject(this);
        }

        @Override
        public void showLoading() {
            button.setVisibility(View.GONE);
            progressViewLayoutLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideLoading() {
            button.setVisibility(View.VISIBLE);
            progressViewLayoutLoading.setVisibility(View.GONE);
        }

        @Override
        protected void onBind(final Formly formly, List<Formly> formlyList) {
            // Set on every bind so the progress colours follow the current theme's accent and
            // background.
            progressViewLayoutLoading.setProgressColor(
                confHelper.getBackgroundThemeAccentColor(),
                confHelper.getBackgroundThemeBackgroundColor()
            );

            button.setText(formly.getTemplateOptions().getLabel());
            button.setTransitionName(formly.getKey());
            // The lambda captures this bind's field, so a recycled holder publishes the field it
            // currently shows.
            button.setOnClickListener(v -> buttonClicks.onNext(formly));

            button.setBackground(defaultBackground);
            button.setTextColor(defaultTextColors);
            // getTextSize returns pixels, so the size is restored in COMPLEX_UNIT_PX. Restoring it
            // in the default SP unit would scale it a second time.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            button.setTypeface(defaultTypeface);
            button.setTransformationMethod(defaultTransformationMethod);

            if ("flat".equalsIgnoreCase(getmType(formly))) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The int-only setTextAppearance overload exists from API 23 (M). Older
                    // devices use the overload that takes a Context.
                    button.setTextAppearance(R.style.TextAppearance_AppCompat_Widget_Button_Borderless_Colored);
                } else {
                    //noinspection deprecation
                    button.setTextAppearance(button.getContext(), R.style.TextAppearance_AppCompat_Widget_Button_Borderless_Colored);
                }
                // These calls come after setTextAppearance so they override any caps or colour the
                // appearance style sets.
                button.setAllCaps(false);
                button.setTextColor(ColorStateList.valueOf(confHelper.getBackgroundThemePrimaryTextColor()));
                button.setBackground(null);
            } else if ("stadium".equalsIgnoreCase(getmType(formly))) {
                // Receives the default background that was just restored above, tinted with the
                // theme accent colour.
                FormlyUtil.themeButtonBackground(button.getBackground(), confHelper.getBackgroundThemeAccentColor());
            }
        }

        private String getmType(@NonNull Formly formly) {
            return formly.getTemplateOptions().getmType();
        }
    }

}
