/*
 * Names the coin_gift_summary table and its nine columns as string constants.
 */
package com.bridaria.ringid.storage.coin.tables;

public class CoinGiftSummary {

    /**
     * GoldCoinGiftSummary declares the same nine column strings, and only TABLE differs; a renamed
     * column must be edited in each class separately, since they share no constants.
     */
    public static final String TABLE = "coin_gift_summary";

    public static final String USER_ID = "userid";
    public static final String TRANSACTION_WITH = "transactionwith";
    public static final String TRANSACTION_DATE = "transactiondate";
    public static final String TRANSACTION_TYPE = "transactiontype";
    public static final String LOG_ID = "logid";
    public static final String DIRECTION = "direction";
    public static final String AMOUNT = "amount";
    public static final String PAGE_ID = "pageid";
    public static final String CHANNEL_ID = "channelid";

}
