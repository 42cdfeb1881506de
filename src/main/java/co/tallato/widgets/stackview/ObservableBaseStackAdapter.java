package co.tallato.widgets.stackview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Feeds a StackViewLayout with the cards of its four sections and tells it when they change.
 */
public abstract class ObservableBaseStackAdapter<VH extends ViewHolder> {
    private final StackViewLayout.AdapterDataObservable observable = new StackViewLayout.AdapterDataObservable();

    public void registerObserver(@NonNull StackViewLayout.AdapterDataObserver observer) {
        observable.registerObserver(observer);
    }

    protected StackViewLayout.AdapterDataObservable getObservable() {
        return observable;
    }

    /**
     * Receives card selections; the stack keeps its own observer when this is null.
     */
    public abstract StackViewLayout.StackSelectionObserver getSelectionObserver();

    @NonNull
    public abstract VH createView(int section, @NonNull ViewGroup parent);

    public abstract int getFirstSectionCount();

    public abstract int getSecondSectionCount();

    public abstract int getThirdSectionCount();

    public abstract int getFourthSectionCount();

    public abstract void bindFirstSectionView(@NonNull VH holder, int position);

    public abstract void bindSeconSectionView(@NonNull VH holder, int position);

    public abstract void bindThirdSection(@NonNull VH holder, int position);

    public abstract void bindFourthSection(@NonNull VH holder, int position);

    public int getCount() {
        return getFirstSectionCount() + getSecondSectionCount() + getThirdSectionCount() + getFourthSectionCount();
    }
}
