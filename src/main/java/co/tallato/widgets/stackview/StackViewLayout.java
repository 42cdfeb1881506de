/*
 * Lays out adapter-supplied cards for up to four sections as overlapping vertical stacks under
 * optional text headers. It animates between that resting stack and a selected state, where one
 * card moves to the top with a supplementary view beneath it. An ObservableBaseStackAdapter
 * supplies counts, creates ViewHolders and binds them; the nested ViewDataObserver receives its
 * notifications, resizes and rebinds the per-section holder lists, then schedules a reset. Clicks
 * toggle between resetStack and setSelectedItem, which picks either the single-card selection
 * animation or the multi-select choreography. The selected flag, selectedItemView and the three
 * AnimatorSet fields are shared by all these paths, and onMeasure reads the same lists and gaps so
 * the measured height matches where the animations leave the cards.
 */
package co.tallato.widgets.stackview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Observable;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.FloatRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import co.tallato.R;
import co.tallato.widgets.stackview.interpolators.SpringInterpolator;
import co.tallato.widgets.util.AnimationUtil;
import co.tallato.widgets.util.Util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

/**
 * Children are the four headers, the supplementary view and one root view per ViewHolder;
 * positions, scale and elevation are driven by property animators rather than by RelativeLayout
 * rules.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class StackViewLayout extends RelativeLayout {

    // Section identifiers, used in the switches here, in adapter.createView and as the section
    // values reported to observers and callbacks.
    public static final int FIRST = 0;

    public static final int SECOND = 1;

    public static final int THIRD = 2;

    public static final int FOURTH = 3;

    // Returned by getSelectedItemIndex while nothing is selected.
    public static final int NO_SELECTION = -1;

    // Default vertical step between card tops in the resting stack, in pixels; it seeds
    // stackGapNormalPx, which is the value the layout code actually reads.
    private static final int STACK_GAP_NORMAL = Util.dpToPx(61);

    // Default step between card tops in the compressed stack below a selected card; seeds
    // stackGapSelectedPx, though the multi-select path reads this constant directly.
    private static final int STACK_GAP_SELECTED = Util.dpToPx(12);

    // Elevation range mapped across a stack by getElevationForPosition; the selected card is
    // animated to the maximum.
    private static final float MINIMUM_ELEVATION = Util.dpToPx(4);

    private static final float MAXIMUM_ELEVATION = Util.dpToPx(12);

    // Shared by the normal selection animation and the width-and-position step of the multi-select
    // animation.
    private static final SpringInterpolator SPRING_INTERPOLATOR = new SpringInterpolator(0.2, 4);

    // Lower bound of the scale given to resting-stack cards; it is reassigned by
    // setMinimumScaleFactor, which then refreshes the current state.
    @FloatRange(from = 0, to = 1)
    private float MINIMUM_SCALE_FACTOR = 0.975f;

    // Lower bound of the scale for cards stacked behind a normal selection, read through
    // getScaleForPositionSelected(int, int).
    @FloatRange(from = 0, to = 1)
    private float MINIMUM_SCALE_FACTOR_FOCUSED = 0.975f;

    /**
     * List containing View holders
     */
    private final LinkedList<ViewHolder> firstItems = new LinkedList<>();

    /**
     * List containing View holders
     */
    private final LinkedList<ViewHolder> secondItems = new LinkedList<>();

    /**
     * List containing View holders
     */
    private final LinkedList<ViewHolder> thirdItems = new LinkedList<>();

    /**
     * List containing View holders
     */
    private final LinkedList<ViewHolder> fourthItems = new LinkedList<>();

    // Header TextViews, one per section, placed above their section while resting and faded to
    // alpha 0 while a card is selected.
    private TextView firstHeader, secondHeader, thirdHeader, fourthHeader;

    // When a flag is false the matching header contributes no height and its visibility is left
    // unchanged.
    private boolean showFirstHeader = true, showSecondHeader = true, showThirdHeader = true, showFourthHeader = true;

    // When true, first-section cards get no click listener when created, so a tap cannot select
    // them.
    private boolean disableFirstSectionAnimation = false;

    // Card currently selected; kept after a reset so its elevation can be restored, and reused by
    // refreshStack and setSupplementaryViewLayout.
    private View selectedItemView;

    // Position of the selected card within its section, found while walking the holder lists
    // during selection.
    private int selectedItemIndex;

    private int selectedItemSection;

    // Elevation read before the card is animated to MAXIMUM_ELEVATION;
    // restoreSelectedItemElevation writes it back at the next reset.
    private float selectedItemElevation;

    private ObservableBaseStackAdapter<ViewHolder> adapter;

    // Created in init and dropped on detach; no other use appears in this class.
    private ViewCache viewCache;

    private final ViewDataObserver observer = new ViewDataObserver();

    // True from the moment a selection begins until resetStack starts; it decides the click
    // toggle, the onMeasure branch, refreshStack and getSelectedItemIndex.
    private boolean selected = false;

    /**
     * Tracks whether the selection callback has already been delivered
     * for the current selection.
     */
    private boolean selectedStateFlag = false;

    // No-op default so callbacks can be invoked without null checks until setAdapter or the
    // adapter's setSelectionObserver replaces it.
    private StackSelectionObserver stackSelectionObserver = new StackSelectionObserver() {
        @Override
        public void onStackItemSelected(int section, int position) {
            //Do nothing
        }

        @Override
        public void onStackItemUnSelected(int section, int position) {
            //Do nothing
        }
    };

    // Chooses between doMultiSelectAnimation and doNormalSelection in setSelectedItem.
    private boolean multiSelectEnabled = false;

    // No-op default until setMultiSelectEnabled supplies a callback.
    private MultiSelectCallback multiSelectCallback = (section, position, unSelectedLength, anim) -> {
        // Empty Block
    };

    // One listener instance is shared by every card view.
    private final ViewClickListener clickListener = new ViewClickListener();

    // Normal selection animation; kept in a field so cancelAnimations and isAnimationRunning can
    // reach it.
    private AnimatorSet selectedAnimators;

    // Reset-to-stack animation, held for the same reason.
    private AnimatorSet stackAnimators;

    // Sequenced multi-select animation; left unassigned when the adapter has a single item.
    private AnimatorSet choreographer;

    // Runtime gap values read by resetStack, doNormalSelection and onMeasure; changing them does
    // not refresh on its own.
    private int stackGapNormalPx = STACK_GAP_NORMAL;

    private int stackGapSelectedPx = STACK_GAP_SELECTED;

    // Shown under the selected card with alpha 1 and faded to 0 in the resting stack;
    // setSupplementaryViewLayout can replace it.
    private View supplementaryView;

    // All three constructors pass their arguments on to init after the matching RelativeLayout
    // constructor.
    public StackViewLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StackViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StackViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    // Receives the adapter's notifications and turns them into holder-list changes, rebinding and
    // scheduled resets.
    private class ViewDataObserver extends AdapterDataObserver {

        @Override
        public void onChanged() {
            // Lists are resized before rebinding because the reInitialize methods index the
            // holders by adapter position and would throw if a section had grown.
            reuseOrCreateViewsForSection(0);
            reuseOrCreateViewsForSection(1);
            reuseOrCreateViewsForSection(2);
            reuseOrCreateViewsForSection(3);
            reInitializeFirst();
            reInitializeSecond();
            reInitializeThird();
            reInitializeFourth();
            postResetStack();
            // Cleared before the posted reset runs, so that reset's end listener does not report
            // onStackItemUnSelected, and the next selection reports onStackItemSelected again.
            selectedStateFlag = false;
        }

        /**
         * Only the named section is resized and rebound; the other sections' holders stay as they
         * are.
         */
        @Override
        public void onTopSectionReset() {
            reuseOrCreateViewsForSection(0);
            reInitializeFirst();
        }

        @Override
        public void onMiddleSectionReset() {
            reuseOrCreateViewsForSection(1);
            reInitializeSecond();
        }

        @Override
        public void onBottomSectionReset() {
            reuseOrCreateViewsForSection(2);
            reInitializeThird();
        }

        @Override
        public void onFourthSectionReset() {
            reuseOrCreateViewsForSection(3);
            reInitializeFourth();
        }

        /**
         * The selection runs as the end runnable of a full reset, so it starts from the resting
         * layout; an unknown section constant does nothing.
         */
        @Override
        public void setSelection(int adapterPosition, int position) {
            postResetStack(() -> {
                switch (adapterPosition) {
                    case FIRST:
                        setSelectedItem(firstItems.get(position).rootView);
                        break;
                    case SECOND:
                        setSelectedItem(secondItems.get(position).rootView);
                        break;
                    case THIRD:
                        setSelectedItem(thirdItems.get(position).rootView);
                        break;
                    case FOURTH:
                        setSelectedItem(fourthItems.get(position).rootView);
                        break;
                }
            });
        }

        @Override
        public void setSelectionObserver(@NonNull StackSelectionObserver selectionObserver) {
            stackSelectionObserver = selectionObserver;
        }
    }

    // Builds the fixed children: four headers, then the supplementary view, which occupy child
    // indexes 0 to 4; expandViewList relies on that count when inserting card views.
    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        selected = false;
        selectedStateFlag = false;
        // attachToRoot is false, so inflate returns the layout's root view itself, which is cast
        // to TextView and added explicitly below.
        firstHeader = (TextView) layoutInflater.inflate(R.layout.section_header, this, false);
        secondHeader = (TextView) layoutInflater.inflate(R.layout.section_header, this, false);
        thirdHeader = (TextView) layoutInflater.inflate(R.layout.section_header, this, false);
        fourthHeader = (TextView) layoutInflater.inflate(R.layout.section_header, this, false);
        addView(thirdHeader);
        addView(firstHeader);
        addView(secondHeader);
        addView(fourthHeader);
        supplementaryView = layoutInflater.inflate(R.layout.default_focused_action_layout, this, false);
        // Starts transparent; only a selection animates its alpha up to 1.
        supplementaryView.setAlpha(0.0f);
        addView(supplementaryView);
        // With no adapter yet the lists are empty, so the reset only positions the headers, and
        // the header getters hide them.
        postResetStack();
        viewCache = ViewCache.newInstance();
    }

    // Discards every existing holder, removing its view and releasing it, then rebuilds all four
    // lists from the adapter's counts, binding each new holder with its adapter position. Requires
    // the adapter field to be set.
    private void initItems() {
        for (ViewHolder viewHolder : firstItems) {
            removeView(viewHolder.rootView);
            viewHolder.release();
        }

        for (ViewHolder viewHolder : secondItems) {
            removeView(viewHolder.rootView);
            viewHolder.release();
        }

        for (ViewHolder viewHolder : thirdItems) {
            removeView(viewHolder.rootView);
            viewHolder.release();
        }

        for (ViewHolder viewHolder : fourthItems) {
            removeView(viewHolder.rootView);
            viewHolder.release();
        }

        firstItems.clear();
        secondItems.clear();
        thirdItems.clear();
        fourthItems.clear();

        // Holders are appended in adapter order, so list index i always corresponds to adapter
        // position i within the section.
        for (int index = 0; index < adapter.getFirstSectionCount(); index++) {
            ViewHolder v = createViewHolderFromAdapter(FIRST);
            adapter.bindFirstSectionView(v, index);
            firstItems.add(v);
        }

        for (int index = 0; index < adapter.getSecondSectionCount(); index++) {
            ViewHolder v = createViewHolderFromAdapter(SECOND);
            adapter.bindSeconSectionView(v, index);
            secondItems.add(v);
        }

        for (int index = 0; index < adapter.getThirdSectionCount(); index++) {
            ViewHolder v = createViewHolderFromAdapter(THIRD);
            adapter.bindThirdSection(v, index);
            thirdItems.add(v);
        }

        for (int index = 0; index < adapter.getFourthSectionCount(); index++) {
            ViewHolder v = createViewHolderFromAdapter(FOURTH);
            adapter.bindFourthSection(v, index);
            fourthItems.add(v);
        }
    }

    private void resetStack() {
        resetStack(null);
    }

    // Re-applies whichever state is current so a changed scale factor or header flag takes effect
    // immediately.
    private void refreshStack() {
        if (selected) {
            setSelectedItem(selectedItemView);
        } else {
            resetStack();
        }
    }

    // Returns every card to the resting stack: each header at the running offset, then its
    // section's cards stepped by stackGapNormalPx. Example with a 40px first header, three 200px
    // cards and a 61px gap: the header goes to 0, the cards to 40, 101 and 162, and the second
    // header to 362, the bottom of the last card.
    private void resetStack(@Nullable final Runnable endRunnable) {
        selected = false;
        // Running animations are cancelled with their listeners stripped, so an interrupted
        // selection neither runs its end work nor fires callbacks.
        cancelAnimations();
        // A CardView that was selected gets its saved elevation back before the stack positions
        // are computed.
        restoreSelectedItemElevation();

        List<Animator> animationList = new LinkedList<>();

        animationList.add(ObjectAnimator.ofPropertyValuesHolder(firstHeader, AnimationUtil.calcPropertyHolderYandAlpha(0, 1f)));
        int index = addStackAnimatorsToViews(getFirstHeaderHeight(), animationList, firstItems);

        animationList.add(ObjectAnimator.ofPropertyValuesHolder(secondHeader, AnimationUtil.calcPropertyHolderYandAlpha(index, 1f)));
        index = addStackAnimatorsToViews(index + getSecondHeaderHeight(), animationList, secondItems);

        animationList.add(ObjectAnimator.ofPropertyValuesHolder(thirdHeader, AnimationUtil.calcPropertyHolderYandAlpha(index, 1f)));
        index = addStackAnimatorsToViews(index + getThirdHeaderHeight(), animationList, thirdItems);

        animationList.add(ObjectAnimator.ofPropertyValuesHolder(fourthHeader, AnimationUtil.calcPropertyHolderYandAlpha(index, 1f)));
        // The fourth header's height is added here, not inside addStackAnimatorsToViews, so the
        // supplementary view can be parked at the top of the fourth section's cards while it fades
        // out.
        index += getFourthHeaderHeight();

        animationList.add(ObjectAnimator.ofPropertyValuesHolder(supplementaryView,
                AnimationUtil.calcPropertyHolderYandAlpha(index, 0f)));
        addStackAnimatorsToViews(index, animationList, fourthItems);

        // Runs after addStackAnimatorsToViews has marked every card partially visible, so only the
        // last card of each section ends up reported as fully visible.
        signalViewShownWhenNormal();

        stackAnimators = new AnimatorSet();
        stackAnimators.setDuration(400);
        stackAnimators.setInterpolator(new LinearOutSlowInInterpolator());
        stackAnimators.playTogether(animationList);
        stackAnimators.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // restoreScrolling removes the touch blocker that scrollParentToTop put on the
                // parent ScrollView during selection.
                requestLayout();
                restoreScrolling();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                restoreLayers();
                // Reports the unselection once, and only if a selection was reported; section and
                // index still hold the values from that selection.
                if (selectedStateFlag) {
                    stackSelectionObserver.onStackItemUnSelected(selectedItemSection, selectedItemIndex);
                    selectedStateFlag = false;
                }
                // The end runnable runs only if the animation finishes with its listener still
                // attached, not after a cancel through cancelAnimations.
                if (endRunnable != null) {
                    endRunnable.run();
                }
            }
        });
        stackAnimators.start();
    }

    // Uses the multi-select animation when enabled, and the normal selection otherwise. A running
    // animation is cancelled without its end callbacks before the new one starts.
    private void setSelectedItem(@NonNull View view) {
        if (multiSelectEnabled) {
            if (isAnimationRunning()) {
                cancelAnimations();
            }
            doMultiSelectAnimation(view);
        } else {
            doNormalSelection(view);
        }
    }

    // Moves the chosen card to Y 0 at full scale and MAXIMUM_ELEVATION, puts the supplementary
    // view directly beneath it, and compresses all other cards into a tight stack further down.
    // While walking the sections in order it records the chosen card's section and index and tells
    // each holder whether it is fully or partially visible.
    private void doNormalSelection(@NonNull final View view) {
        selected = true;
        selectedItemView = view;
        List<Animator> animationList = new LinkedList<>();
        selectedItemElevation = selectedItemView.getElevation();
        animationList.add(ObjectAnimator.ofPropertyValuesHolder(selectedItemView,
                AnimationUtil.calcPropertyHolders(selectedItemView, 0, 1f, MAXIMUM_ELEVATION)));

        // index is the running target Y, starting at the selected card's height so the
        // supplementary view sits just below it.
        int index = selectedItemView.getHeight();
        // The first header fades out at the same offset where the supplementary view fades in.
        animationList.add(ObjectAnimator.ofPropertyValuesHolder(firstHeader, AnimationUtil.calcPropertyHolderYandAlpha(index, 0)));
        animationList.add(ObjectAnimator.ofPropertyValuesHolder(supplementaryView, AnimationUtil.calcPropertyHolderYandAlpha(index, 1f)));
        // Skips past the supplementary view or further; inside a ScrollView this can push the
        // compressed stack down toward 85% of the visible height.
        index += getAdaptiveBottomStackPosition(index);
        // itemCount counts only unselected cards, while totalItems includes the selected one, so
        // scale and elevation rise card by card down the compressed stack.
        int itemCount = 0;
        final int totalItems = (firstItems.size() + secondItems.size() + thirdItems.size() + fourthItems.size());

        for (int i = 0; i < firstItems.size(); i++) {
            View childView = firstItems.get(i).rootView;
            // View does not override equals, so this is an identity test against the clicked card.
            if (childView.equals(view)) {
                selectedItemSection = FIRST;
                selectedItemIndex = i;
                firstItems.get(i).onFullyVisible();
            } else {
                firstItems.get(i).onPartiallyVisible();
                //noinspection unchecked
                animationList.add(ObjectAnimator.ofPropertyValuesHolder(childView,
                        AnimationUtil.calcPropertyHolders(childView, index,
                                getScaleForPositionSelected(itemCount, totalItems),
                                getElevationForPosition(itemCount, totalItems))));
                // Each unselected card advances the offset by the selected-state gap, so for a
                // 12px gap successive cards sit 12px apart.
                index += stackGapSelectedPx;
                itemCount++;
            }

        }

        for (int i = 0; i < secondItems.size(); i++) {
            View childView = secondItems.get(i).rootView;
            if (childView.equals(view)) {
                selectedItemSection = SECOND;
                selectedItemIndex = i;
                secondItems.get(i).onFullyVisible();
            } else {
                secondItems.get(i).onPartiallyVisible();
                //noinspection unchecked
                animationList.add(ObjectAnimator.ofPropertyValuesHolder(childView,
                        AnimationUtil.calcPropertyHolders(childView, index,
                                getScaleForPositionSelected(itemCount, totalItems),
                                getElevationForPosition(itemCount, totalItems))));
                index += stackGapSelectedPx;
                itemCount++;
            }
        }
        // Headers for later sections are placed at the running offset with alpha 0; they stay
        // invisible in the selected state.
        animationList.add(ObjectAnimator.ofPropertyValuesHolder(secondHeader, AnimationUtil.calcPropertyHolderYandAlpha(index, 0)));

        for (int i = 0; i < thirdItems.size(); i++) {
            final View childView = thirdItems.get(i).rootView;
            if (childView.equals(view)) {
                selectedItemSection = THIRD;
                selectedItemIndex = i;
                thirdItems.get(i).onFullyVisible();
            } else {
                thirdItems.get(i).onPartiallyVisible();
                //noinspection unchecked
                animationList.add(ObjectAnimator.ofPropertyValuesHolder(childView,
                        AnimationUtil.calcPropertyHolders(childView, index,
                                getScaleForPositionSelected(itemCount, totalItems),
                                getElevationForPosition(itemCount, totalItems))));
                index += stackGapSelectedPx;
                itemCount++;
            }
        }
        animationList.add(ObjectAnimator.ofPropertyValuesHolder(thirdHeader, AnimationUtil.calcPropertyHolderYandAlpha(index, 0)));

        for (int i = 0; i < fourthItems.size(); i++) {
            final View childView = fourthItems.get(i).rootView;
            if (childView.equals(view)) {
                selectedItemSection = FOURTH;
                selectedItemIndex = i;
                fourthItems.get(i).onFullyVisible();
            } else {
                fourthItems.get(i).onPartiallyVisible();
                //noinspection unchecked
                animationList.add(ObjectAnimator.ofPropertyValuesHolder(childView,
                        AnimationUtil.calcPropertyHolders(childView, index, getScaleForPositionSelected(itemCount, totalItems),
                                getElevationForPosition(itemCount, totalItems))));
                index += stackGapSelectedPx;
                itemCount++;
            }
        }

        animationList.add(ObjectAnimator.ofPropertyValuesHolder(fourthHeader, AnimationUtil.calcPropertyHolderYandAlpha(index, 0)));
        // Runs after the loops have set partial visibility, so the final fully-visible marks win.
        signalViewShownWhenSelected();

        // Cancelling after the lists are built also stops a still-running reset, with its end
        // callbacks suppressed.
        cancelAnimations();
        selectedAnimators = new AnimatorSet();
        selectedAnimators.setDuration(400);
        selectedAnimators.playTogether(animationList);
        selectedAnimators.setInterpolator(SPRING_INTERPOLATOR);
        selectedAnimators.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Fires onStackItemSelected once per selection; reselecting while the flag is set,
                // for example through refreshStack, stays silent.
                if (!selectedStateFlag) {
                    stackSelectionObserver.onStackItemSelected(selectedItemSection, selectedItemIndex);
                    selectedStateFlag = true;
                }
                requestLayout();
                // Once the callback runs, a parent ScrollView scrolls to the top and swallows
                // touches until the next reset starts.
                Util.registerForLayout(StackViewLayout.this, layout -> scrollParentToTop());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                restoreLayers();
            }
        });
        selectedAnimators.start();
    }

    // Runs a three-phase sequence: headers fade in place while cards regroup vertically (200ms),
    // then the cards above the selected one slide off to the right, then the selected card narrows
    // and moves horizontally. When it ends, or after 100ms with a single adapter item,
    // multiSelectAnimationFinished reports the result.
    private void doMultiSelectAnimation(View view) {
        LinearOutSlowInInterpolator linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();
        selected = true;
        selectedItemView = view;

        selectedItemElevation = selectedItemView.getElevation();
        List<Animator> stackAnimList = new ArrayList<>();
        List<Animator> horizNormalizeAnimList = new ArrayList<>();
        // Headers animate to their current Y with alpha 0, so they disappear in place instead of
        // moving.
        stackAnimList.add(ObjectAnimator.ofPropertyValuesHolder(firstHeader,
                AnimationUtil.calcPropertyHolderYandAlpha(firstHeader.getTranslationY(), 0)));
        stackAnimList.add(ObjectAnimator.ofPropertyValuesHolder(secondHeader,
                AnimationUtil.calcPropertyHolderYandAlpha(secondHeader.getTranslationY(), 0)));
        stackAnimList.add(ObjectAnimator.ofPropertyValuesHolder(thirdHeader,
                AnimationUtil.calcPropertyHolderYandAlpha(thirdHeader.getTranslationY(), 0)));
        stackAnimList.add(ObjectAnimator.ofPropertyValuesHolder(fourthHeader,
                AnimationUtil.calcPropertyHolderYandAlpha(fourthHeader.getTranslationY(), 0)));
        List<View> viewsToTheLeft = new LinkedList<>();
        List<View> viewsToTheRight = new LinkedList<>();
        // Becomes true once the selected card is found in any section; every card up to and
        // including it goes to viewsToTheLeft, and every later card goes to viewsToTheRight.
        boolean gotViewInFirstSection = false;
        for (int i = 0; i < firstItems.size(); i++) {
            View childView = firstItems.get(i).rootView;
            // The add comes before the equality test, so the selected card lands in viewsToTheLeft
            // as its last element.
            if (!gotViewInFirstSection) {
                viewsToTheLeft.add(childView);
            } else {
                viewsToTheRight.add(childView);
            }
            if (childView.equals(selectedItemView)) {
                gotViewInFirstSection = true;
                selectedItemSection = FIRST;
                selectedItemIndex = i;
            }
        }

        for (int i = 0; i < secondItems.size(); i++) {
            View childView = secondItems.get(i).rootView;
            if (!gotViewInFirstSection) {
                viewsToTheLeft.add(childView);
            } else {
                viewsToTheRight.add(childView);
            }
            if (childView.equals(selectedItemView)) {
                gotViewInFirstSection = true;
                selectedItemSection = SECOND;
                selectedItemIndex = i;
            }
        }

        for (int i = 0; i < thirdItems.size(); i++) {
            View childView = thirdItems.get(i).rootView;
            if (!gotViewInFirstSection) {
                viewsToTheLeft.add(childView);
            } else {
                viewsToTheRight.add(childView);
            }
            if (childView.equals(selectedItemView)) {
                gotViewInFirstSection = true;
                selectedItemSection = THIRD;
                selectedItemIndex = i;
            }
        }


        for (int i = 0; i < fourthItems.size(); i++) {
            View childView = fourthItems.get(i).rootView;
            if (!gotViewInFirstSection) {
                viewsToTheLeft.add(childView);
            } else {
                viewsToTheRight.add(childView);
            }
            if (childView.equals(selectedItemView)) {
                gotViewInFirstSection = true;
                selectedItemSection = FOURTH;
                selectedItemIndex = i;
            }
        }

        int index = 0;

        // Left cards form a stack from Y 0 stepped by the STACK_GAP_SELECTED constant, with scale
        // and elevation by position in that list.
        for (int i = 0; i < viewsToTheLeft.size(); i++) {
            View childView = viewsToTheLeft.get(i);
            stackAnimList.add(ObjectAnimator.ofPropertyValuesHolder(childView,
                    AnimationUtil.calcPropertyHolders(childView, index, getScaleForPosition(i, viewsToTheLeft),
                            getElevationForPosition(i, viewsToTheLeft))));
            index += STACK_GAP_SELECTED;
        }

        // Cards after the selection all move to one and a half times this layout's height, below
        // its bottom; with a 1000px height they go to 1500. index is not advanced, so they share
        // that offset.
        index = getHeight() + getHeight() / 2;
        for (int i = 0; i < viewsToTheRight.size(); i++) {
            View childView = viewsToTheRight.get(i);
            stackAnimList.add(ObjectAnimator.ofPropertyValuesHolder(childView,
                    AnimationUtil.calcPropertyHolders(childView, index, getScaleForPosition(i, viewsToTheLeft),
                            getElevationForPosition(i, viewsToTheLeft))));
        }

        int xTranslation = getWidth();
        int indexForDelay = viewsToTheLeft.size();

        int dp60ForX = Util.dpToPx(60);

        // Walks the left cards from last to first, skipping the selected one; each slides right to
        // the layout width plus 60dp per card already handled. With four left cards where the last
        // is selected, cards 2, 1 and 0 get width, width+60dp and width+120dp, with start delays
        // of 30, 15 and 0 ms from i*15.
        for (int i = indexForDelay; --i >= 0; ) {
            View childView = viewsToTheLeft.get(i);
            if (!childView.equals(selectedItemView)) {
                ObjectAnimator xTranslValAnim = ObjectAnimator.ofPropertyValuesHolder(childView,
                        AnimationUtil.calcXPropertyHolders(childView, xTranslation));
                xTranslValAnim.setDuration(100);
                xTranslValAnim.setStartDelay(i * 15);
                xTranslValAnim.setInterpolator(new AccelerateInterpolator());
                horizNormalizeAnimList.add(xTranslValAnim);
                xTranslation += dp60ForX;
            }
        }

        // The selected card narrows to 85% of its width, e.g. 400px to 340px; the width animator
        // then targets that value plus 16dp.
        final int selectedItemWidth = (int) (selectedItemView.getWidth() * 0.85);
        int xSelectedPointAtSecond = 0;
        //If there is just one item then there is no need to do the animation
        if (viewsToTheLeft.size() == 1) {
            xSelectedPointAtSecond = 0;
        } else {
            // When the left list holds adapter.getCount() cards, the selected card is pushed
            // toward the right edge: width minus its new width minus 32dp. Otherwise it is centred
            // and shifted 16dp left.
            if (viewsToTheLeft.size() == adapter.getCount()) {
                xSelectedPointAtSecond = getWidth() - selectedItemWidth - (Util.dpToPx(16) * 2);
            } else {
                xSelectedPointAtSecond = getWidth() / 2 - selectedItemWidth / 2 - Util.dpToPx(16);
            }
        }
        final ObjectAnimator xTranslatedAnimation = ObjectAnimator.ofPropertyValuesHolder
                (selectedItemView, AnimationUtil.calcXPropertyHolders(selectedItemView,
                        xSelectedPointAtSecond, selectedItemView.getElevation()));
        ValueAnimator selectedItemWidthAnimator = getWidthAnimator(selectedItemView, selectedItemWidth + Util.dpToPx(16));
        AnimatorSet selectedItemWidthTranslation = new AnimatorSet();
        selectedItemWidthTranslation.setDuration(100);
        selectedItemWidthTranslation.setInterpolator(SPRING_INTERPOLATOR);
        // Translation and width change run together as one 100ms spring step.
        selectedItemWidthTranslation.playTogether(xTranslatedAnimation, selectedItemWidthAnimator);

        AnimatorSet horizontalNormalAnimSet = new AnimatorSet();
        horizontalNormalAnimSet.playTogether(horizNormalizeAnimList);

        AnimatorSet verticalStackAniimations = new AnimatorSet();
        verticalStackAniimations.setInterpolator(linearOutSlowInInterpolator);
        verticalStackAniimations.setDuration(200);
        verticalStackAniimations.playTogether(stackAnimList);

        AnimatorSet horizontalNormalAndSelectionAnimSet = new AnimatorSet();
        horizontalNormalAndSelectionAnimSet.setInterpolator(linearOutSlowInInterpolator);
        // Sliding cards finish before the selected card narrows and moves.
        horizontalNormalAndSelectionAnimSet.playSequentially(horizontalNormalAnimSet, selectedItemWidthTranslation);
        // Number of cards before the selected one, handed to the callback as unSelectedLength.
        final int finalIndexForDelay = indexForDelay - 1;


        // With one item there is no choreography, so isAnimationRunning stays false; the finish is
        // posted after 100ms with its last argument true.
        if (adapter.getCount() == 1) {
            postDelayed(() -> multiSelectAnimationFinished(finalIndexForDelay, true), 100);
        } else {
            choreographer = new AnimatorSet();
            // Vertical regrouping first, then the horizontal phases.
            choreographer.playSequentially(verticalStackAniimations, horizontalNormalAndSelectionAnimSet);
            choreographer.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    requestLayout();
                    Util.registerForLayout(StackViewLayout.this, layout -> scrollParentToTop());
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Not reached after cancelAnimations, which strips this listener before
                    // cancelling.
                    multiSelectAnimationFinished(finalIndexForDelay, false);
                }
            });
            choreographer.start();
        }

    }

    // Delivers onMultiAnimationEnded at most once per selection, since the flag is cleared only by
    // a completed reset or onChanged. 500ms later it gives the selected view fresh layout params
    // with MATCH_PARENT width and WRAP_CONTENT height, replacing the explicit width the width
    // animator wrote.
    private void multiSelectAnimationFinished(int finalIndexForDelay, boolean animated) {
        if (!selectedStateFlag) {
            multiSelectCallback.onMultiAnimationEnded(selectedItemSection, selectedItemIndex, finalIndexForDelay, animated);
            selectedStateFlag = true;
        }

        postDelayed(() -> {
            selectedItemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            selectedItemView.requestLayout();
        }, 500);
    }

    // Appends one animator per card, targeting Y = index + i*stackGapNormalPx with scale and
    // elevation by position, and marks each card partially visible. After the loop index sits one
    // gap past the last card's top, so the gap is swapped for that card's height to return the
    // section's bottom edge. An empty section returns index unchanged.
    private int addStackAnimatorsToViews(int index, List<Animator> animatorList, LinkedList<ViewHolder> viewList) {
        for (int i = 0; i < viewList.size(); i++) {
            final View view = viewList.get(i).rootView;
            //noinspection unchecked
            animatorList.add(ObjectAnimator.ofPropertyValuesHolder(view, AnimationUtil.calcPropertyHolders(
                    view, index, getScaleForPosition(i, viewList),
                    getElevationForPosition(i, viewList))));
            index += stackGapNormalPx;
            viewList.get(i).onPartiallyVisible();
        }
        if (!viewList.isEmpty()) {
            index += viewList.getLast().rootView.getHeight() - stackGapNormalPx;
        }
        return index;
    }

    // Requests a layout and hands resetStack to Util.registerForLayout as a callback instead of
    // running it at once; the reset reads getHeight() of headers and cards, which only hold real
    // values once views have been laid out.
    private void postResetStack(@Nullable final Runnable endRunnable) {
        requestLayout();
        Util.registerForLayout(StackViewLayout.this, layout -> {
            resetStack(endRunnable);
        });
    }

    private void postResetStack() {
        postResetStack(null);
    }

    // Only a CardView gets its elevation back, through setCardElevation; other view types are left
    // unchanged.
    private void restoreSelectedItemElevation() {
        if (selectedItemView instanceof CardView) {
            CardView card = (CardView) selectedItemView;
            card.setCardElevation(selectedItemElevation);
        }
    }

    public int getSelectedItemIndex() {
        return selected ? selectedItemIndex : NO_SELECTION;
    }

    // Not cleared by a reset, so it still holds the last selection's section; check
    // getSelectedItemIndex for NO_SELECTION first.
    public int getSelectedSection() {
        return selectedItemSection;
    }

    // Listeners are removed before cancel because AnimatorSet.cancel would otherwise call
    // onAnimationEnd, running restoreLayers, selection callbacks or end runnables for an animation
    // that is being replaced.
    private void cancelAnimations() {
        if (selectedAnimators != null && selectedAnimators.isRunning()) {
            selectedAnimators.removeAllListeners();
            selectedAnimators.cancel();
        }
        if (stackAnimators != null && stackAnimators.isRunning()) {
            stackAnimators.removeAllListeners();
            stackAnimators.cancel();
        }
        if (choreographer != null && choreographer.isRunning()) {
            choreographer.removeAllListeners();
            choreographer.cancel();
        }
    }

    private boolean isAnimationRunning() {
        if (selectedAnimators != null && selectedAnimators.isRunning()) {
            return true;
        }
        if (stackAnimators != null && stackAnimators.isRunning()) {
            return true;
        }
        if (choreographer != null && choreographer.isRunning()) {
            return true;
        }
        return false;
    }

    // Animates the view's width from its current width to targetWidth.
    private ValueAnimator getWidthAnimator(final View viewToAnimate, final int targetWidth) {
        ValueAnimator anim = ValueAnimator.ofInt(viewToAnimate.getWidth(), targetWidth);
        anim.setInterpolator(new FastOutSlowInInterpolator());
        // The hardware layer is set as soon as the animator is built, not when it starts, and is
        // cleared in the end listener.
        viewToAnimate.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                viewToAnimate.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        // Each frame writes the width into the existing layout params and requests layout, so the
        // width change goes through measure and layout rather than a scale transform.
        anim.addUpdateListener(valueAnimator -> {
            int val = (Integer) valueAnimator.getAnimatedValue();
            viewToAnimate.getLayoutParams().width = val;
            viewToAnimate.requestLayout();
        });
        return anim;
    }

    // Drives a 0 to 100 progress value and maps it through Util.mapValueFromRangeToRange onto both
    // dimensions, from the sizes captured when the animator is built to the targets.
    private ValueAnimator getWidthHeightAnimator(final View viewToAnimate, final int targetWidth, final int targetHeight) {
        final int startHeight = viewToAnimate.getHeight();
        final int startWidth = viewToAnimate.getWidth();

        ValueAnimator anim = ValueAnimator.ofInt(0, 100);
        anim.setInterpolator(new FastOutSlowInInterpolator());
        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });

        anim.addUpdateListener(valueAnimator -> {
            int val = (Integer) valueAnimator.getAnimatedValue();
            viewToAnimate.getLayoutParams().height = (int) Util.mapValueFromRangeToRange(val, 0, 100, startHeight, targetHeight);
            viewToAnimate.getLayoutParams().width = (int) Util.mapValueFromRangeToRange(val, 0, 100, startWidth, targetWidth);
            viewToAnimate.requestLayout();
        });
        return anim;
    }

    // Selects the sole card only when exactly one card exists across all four sections and returns
    // true; with zero cards or more than one it does nothing and returns false.
    private boolean performSelectionIfOnlyOneItem() {
        if (firstItems.size() == 1 && secondItems.isEmpty() && thirdItems.isEmpty() && fourthItems.isEmpty()) {
            setSelectedItem(firstItems.getFirst().rootView);
            return true;
        } else if (firstItems.isEmpty() && secondItems.size() == 1 && thirdItems.isEmpty() && fourthItems.isEmpty()) {
            setSelectedItem(secondItems.getFirst().rootView);
            return true;
        } else if (firstItems.isEmpty() && secondItems.isEmpty() && thirdItems.size() == 1 && fourthItems.isEmpty()) {
            setSelectedItem(thirdItems.getFirst().rootView);
            return true;
        }
        else if (firstItems.isEmpty() && secondItems.isEmpty() && thirdItems.isEmpty() && fourthItems.size() == 1) {
            setSelectedItem(fourthItems.getFirst().rootView);
            return true;
        }
        return false;
    }

    // Distance from the selected card's bottom to the compressed stack. Inside a ScrollView with a
    // 1000px visible height, a 400px card and a 100px supplementary view: 500 fits, |400 - 850| =
    // 450, and max(100, 450) = 450, so the stack starts at 850, which is 85% of the viewport.
    private int getAdaptiveBottomStackPosition(int height) {
        int supplementaryViewHeightToAdd = getSupplementaryViewHeight();
        if (getParent() instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) getParent();
            Rect rect = new Rect();
            scrollView.getHitRect(rect);
            int rectHeight = rect.height();
            int sizeAvailableToScroll = (int) Math.abs(height - (rectHeight * 0.85));
            // When card plus supplementary view already overflow the visible area, the stack goes
            // directly below the supplementary view.
            if (height + supplementaryViewHeightToAdd > rectHeight) {
                return supplementaryViewHeightToAdd;
            } else {
                return Math.max(supplementaryViewHeightToAdd, sizeAvailableToScroll);
            }
        }
        // Outside a ScrollView parent only the supplementary view's height is skipped.
        return supplementaryViewHeightToAdd;
    }

    private int getSupplementaryViewHeight() {
        return supplementaryView.getHeight();
    }

    // Clears any layer type on every card once a stack or selection animation ends.
    private void restoreLayers() {
        for (ViewHolder viewHolder : firstItems) {
            viewHolder.rootView.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        for (ViewHolder viewHolder : secondItems) {
            viewHolder.rootView.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        for (ViewHolder viewHolder : thirdItems) {
            viewHolder.rootView.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        for (ViewHolder viewHolder : fourthItems) {
            viewHolder.rootView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    // In the resting stack each section's last card is the one not overlapped by a later card, so
    // it is reported as fully visible.
    private void signalViewShownWhenNormal() {
        if (!firstItems.isEmpty()) {
            firstItems.getLast().onFullyVisible();
        }

        if (!secondItems.isEmpty()) {
            secondItems.getLast().onFullyVisible();
        }

        if (!thirdItems.isEmpty()) {
            thirdItems.getLast().onFullyVisible();
        }

        if (!fourthItems.isEmpty()) {
            fourthItems.getLast().onFullyVisible();
        }
    }

    // Marks the last card of the fourth section and of the last non-empty section among the third,
    // second and first as fully visible.
    private void signalViewShownWhenSelected() {
        if (!fourthItems.isEmpty()) {
            fourthItems.getLast().onFullyVisible();
        }

        if (!thirdItems.isEmpty()) {
            thirdItems.getLast().onFullyVisible();
        } else {
            if (!secondItems.isEmpty()) {
                secondItems.getLast().onFullyVisible();
            } else if (!firstItems.isEmpty()) {
                firstItems.getLast().onFullyVisible();
            }
        }


    }

    // Creates a holder for the section; the click listener is attached unless first-section
    // animation is disabled.
    @NonNull
    private ViewHolder createViewHolderFromAdapter(int section) {
        ViewHolder v = adapter.createView(section, StackViewLayout.this);
        if (!(section == FIRST && disableFirstSectionAnimation)) {
            v.rootView.setOnClickListener(clickListener);
        }
        // addView without an index appends the card after all existing children.
        addView(v.rootView);
        return v;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    // Lets RelativeLayout measure the children, then replaces the height with the extent of the
    // stack in its current state and keeps the measured width.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height;

        boolean isFirstEmpty = this.firstItems.isEmpty();
        boolean isSecondEmpty = this.secondItems.isEmpty();
        boolean isThirdEmpty = this.thirdItems.isEmpty();
        boolean isFourthEmpty = this.fourthItems.isEmpty();

        int padding = getPaddingTop() + getPaddingBottom(); // Total padding
        if (!selected) {
            int sum = padding;
            sum += getFirstHeaderHeight();
            // Each non-empty section adds its last card's height plus one gap per other card,
            // matching addStackAnimatorsToViews: a 40px header with three 200px cards at 61px
            // gives 40 + 200 + 122 = 362.
            int elegibleViewHeight1 = isFirstEmpty ? 0 : firstItems.getLast().rootView.getHeight();

            sum += isFirstEmpty ? 0 : (elegibleViewHeight1 + (stackGapNormalPx * (this.firstItems.size() - 1)));
            sum += getSecondHeaderHeight();
            int elegibleViewHeight2 = isSecondEmpty ? 0 : secondItems.getLast().rootView.getHeight();

            sum += isSecondEmpty ? 0 : (elegibleViewHeight2 + (stackGapNormalPx * (this.secondItems.size() - 1)));
            sum += getThirdHeaderHeight();
            int elegibleViewHeight3 = isThirdEmpty ? 0 : thirdItems.getLast().rootView.getHeight();

            sum += isThirdEmpty ? 0 : (elegibleViewHeight3 + (stackGapNormalPx * (this.thirdItems.size() - 1)));
            sum += getFourthHeaderHeight();
            int elegibleViewHeight4 = isFourthEmpty ? 0 : fourthItems.getLast().rootView.getHeight();

            sum += isFourthEmpty ? 0 : (elegibleViewHeight4 + (stackGapNormalPx * (this.fourthItems.size() - 1)));
            height = sum;
            setMeasuredDimension(getMeasuredWidth(), height);
        } else {
            // Selected height is card plus supplementary view plus the compressed stack: a 400px
            // card, 100px supplementary view, five cards at a 12px gap and a 200px second-to-last
            // card give 400 + 100 + 36 + 200 = 736, plus padding.
            int sum = padding;
            sum += selectedItemView.getHeight();
            sum += getSupplementaryViewHeight();
            // Height of the second-to-last item of the last section holding more than one item
            int elegibleViewHeight = 0;

            // Later checks overwrite earlier ones, so the last section with at least two cards
            // decides; if none has two, 0 is added.
            if (this.firstItems.size() > 1) {
                elegibleViewHeight = firstItems.get(firstItems.size() - 2).rootView.getHeight();
            }
            if (this.secondItems.size() > 1) {
                elegibleViewHeight = secondItems.get(secondItems.size() - 2).rootView.getHeight();
            }
            if (this.thirdItems.size() > 1) {
                elegibleViewHeight = thirdItems.get(thirdItems.size() - 2).rootView.getHeight();
            }
            if (this.fourthItems.size() > 1) {
                elegibleViewHeight = fourthItems.get(fourthItems.size() - 2).rootView.getHeight();
            }
            sum += (this.firstItems.size() + this.secondItems.size() + this.thirdItems.size() + this.fourthItems.size() - 2) *
                    stackGapSelectedPx + elegibleViewHeight;
            height = sum;
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Animations are cancelled with their listeners removed, so no end callback runs after
        // detach.
        viewCache.dropCache();
        cancelAnimations();
    }

    // Header heights count toward the stack only when shown and non-empty. Because resetStack and
    // onMeasure both call these getters, header visibility is updated as a side effect of
    // measuring: INVISIBLE for an empty section, VISIBLE otherwise.
    private int getFourthHeaderHeight() {
        if (!showFourthHeader) {
            return 0;
        }
        if (fourthItems.isEmpty()) {
            fourthHeader.setVisibility(INVISIBLE);
            return 0;
        }
        fourthHeader.setVisibility(VISIBLE);
        return fourthHeader.getHeight();
    }

    private int getThirdHeaderHeight() {
        if (!showThirdHeader) {
            return 0;
        }
        if (thirdItems.isEmpty()) {
            thirdHeader.setVisibility(INVISIBLE);
            return 0;
        }
        thirdHeader.setVisibility(VISIBLE);
        return thirdHeader.getHeight();
    }

    private int getSecondHeaderHeight() {
        if (!showSecondHeader) {
            return 0;
        }
        if (secondItems.isEmpty()) {
            secondHeader.setVisibility(INVISIBLE);
            return 0;
        }
        secondHeader.setVisibility(VISIBLE);
        return secondHeader.getHeight();
    }

    private int getFirstHeaderHeight() {
        if (!showFirstHeader) {
            return 0;
        }
        if (firstItems.isEmpty()) {
            firstHeader.setVisibility(INVISIBLE);
            return 0;
        }
        firstHeader.setVisibility(VISIBLE);
        return firstHeader.getHeight();
    }

    // Registers this view's observer, takes the adapter's selection observer, rebuilds every
    // holder and schedules a reset.
    public void setAdapter(@NonNull ObservableBaseStackAdapter adapter) {
        this.adapter = adapter;
        this.adapter.registerObserver(observer);
        stackSelectionObserver = adapter.getSelectionObserver();
        initItems();
        postResetStack();
    }

    // Both overloads only schedule the reset; the optional runnable runs when the reset animation
    // ends.
    public void requestResetStack() {
        postResetStack();
    }

    public void requestResetStack(@Nullable Runnable endRunnable) {
        postResetStack(endRunnable);
    }

    // Rebinds existing holders in place by adapter position; the list must already hold at least
    // getFourthSectionCount holders, which reuseOrCreateViewsForSection ensures when it runs
    // first. The same rule holds for the three methods below.
    private void reInitializeFourth() {
        for (int index = 0; index < adapter.getFourthSectionCount(); index++) {
            adapter.bindFourthSection(fourthItems.get(index), index);
        }
        postResetStack();
    }

    private void reInitializeThird() {
        for (int index = 0; index < adapter.getThirdSectionCount(); index++) {
            adapter.bindThirdSection(thirdItems.get(index), index);
        }
        postResetStack();
    }

    private void reInitializeSecond() {
        for (int index = 0; index < adapter.getSecondSectionCount(); index++) {
            adapter.bindSeconSectionView(secondItems.get(index), index);
        }
        postResetStack();
    }

    private void reInitializeFirst() {
        for (int index = 0; index < adapter.getFirstSectionCount(); index++) {
            adapter.bindFirstSectionView(firstItems.get(index), index);
        }
        postResetStack();
    }

    // Makes a section's holder list match the adapter count: a positive difference trims the tail,
    // and a negative one creates new holders. For example, 5 holders for a count of 3 drops
    // holders 3 and 4, while 2 holders for a count of 4 creates two; kept holders are reused for
    // rebinding.
    private void reuseOrCreateViewsForSection(int adapterSection) {
        switch (adapterSection) {
            case FIRST:
                int adapterCount = adapter.getFirstSectionCount();
                int subsNeeded = firstItems.size() - adapterCount;
                if (subsNeeded != 0) {
                    if (subsNeeded > 0) {
                        shrinkViewList(firstItems, adapterCount);
                    } else {
                        expandViewList(FIRST, firstItems, adapterCount);
                    }
                }
                break;
            case SECOND:
                adapterCount = adapter.getSecondSectionCount();
                subsNeeded = secondItems.size() - adapterCount;
                if (subsNeeded != 0) {
                    if (subsNeeded > 0) {
                        shrinkViewList(secondItems, adapterCount);
                    } else {
                        expandViewList(SECOND, secondItems, adapterCount);
                    }
                }
                break;
            case THIRD:
                adapterCount = adapter.getThirdSectionCount();
                subsNeeded = thirdItems.size() - adapterCount;
                if (subsNeeded != 0) {
                    if (subsNeeded > 0) {
                        shrinkViewList(thirdItems, adapterCount);
                    } else {
                        expandViewList(THIRD, thirdItems, adapterCount);
                    }
                }
                break;
            case FOURTH:
                adapterCount = adapter.getFourthSectionCount();
                subsNeeded = fourthItems.size() - adapterCount;
                if (subsNeeded != 0) {
                    if (subsNeeded > 0) {
                        shrinkViewList(fourthItems, adapterCount);
                    } else {
                        expandViewList(FOURTH, fourthItems, adapterCount);
                    }
                }
                break;
        }
    }

    private void expandViewList(int adapterSection, List<ViewHolder> itemList, int size) {
        // Child index where the section's cards start: the four headers and supplementary view
        // from init take indexes 0 to 4, then come the earlier sections' cards. An unknown section
        // falls back to 0.
        int startPosition = 5;
        switch (adapterSection) {
            case FIRST:
                break;
            case SECOND:
                startPosition = 5 + firstItems.size();
                break;
            case THIRD:
                startPosition = 5 + firstItems.size() + secondItems.size();
                break;
            case FOURTH:
                startPosition = 5 + firstItems.size() + secondItems.size() + thirdItems.size();
                break;
            default:
                startPosition = 0;
                break;
        }

        // Runs size minus itemList.size() times; going from 2 holders to a count of 4, x takes 1
        // and 2.
        for (int x = itemList.size() - 1; x < size - 1; x++) {
            ViewHolder v = adapter.createView(adapterSection, this);
            if (!(adapterSection == FIRST && disableFirstSectionAnimation)) {
                v.rootView.setOnClickListener(clickListener);
            }
            // Every new view is inserted at the same startPosition, so later-created views end up
            // before earlier ones among the children.
            addView(v.rootView, startPosition);
            itemList.add(v);
        }

        Timber.v("New size %d", itemList.size());
    }

    // Removes the views of holders from index size onward, then clears that range through subList,
    // which removes it from the backing list in one call.
    private void shrinkViewList(List<ViewHolder> itemList, int size) {
        int itemCount = itemList.size();
        for (int x = size; x < itemCount; x++) {
            removeView(itemList.get(x).rootView);
        }
        itemList.subList(size, itemCount).clear();
        Timber.v("New size %d", itemList.size());
    }

    // List overloads only supply the list size to the int versions.
    @FloatRange(from = 0, to = 1)
    private float getScaleForPosition(int index, @NonNull List items) {
        return getScaleForPosition(index, items.size());
    }

    @FloatRange(from = 0, to = 1)
    private float getScaleForPosition(int index, int listSize) {
        // Maps index over 0..listSize onto MINIMUM_SCALE_FACTOR..1.0 through Util.
        return (float) Util.mapValueFromRangeToRange(index, 0, listSize, MINIMUM_SCALE_FACTOR, 1.0);
    }

    @FloatRange(from = 0, to = 1)
    private float getScaleForPositionSelected(int index, @NonNull List items) {
        return getScaleForPosition(index, items.size());
    }

    // Same mapping with MINIMUM_SCALE_FACTOR_FOCUSED as the lower bound; doNormalSelection reaches
    // this int overload.
    @FloatRange(from = 0, to = 1)
    private float getScaleForPositionSelected(int index, int listSize) {
        return (float) Util.mapValueFromRangeToRange(index, 0, listSize, MINIMUM_SCALE_FACTOR_FOCUSED, 1.0);
    }

    private float getElevationForPosition(int index, @NonNull List items) {
        return getElevationForPosition(index, items.size());
    }

    // Maps index over 0..listSize onto the 4dp to 12dp elevation range in pixels.
    private float getElevationForPosition(int index, int listSize) {
        return (float) Util.mapValueFromRangeToRange(index, 0, listSize, MINIMUM_ELEVATION, MAXIMUM_ELEVATION);
    }

    // Both scale setters apply the new factor immediately through refreshStack.
    public void setMinimumScaleFactor(@FloatRange(from = 0, to = 1) float scaleFactor) {
        MINIMUM_SCALE_FACTOR = scaleFactor;
        refreshStack();
    }

    public void setMinimumScaleFactorSelected(@FloatRange(from = 0, to = 1) float scaleFactor) {
        MINIMUM_SCALE_FACTOR_FOCUSED = scaleFactor;
        refreshStack();
    }

    // Gap setters do not refresh; the new value takes effect at the next reset, selection or
    // measure.
    public void setStackGapSelectedPx(int px) {
        stackGapSelectedPx = px;
    }

    public void setStackGapNormalPx(int px) {
        stackGapNormalPx = px;
    }

    // Header toggles refresh the current state so the header height is added or removed
    // immediately.
    public void showTopHeader(boolean show) {
        showFirstHeader = show;
        refreshStack();
    }

    public void showMiddleHeader(boolean show) {
        showSecondHeader = show;
        refreshStack();
    }

    public void showBottomHeader(boolean show) {
        showThirdHeader = show;
        refreshStack();
    }

    public boolean isMultiSelectEnabled() {
        return multiSelectEnabled;
    }

    // Enabling and supplying the callback happen together; the callback is replaced even when
    // disabling.
    public void setMultiSelectEnabled(boolean enabled, @NonNull MultiSelectCallback callback) {
        multiSelectEnabled = enabled;
        multiSelectCallback = callback;
    }

    // Only a direct ScrollView parent is handled; the touch listener returns true and so consumes
    // every touch, keeping the user from scrolling while selected until restoreScrolling removes
    // it.
    private void scrollParentToTop() {
        ViewParent parent = getParent();
        if (parent instanceof ScrollView) {
            final ScrollView scrollView = (ScrollView) parent;
            scrollView.smoothScrollTo(0, 0);
            scrollView.setOnTouchListener((v, event) -> true);
        }
    }

    private void restoreScrolling() {
        ViewParent parent = getParent();
        if (parent instanceof ScrollView) {
            final ScrollView scrollView = (ScrollView) parent;
            scrollView.setOnTouchListener(null);
        }
    }

    // Any card click while selected resets the stack, including a click on the selected card;
    // otherwise the clicked card becomes the selection.
    private class ViewClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            if (selected) {
                resetStack();
            } else {
                setSelectedItem(view);
            }
        }
    }

    public void setFirstHeaderText(@StringRes int resId) {
        firstHeader.setText(resId);
    }

    public void setSecondHeaderText(@StringRes int resId) {
        secondHeader.setText(resId);
    }

    public void setThirdHeaderText(@StringRes int resId) {
        thirdHeader.setText(resId);
    }

    public void setFourthHeaderText(@StringRes int resId) {
        fourthHeader.setText(resId);
    }

    public void setSecondHeaderText(@NonNull CharSequence text) {
        secondHeader.setText(text);
    }

    public void setThirdHeaderText(@NonNull CharSequence text) {
        thirdHeader.setText(text);
    }

    public void setFourthHeaderText(@NonNull CharSequence text) {
        fourthHeader.setText(text);
    }

    // Applies one color to all four headers.
    public void setHeaderColor(@ColorInt int color) {
        firstHeader.setTextColor(color);
        secondHeader.setTextColor(color);
        thirdHeader.setTextColor(color);
        fourthHeader.setTextColor(color);
    }

    // The color resource is resolved once through ContextCompat, then applied to every header.
    public void setHeaderColorRes(@ColorRes int color) {
        int actualColor = ContextCompat.getColor(getContext(), color);
        firstHeader.setTextColor(actualColor);
        secondHeader.setTextColor(actualColor);
        thirdHeader.setTextColor(actualColor);
        fourthHeader.setTextColor(actualColor);
    }

    // Only affects holders created afterwards, since the click listener is decided when a holder
    // is created.
    public void disableFirstSectionAnimation(boolean disabled) {
        disableFirstSectionAnimation = disabled;
    }

    // Replaces the supplementary view with a freshly inflated, transparent one.
    public View setSupplementaryViewLayout(@LayoutRes int layoutRes) {
        if (supplementaryView != null) {
            removeView(supplementaryView);
        }
        supplementaryView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        supplementaryView.setAlpha(0.0f);
        // Inserted at child index firstItems.size() + 1 instead of the end.
        addView(supplementaryView, firstItems.size() + 1);
        // Once the callback runs for the new view, the current state is re-applied so it is placed
        // and faded to match a selection or the resting stack.
        Util.registerForLayout(supplementaryView, view -> {
            // Re-apply the current state once the new view has been laid out
            if(selected) {
                if(selectedItemView != null) {
                    setSelectedItem(selectedItemView);
                }
            } else {
                resetStack();
            }
        });
        return supplementaryView;
    }

    // Returns null for an unknown section constant, and also when the lookup throws, for example
    // for an out-of-range position.
    @Nullable
    public View getItemHolderViewAt(int adapter,int position) {
        try {
            ViewHolder viewHolder;
            switch (adapter) {
                case FIRST:
                    viewHolder = firstItems.get(position);
                    break;
                case SECOND:
                    viewHolder = secondItems.get(position);
                    break;
                case THIRD:
                    viewHolder = thirdItems.get(position);
                    break;
                case FOURTH:
                    viewHolder = fourthItems.get(position);
                    break;
                default:
                    return null;
            }
            return viewHolder.rootView;
        } catch (Exception e) {
            return null;
        }
    }

    // Dispatches each notification to every registered observer, last registered first; walking
    // backwards keeps the loop valid if an observer unregisters itself during the call.
    public static class AdapterDataObservable extends Observable<AdapterDataObserver> {

        public boolean hasObservers() {
            return !mObservers.isEmpty();
        }

        public void notifyChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }

        public void notifyTopListReset() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onTopSectionReset();
            }
        }

        public void notifyMiddleListReset() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onMiddleSectionReset();
            }
        }

        public void notifyBottomListReset() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onBottomSectionReset();
            }
        }

        public void setSelection(int adapterPosition, int position) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).setSelection(adapterPosition, position);
            }
        }

        public void setSelectionObserver(@NonNull StackSelectionObserver selectionObserver) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).setSelectionObserver(selectionObserver);
            }
        }

        public void notifyFourthListReset() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onFourthSectionReset();
            }
        }
    }

    // Notifications the view's inner ViewDataObserver implements; one reset callback per section
    // plus full change, programmatic selection and observer replacement.
    public static abstract class AdapterDataObserver {

        public abstract void onChanged();

        public abstract void onTopSectionReset();

        public abstract void onMiddleSectionReset();

        public abstract void onBottomSectionReset();

        public abstract void onFourthSectionReset();

        public abstract void setSelection(int adapterPosition, int position);

        public abstract void setSelectionObserver(@NonNull StackSelectionObserver selectionObserver);
    }

    // Receives the section and position of a normal selection when it starts, and of the
    // unselection when a reset completes.
    public interface StackSelectionObserver {

        void onStackItemSelected(int adapterPosition, int position);

        void onStackItemUnSelected(int adapterPosition, int position);
    }

    // Invoked once per multi-select with the selected section and position, the count of cards
    // before it, and a flag that is true only on the single-item path.
    public interface MultiSelectCallback {

        void onMultiAnimationEnded(int adapterPosition, int position, int unSelectedLength, boolean reset);
    }
}
