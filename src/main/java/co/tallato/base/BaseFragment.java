/*
 * Gives each fragment a three-step view lifecycle: onCreateView inflates the subclass's layout,
 * onViewCreated binds the annotated fields and then calls the three theme-colour hooks, and
 * onDestroyView releases the bindings. Subclasses supply the layout and may override the hooks,
 * which run in the order background, accent, data.
 */
package co.tallato.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayoutRes(), binds the annotated views and applies the theme colours once the views
 * exist.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    @LayoutRes
    protected abstract int getLayoutRes();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens before the colour hooks run, so the hooks can already use the bound
        // views.
        unbinder = ButterKnife.bind(this, view);
        setBackgroundThemeColors();
        setAccentThemeColors();
        setDataThemeColors();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before binding ran, and clearing the field keeps
        // a second call from unbinding again, which ButterKnife rejects.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public boolean shouldUseTaskStack() {
        return true;
    }

    protected void setBackgroundThemeColors() {
    }

    protected void setAccentThemeColors() {
    }

    protected void setDataThemeColors() {
    }
}
