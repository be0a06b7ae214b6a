/*
 * Names the coin_exchange_log table and its three columns as string constants used in place of
 * literals.
 */
package com.bridaria.ringid.storage.coin.tables;

public class CoinExchangeLog {

    public static final String TABLE = "coin_exchange_log";

    public static final String USER_ID = "userid";
    public static final String DIRECTION = "direction";
    public static final String TRANSACTION_ID = "transactionid";

}
