/*
 * Carries one coin sale order as twelve plain fields, each with a getter and a setter that store
 * or return it unchanged, and prints every field in toString.
 */
package com.bridaria.ringid.storage.coin.dto;

/**
 * Flat holder for one coin sale order row. Nothing is validated; buyerId is a Long so that null
 * means "not given", while 0 means "no buyer".
 */
public class CoinSaleOrderDTO {

    /**
     * Identifies the order; the tests read, update and delete by it, and pass it as the
     * tie-breaking pivot when several listed orders share a sort value.
     */
    private long transactionId;
    private long createdAt;
    private long updatedAt;
    /**
     * The tests expect a value above zero once the order moves to ORDER_PROCESSING, and 0 again
     * after it is relisted.
     */
    private long lockedAt;
    private int coinAmount;
    /**
     * The tests set price to coinAmount / 100.0, so 12,310 coins give 123.1, and they compare it
     * with a delta of 0.
     */
    private double price;
    private long sellerId;
    private Long buyerId;
    /**
     * May hold a single method or a combined one such as MB_PAYPAL; the tests find a combined
     * order in the listing of each method it contains.
     */
    private int paymentMethod;
    private int saleStatus;
    private String country;
    private String currency;

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getLockedAt() {
        return lockedAt;
    }

    public void setLockedAt(long lockedAt) {
        this.lockedAt = lockedAt;
    }

    public int getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(int coinAmount) {
        this.coinAmount = coinAmount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getSellerId() {
        return sellerId;
    }

    public void setSellerId(long sellerId) {
        this.sellerId = sellerId;
    }

    public Long getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(Long buyerId) {
        this.buyerId = buyerId;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @Override
    public String toString() {
        // Plain concatenation prints a null buyerId, country or currency as "null" instead of
        // throwing.
        return "CoinSaleOrderDTO{" + "transactionId=" + transactionId + ", createdAt=" + createdAt + ", updatedAt=" + updatedAt + ", lockedAt=" + lockedAt + ", coinAmount=" + coinAmount + ", price=" + price + ", sellerId=" + sellerId + ", buyerId=" + buyerId + ", paymentMethod=" + paymentMethod + ", saleStatus=" + saleStatus + ", country=" + country + ", currency=" + currency + '}';
    }

}
