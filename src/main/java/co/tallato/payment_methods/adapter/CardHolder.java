/*
 * Holds the views of one stored-card row for a RecyclerView adapter to fill. ButterKnife binds the
 * annotated fields from the row's layout inside the constructor, so they can be set as soon as the
 * holder exists.
 */
package co.tallato.payment_methods.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.tallato.R;

/**
 * A stored card's row: its label, number, expiration and brand image.
 */
public class CardHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_card_label)
    TextView cardLabel;
    @BindView(R.id.tv_card_number)
    TextView cardNumber;
    @BindView(R.id.tv_card_expiration)
    TextView cardExpiration;
    @BindView(R.id.iv_card_type)
    ImageView cardType;
    @BindView(R.id.cv_payment_card)
    CardView cardViewPaymentCard;

    public CardHolder(@NonNull View itemView) {
        super(itemView);
        // Binding must come after super so that itemView is set, and every bound id must exist in
        // the row layout passed in.
        ButterKnife.bind(this, itemView);
    }
}
