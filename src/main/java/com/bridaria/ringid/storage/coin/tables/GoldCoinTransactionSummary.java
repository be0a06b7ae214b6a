/*
 * Names the coin_gold_transaction_summary table and its nine columns, which are identical to those
 * of CoinTransactionSummary.
 */
package com.bridaria.ringid.storage.coin.tables;

public class GoldCoinTransactionSummary {

    /**
     * As with the gift table, the string reads coin_gold rather than gold_coin, so it cannot be
     * derived from the class name.
     */
    public static final String TABLE = "coin_gold_transaction_summary";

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
