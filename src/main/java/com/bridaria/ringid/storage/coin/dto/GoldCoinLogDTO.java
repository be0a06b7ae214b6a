/*
 * Holds one gold coin transaction log entry as a mutable bean with the same sixteen fields as
 * CoinLogDTO, except that coinAmount is a float and can carry fractions. Each getter and setter
 * reads or assigns its field directly, with no validation. Unset numbers read 0, isGift reads
 * false, and the UUIDs and currency read null. toString joins all sixteen fields, isGift included,
 * into one name=value line.
 */
package com.bridaria.ringid.storage.coin.dto;

import java.util.UUID;

public class GoldCoinLogDTO {

    private long recipientId;
    private long senderId;
    private int transactionType;
    private long transactionDate;
    private UUID logId;
    /**
     * Fractions such as 0.5 fit, but a float holds whole numbers exactly only up to 16,777,216;
     * 16,777,217 is stored as 16,777,216.
     */
    private float coinAmount;
    /**
     * Also a float, so 0.1f is the nearest binary value, and adding ten of them in float gives
     * about 1.0000001 rather than 1.
     */
    private float cashAmount;
    private int toOrFrom;
    private long pageId;
    private int giftConversionPercentage;
    /**
     * Held by reference; the setter stores the given UUID as is, and null is allowed.
     */
    private UUID channelId;
    private int paymentMethodType;
    private String currency;
    private boolean isGift;
    private long userId;
    private long transactionWithUserId;

    /**
     * Because the getter is named getIsGift, JavaBeans introspection names the property isGift,
     * matching setIsGift.
     */
    public boolean getIsGift() {
        return isGift;
    }

    public void setIsGift(boolean isGift) {
        this.isGift = isGift;
    }

    public float getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(float cashAmount) {
        this.cashAmount = cashAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getPaymentMethodType() {
        return paymentMethodType;
    }

    public void setPaymentMethodType(int paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getTransactionWithUserId() {
        return transactionWithUserId;
    }

    public void setTransactionWithUserId(long transactionWithUserId) {
        this.transactionWithUserId = transactionWithUserId;
    }

    public UUID getChannelId() {
        return channelId;
    }

    public void setChannelId(UUID channelId) {
        this.channelId = channelId;
    }

    /**
     * As an int it cannot carry a fractional value.
     */
    public int getGiftConversionPercentage() {
        return giftConversionPercentage;
    }

    public void setGiftConversionPercentage(int giftConversionPercentage) {
        this.giftConversionPercentage = giftConversionPercentage;
    }

    public long getPageId() {
        return pageId;
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    public long getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(long recipientId) {
        this.recipientId = recipientId;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public long getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(long transactionDate) {
        this.transactionDate = transactionDate;
    }

    public UUID getLogId() {
        return logId;
    }

    public void setLogId(UUID logId) {
        this.logId = logId;
    }

    public float getCoinAmount() {
        return coinAmount;
    }

    /**
     * An int argument widens to float implicitly, so a CoinLogDTO amount can be passed straight
     * in, subject to the same precision limit.
     */
    public void setCoinAmount(float coinAmount) {
        this.coinAmount = coinAmount;
    }

    public int getToOrFrom() {
        return toOrFrom;
    }

    public void setToOrFrom(int toOrFrom) {
        this.toOrFrom = toOrFrom;
    }

    @Override
    public String toString() {
        // Floats are formatted by Float.toString, so 3.0f prints as 3.0 and amounts of ten million
        // or more switch to exponent form, e.g. 1.0E7.
        return "GoldCoinLogDTO{" + "recipientId=" + recipientId + ", senderId=" + senderId + ", transactionType=" + transactionType + ", transactionDate=" + transactionDate + ", logId=" + logId + ", coinAmount=" + coinAmount + ", cashAmount=" + cashAmount + ", toOrFrom=" + toOrFrom + ", pageId=" + pageId + ", giftConversionPercentage=" + giftConversionPercentage + ", channelId=" + channelId + ", paymentMethodType=" + paymentMethodType + ", currency=" + currency + ", isGift=" + isGift + ", userId=" + userId + ", transactionWithUserId=" + transactionWithUserId + '}';
    }

}
