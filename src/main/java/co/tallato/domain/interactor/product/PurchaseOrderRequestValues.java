/*
 * Turns a cart of entity results plus checkout choices into one CreateOrder body, built entirely
 * inside a constructor and then read through getCreateOrder. The first constructor covers card,
 * PayPal and Google Pay checkout, adding payments, optional stored value and an offer code. The
 * second builds an iDEAL order with fixed payment type and delivery strings. Nothing here changes
 * the body after construction.
 */
package co.tallato.domain.interactor.product;

import co.tallato.domain.interactor.product.order.PurchaseRequestValues;
import co.tallato.domain.model.order.OfferCode;
import co.tallato.domain.model.order.OfferServe;
import co.tallato.sdk.model.payment_methods.BraintreePaypalPaymentMethod;
import co.tallato.sdk.model.payment_methods.Card;
import co.tallato.sdk.model.payment_methods.GooglePay;
import co.tallato.sdk.model.product_search.entity.EntityResult;
import co.tallato.sdk.post_body.CreateOrder;
import co.tallato.sdk.post_body.Ideal;
import co.tallato.sdk.post_body.Item;
import co.tallato.sdk.post_body.Payment;
import co.tallato.sdk.post_body.StoredValue;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public final class PurchaseOrderRequestValues implements PurchaseRequestValues {
    /**
     * Filled once by whichever constructor runs; getCreateOrder hands out this same object.
     */
    final CreateOrder createOrder = new CreateOrder();

    public PurchaseOrderRequestValues(List<EntityResult> entityResultList, String faremedia, boolean isTransferToDevice, Card card, Card backupCard, int totalAmount, String traceNumber, int isSaveToDcc, double lat, double lon, BraintreePaypalPaymentMethod paypal, GooglePay googlePay,OfferServe offerServe, Boolean preAuth) {
        List<Payment> paymentList = new ArrayList<>();
        Payment payment = new Payment();
        Payment backupPayment = new Payment();

        // Only one branch runs, checked in the order backup card, card, PayPal, Google Pay; if all
        // are null the payment list stays empty. With a backup card, card must also be non-null.
        // Each payment then takes its own card's amount instead of totalAmount, so cards holding
        // 700 and 300 give two payments of 700 and 300.
        if (backupCard != null) {
            payment.setAmount(card.getAmount());
            payment.setCardUuid(card.getUuid());
            payment.setCvv(card.getCvv());

            paymentList.add(payment);

            backupPayment.setAmount(backupCard.getAmount());
            backupPayment.setCardUuid(backupCard.getUuid());
            backupPayment.setCvv(backupCard.getCvv());
            paymentList.add(backupPayment);

        } else if (card != null) {
            // A lone card is charged the whole totalAmount, whatever amount the card object
            // carries.
            payment.setAmount(totalAmount);
            payment.setCardUuid(card.getUuid());
            payment.setCvv(card.getCvv());
            paymentList.add(payment);

        } else if (paypal != null) {
            payment.setAmount(totalAmount);
            payment.setPayPalNonce(paypal.getPayPalNonce());
            payment.setPayPalToken(paypal.getToken());

            paymentList.add(payment);
        }else if (googlePay != null) {
            payment.setAmount(totalAmount);
            payment.setGoogle3DSPaylaod(googlePay.getGoogle3DSPaylaod());

            paymentList.add(payment);
        }

        // A transfer to device sends no items. Otherwise entityResultList must be non-null and
        // yields one Item per entry, in list order.
        if (!isTransferToDevice) {
            List<Item> itemList = new ArrayList<>();
            Item item;
            for (int i = 0; i < entityResultList.size(); i++) {
                item = new Item();
                // The legacy product's uuid is used when that product is present; otherwise the
                // entity's own uuid is used.
                item.setProductUuid(entityResultList.get(i).getLegacyProduct() != null ? entityResultList.get(i).getLegacyProduct().getUuid() : entityResultList.get(i).getUuid());
                item.setQty(entityResultList.get(i).getQuantity());
                item.setPrice(entityResultList.get(i).getSalePrice());
                if (entityResultList.get(i).getAppliedFilters() != null) {

                    item.setAppliedFilters(entityResultList.get(i).getAppliedFilters());
                }
                item.setCreateSubscription(entityResultList.get(i).isCreateSubscription());

                // Input fields are copied only when both the required marker and the field list
                // are non-null.
                if (entityResultList.get(i).getInputFieldRequired() != null && entityResultList.get(i).getInputFields() != null) {
                    item.setInputFields(entityResultList.get(i).getInputFields());
                }
                itemList.add(item);
            }
            createOrder.setItems(itemList);
        } else {
            createOrder.setItems(null);
        }

        // Logged at error level on every call, including when faremedia is null.
        Timber.e("Faremediauuid: " + faremedia);
        if (faremedia != null) {
            StoredValue storedValue = new StoredValue();
            storedValue.setAmount(totalAmount);
            storedValue.setFaremediaId(faremedia);
            createOrder.setStoredValue(storedValue);
        }

        // needed for offerServe
        if (offerServe != null && !offerServe.getOfferConfig().getOfferCodes().isEmpty() && offerServe.getOfferConfig().getOfferCodes().get(0) != null) {
            createOrder.setOfferCode(((OfferCode) offerServe.getOfferConfig().getOfferCodes().get(0)).getText());
            createOrder.setOfferServeUUID(offerServe.getUuid());
            createOrder.setTotal(String.valueOf(totalAmount));
            createOrder.setAdjustedPrice(String.valueOf(totalAmount));
        }

        createOrder.setTraceNumber(traceNumber);
        createOrder.setPayments(paymentList);
        // The process flag comes straight from preAuth, while the iDEAL constructor always sets it
        // to true.
        createOrder.setProcess(preAuth);
        createOrder.setFulfillDigitalPasses(true);
        // Zero means save to device; any other value, such as 1, turns it off.
        createOrder.setSaveToDevice(isSaveToDcc == 0);
        createOrder.setLat(lat);
        createOrder.setLon(lon);
    }

    /**
     * iDEAL orders carry no payment list. The payment type, process flag and both delivery methods
     * are fixed, and every item is marked as a mobile ticket.
     */
    public PurchaseOrderRequestValues(List<EntityResult> entityResultList, Ideal ideal, int totalAmount, String traceNumber, int isSaveToDcc, double lat, double lon) {

        List<Item> itemList = new ArrayList<>();
        Item item;

        for (int i = 0; i < entityResultList.size(); i++) {
            item = new Item();
            item.setProductUuid(entityResultList.get(i).getLegacyProduct() != null ? entityResultList.get(i).getLegacyProduct().getUuid() : entityResultList.get(i).getUuid());
            item.setQty(entityResultList.get(i).getQuantity());
            item.setPrice(entityResultList.get(i).getSalePrice());
            item.setDeliveryMethod("MOBILE TICKET");
            itemList.add(item);
        }

        createOrder.setTraceNumber(traceNumber);
        createOrder.setPaymentType("IDEAL");
        createOrder.setProcess(true);
        createOrder.setFulfillDigitalPasses(true);
        createOrder.setSaveToDevice(isSaveToDcc == 0);
        createOrder.setItems(itemList);
        createOrder.setLat(lat);
        createOrder.setLon(lon);
        createOrder.setDeliveryMethod("MOBILE");

    }

    /**
     * The order body, for the ways to pay that these constructors leave open (wallet, cash at a
     * store, a hosted payment page).
     */
    public CreateOrder getCreateOrder() {
        // Returns the constructor-built instance itself, so a caller's changes show through to
        // later calls.
        return createOrder;
    }
}
