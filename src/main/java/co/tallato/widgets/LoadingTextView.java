/*
 * A text view that shows the loading string followed by one to three dots, adding one dot every
 * 200 ms on the main looper, until text is set. setState clears any pending callback before
 * switching, so at most one animation loop is posted at a time. Detaching pauses the loop unless
 * text has been loaded, and attaching restarts it from the paused state.
 */
package co.tallato.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import co.tallato.R;

public class LoadingTextView extends AppCompatTextView {

    /**
     * Restricts state values to the three constants below.
     */
    @IntDef({ LOADING, LOADED, PAUSED })
    public @interface LoadingState {
    }

    private static final int LOADING = 0;
    private static final int LOADED = 1;
    private static final int PAUSED = 2;

    private Handler handler;
    private @LoadingState int state;
    private String loadingString;

    private int loadingCounter = 0;
    private static final int MAX_COUNT = 3;

    private Runnable animateRunnable = () -> {
        // The counter wraps to 0–2, and the loop appends counter + 1 dots: "Loading.",
        // "Loading..", "Loading...", then "Loading." again.
        loadingCounter = loadingCounter % MAX_COUNT;
        StringBuilder sb = new StringBuilder(loadingString);
        for (int i = 0; i <= loadingCounter; i++) {
            sb.append('.');
        }

        setText(sb.toString());
        loadingCounter += 1;
        // The runnable reposts itself, so it keeps running until setState removes the pending
        // callback.
        beginAnimation();
    };

    public LoadingTextView(Context context) {
        super(context);
        init(context);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // getMainLooper used to ensure that any instance can set a loading state
        handler = new Handler(Looper.getMainLooper());
        state = PAUSED;
        // The ellipsis character is stripped from the resource, because the runnable appends its
        // own dots.
        loadingString = getContext().getString(R.string.loading).replace("…", "");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the dot loop after a detach paused it, or starts it on the first attach, when
        // init has left the state at PAUSED; the state itself does not change here.
        if (state == PAUSED) {
            beginAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Loaded text is left alone; in any other state, moving to PAUSED removes the pending
        // runnable so it stops posting once the view is off screen.
        if (state != LOADED) {
            setState(PAUSED, null);
        }
    }

    private void beginAnimation() {
        handler.postDelayed(animateRunnable, 200);
    }

    // Helper methods

    public void setLoading() {
        setState(LOADING, null);
    }

    public void setLoadedText(@Nullable CharSequence text) {
        // A null text falls back to showing the loading animation.
        if (text == null) {
            // If null, then just set state as loading.
            setLoading();
        } else {
            setState(LOADED, text);
        }
    }

    public void setLoadedText(@StringRes int stringRes) {
        setState(LOADED, getContext().getString(stringRes));
    }

    private void setState(@LoadingState int state, @Nullable CharSequence text) {
        // Passing null removes every callback and message on this handler, including a pending
        // animateRunnable.
        handler.removeCallbacksAndMessages(null);
        this.state = state;
        switch (this.state) {
            case LOADING:
                beginAnimation();
                break;
            case LOADED:
                setText(text);
                break;
            // PAUSED posts nothing, so the current text stays as it is.
            default:
                break;
        }
    }
}
