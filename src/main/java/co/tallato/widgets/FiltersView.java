/*
 * A layout that stacks a title text view above a spinner, with both children found by id through
 * ButterKnife once inflation finishes. onMeasure measures the title first and gives the spinner
 * only the height left below it, then sums both heights and takes the wider child. onLayout places
 * both children at the same left edge, the spinner under the title. Both steps read the bound
 * fields and cast the children's params to MarginLayoutParams, so binding and margin params are
 * needed before any measure pass.
 */
package co.tallato.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.riptawave.R;

public class FiltersView extends ViewGroup {

    @BindView(butterknife.R.id.title)
    TextView titleView;

    @BindView(R.id.spinner)
    Spinner spinner;

    public FiltersView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills titleView and spinner; they stay null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other param types keeps the MarginLayoutParams casts in onMeasure and onLayout
        // from failing.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The passed params are ignored, so a child given plain params gets wrap_content on both
        // axes with zero margins.
        return generateDefaultLayoutParams();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The title's full height, margins included, is passed as heightUsed so the spinner is
        // measured against only the space below it.
        measureChildWithMargins(titleView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        final MarginLayoutParams lp = (MarginLayoutParams) titleView.getLayoutParams();
        int maxHeight = titleView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        measureChildWithMargins(spinner, widthMeasureSpec, 0, heightMeasureSpec, maxHeight);

        // The width is the wider of the two children, each counted with its own left and right
        // margins.
        int maxWidth = titleView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        maxHeight = titleView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        final MarginLayoutParams spinnerLP = (MarginLayoutParams) spinner.getLayoutParams();
        maxWidth = Math.max(maxWidth,
                spinner.getMeasuredWidth() + spinnerLP.leftMargin + spinnerLP.rightMargin);
        // Example: title 40 with margins 4+4, spinner 56 with no margins, padding 8+8 gives 72
        // before resolveSize applies the spec.
        maxHeight += spinner.getMeasuredHeight() + spinnerLP.topMargin + spinnerLP.bottomMargin;

        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();
        // resolveSize caps the sum at an AT_MOST bound and uses the exact size under EXACTLY.
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
                resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final MarginLayoutParams lp = (MarginLayoutParams) titleView.getLayoutParams();
        // Both children share this x, which comes from the title's left margin, so the spinner's
        // left margin is not used here.
        final int childLeft = getPaddingLeft() + lp.leftMargin;
        final int childTop = getPaddingTop() + lp.topMargin;
        titleView.layout(childLeft, childTop, childLeft + titleView.getMeasuredWidth(),
                childTop + titleView.getMeasuredHeight());

        // The spinner's top is the top padding plus the title's top margin, the title's height and
        // the spinner's top margin: padding 8, margin 4, title 40 and spinner margin 0 give 52.
        int topOffset = getPaddingTop() + lp.topMargin + titleView.getMeasuredHeight();
        topOffset += ((MarginLayoutParams) spinner.getLayoutParams()).topMargin;
        spinner.layout(childLeft, topOffset, childLeft + spinner.getMeasuredWidth(),
                topOffset + spinner.getMeasuredHeight());

    }
}
