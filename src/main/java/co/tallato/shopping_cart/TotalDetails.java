/*
 * Holds the display values of one totals row, which are written only through the nested Builder
 * and read through plain getters. Any field the Builder leaves unset keeps its Java default: null
 * for strings, 0 for colours and false for the flags.
 */
package co.tallato.shopping_cart;

/**
 * One row of a totals section (title, quantity, price, trip), built with {@link Builder}.
 */
public class TotalDetails {

    private String title;
    private String price;
    private String quantity;
    private String originDestination;
    private int textColor;
    private int priceColor;
    private String contentDescription;
    private boolean subscribed;
    private boolean fareMediumScreen;
    private String licenceSpot;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getOriginDestination() {
        return originDestination;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getPriceColor() {
        return priceColor;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public boolean getSubscribed() {
        return subscribed;
    }

    public boolean isFareMediumScreen() {
        return fareMediumScreen;
    }

    public String getLicenceSpot() {
        return licenceSpot;
    }

    /**
     * Each setter writes straight into the single TotalDetails the Builder created and returns the
     * Builder for chaining. build returns that same instance, so a setter called after build
     * changes the object already handed out, and two build calls return one object.
     */
    public static class Builder {
        private final TotalDetails totalDetails = new TotalDetails();

        public Builder setTitle(String title) {
            totalDetails.title = title;
            return this;
        }

        public Builder setPrice(String price) {
            totalDetails.price = price;
            return this;
        }

        public Builder setQuantity(String quantity) {
            totalDetails.quantity = quantity;
            return this;
        }

        public Builder setOriginDestination(String originDestination) {
            totalDetails.originDestination = originDestination;
            return this;
        }

        public Builder setTextColor(int textColor) {
            totalDetails.textColor = textColor;
            return this;
        }

        public TotalDetails build() {
            return totalDetails;
        }
    }
}
