/*
 * Wraps a card type name as an immutable model key for the card image loader; equality and hash
 * depend only on that string, so two instances with the same name count as the same request.
 */
package co.tallato.helpers.glide;

import androidx.annotation.NonNull;

public class CardTypeImage {
    @NonNull private final String cardType;

    public CardTypeImage(@NonNull String cardType) {
        this.cardType = cardType;
    }

    @NonNull
    String getCardType() {
        return cardType;
    }

    @Override
    public int hashCode() {
        // Keeps the hash consistent with equals: equal names always give equal hashes.
        int result = cardType.hashCode();
        result = 31 * result;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CardTypeImage that = (CardTypeImage) o;
        return cardType.equals(that.cardType);
    }
}
