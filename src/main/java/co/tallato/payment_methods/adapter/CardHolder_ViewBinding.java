/*
 * Binds the card row's label, number, expiration, type icon and card container views from the
 * given source view onto a CardHolder's fields, and later clears them. The constructor is meant
 * for the UI thread. unbind may run only once, because it nulls the held target and a second call
 * throws.
 */
package co.tallato.payment_methods.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.tallato.R;

public class CardHolder_ViewBinding implements Unbinder {
  private CardHolder target;

  @UiThread
  public CardHolder_ViewBinding(CardHolder target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field description in its message, if the id is missing
    // from source or the view is not of the requested class.
    target.cardLabel = Utils.findRequiredViewAsType(source, R.id.tv_card_label, "field 'cardLabel'", TextView.class);
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'cardNumber'", TextView.class);
    target.cardExpiration = Utils.findRequiredViewAsType(source, R.id.tv_card_expiration, "field 'cardExpiration'", TextView.class);
    target.cardType = Utils.findRequiredViewAsType(source, R.id.iv_card_type, "field 'cardType'", ImageView.class);
    target.cardViewPaymentCard = Utils.findRequiredViewAsType(source, R.id.cv_payment_card, "field 'cardViewPaymentCard'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what makes any later unbind fail the check above.
    this.target = null;

    target.cardLabel = null;
    target.cardNumber = null;
    target.cardExpiration = null;
    target.cardType = null;
    target.cardViewPaymentCard = null;
  }
}
