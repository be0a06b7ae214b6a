/*
 * Holds one coin transaction log entry as a mutable bean of sixteen private fields. Each getter
 * and setter reads or assigns its field directly, with no checks or copies. Unset fields keep Java
 * defaults, so ids and amounts read 0, isGift reads false, and logId, channelId and currency read
 * null. toString builds one line of name=value pairs by string concatenation.
 */
package com.bridaria.ringid.storage.coin.dto;

import java.util.UUID;

public class CoinLogDTO {

    private long recipientId;
    private long senderId;
    private int transactionType;
    /**
     * A long with no unit enforced; the setter accepts any value, and the field reads 0 when never
     * set.
     */
    private long transactionDate;
    /**
     * Held by reference and null until set; the setter stores whatever UUID it is given.
     */
    private UUID logId;
    /**
     * Whole coins only: copying a GoldCoinLogDTO amount in needs an explicit cast, which drops any
     * fraction, so 2.75f becomes 2.
     */
    private int coinAmount;
    /**
     * A float keeps about seven significant digits, so 123456.78f is stored as exactly
     * 123456.78125.
     */
    private float cashAmount;
    private int toOrFrom;
    private long pageId;
    private int giftConversionPercentage;
    private UUID channelId;
    private int paymentMethodType;
    /**
     * Stored as given, with no format check, so any string or null is accepted.
     */
    private String currency;
    private boolean isGift;
    private long userId;
    private long transactionWithUserId;

    /**
     * The getter is named getIsGift rather than isIsGift, so JavaBeans introspection reports the
     * property as isGift, matching setIsGift.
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
     * An int, so a fractional value such as 12.5 cannot be stored.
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

    public int getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(int coinAmount) {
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
        // Concatenation passes each part through String.valueOf, so a null UUID or currency
        // appears as null and floats take Float.toString form, e.g. 2.5 for 2.5f.
        return "CoinLogDTO{" + "recipientId=" + recipientId + ", senderId=" + senderId + ", transactionType=" + transactionType + ", transactionDate=" + transactionDate + ", logId=" + logId + ", coinAmount=" + coinAmount + ", cashAmount=" + cashAmount + ", toOrFrom=" + toOrFrom + ", pageId=" + pageId + ", giftConversionPercentage=" + giftConversionPercentage + ", channelId=" + channelId + ", paymentMethodType=" + paymentMethodType + ", currency=" + currency + ", userId=" + userId + ", transactionWithUserId=" + transactionWithUserId + '}';
    }

}
