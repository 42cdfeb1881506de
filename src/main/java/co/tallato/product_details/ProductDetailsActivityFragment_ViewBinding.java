/*
 * Connects ProductDetailsActivityFragment's annotated fields to views found in the given source
 * view and sends add-to-cart button clicks to onAddToCartClickListener. The constructor is meant
 * for the UI thread and must run before the fragment touches its views. unbind releases everything
 * once; a second call throws.
 */
package co.tallato.product_details;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.R;

public class ProductDetailsActivityFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so the check there can detect a repeated call.
   */
  private ProductDetailsActivityFragment target;

  /**
   * Kept so unbind can detach the click listener after the target's button field has been cleared.
   */
  private View viewAddToCart;

  @UiThread
  public ProductDetailsActivityFragment_ViewBinding(final ProductDetailsActivityFragment target,
      View source) {
    this.target = target;

    View view;
    target.linearLayoutProductDetails = Utils.findRequiredViewAsType(source, R.id.ll_product_details, "field 'linearLayoutProductDetails'", LinearLayout.class);
    target.linearLayoutProductQuantity = Utils.findRequiredViewAsType(source, R.id.ll_product_qty, "field 'linearLayoutProductQuantity'", LinearLayout.class);
    target.imageViewProductMonochrome = Utils.findRequiredViewAsType(source, R.id.iv_product_monochrome, "field 'imageViewProductMonochrome'", ImageView.class);
    target.textViewProductAmount = Utils.findRequiredViewAsType(source, R.id.tv_product_amount, "field 'textViewProductAmount'", TextView.class);
    target.textViewProductQty = Utils.findRequiredViewAsType(source, R.id.tv_product_qty, "field 'textViewProductQty'", TextView.class);
    target.editTextProductQty = Utils.findRequiredViewAsType(source, R.id.et_product_qty, "field 'editTextProductQty'", EditText.class);
    target.textViewProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'textViewProductName'", TextView.class);
    target.textViewShortDesc = Utils.findRequiredViewAsType(source, R.id.tv_product_short_description, "field 'textViewShortDesc'", TextView.class);
    target.textViewLongDesc = Utils.findRequiredViewAsType(source, R.id.tv_product_long_description, "field 'textViewLongDesc'", TextView.class);
    // The button is found once as a plain View, so the same instance fills the field (cast to
    // Button) and receives the click listener.
    view = Utils.findRequiredView(source, R.id.btn_add_to_cart, "field 'buttonAddToCart' and method 'onAddToCartClickListener'");
    target.buttonAddToCart = Utils.castView(view, R.id.btn_add_to_cart, "field 'buttonAddToCart'", Button.class);
    viewAddToCart = view;
    // Clicks go through ButterKnife's debouncing listener, which ignores repeat clicks that arrive
    // before its re-enable is posted to the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddToCartClickListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailsActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayoutProductDetails = null;
    target.linearLayoutProductQuantity = null;
    target.imageViewProductMonochrome = null;
    target.textViewProductAmount = null;
    target.textViewProductQty = null;
    target.editTextProductQty = null;
    target.textViewProductName = null;
    target.textViewShortDesc = null;
    target.textViewLongDesc = null;
    target.buttonAddToCart = null;

    // Removing the listener drops the anonymous class's captured reference to the fragment.
    viewAddToCart.setOnClickListener(null);
    viewAddToCart = null;
  }
}
