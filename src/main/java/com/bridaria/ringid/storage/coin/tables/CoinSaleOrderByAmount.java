/*
 * Names the coin_saleorder_by_amount table, whose transactionid and coinamount strings repeat
 * those in CoinSaleOrder.
 */
package com.bridaria.ringid.storage.coin.tables;

public class CoinSaleOrderByAmount {

    public static final String TABLE = "coin_saleorder_by_amount";

    public static final String PARTITION = "partition";
    public static final String TRANSACTION_ID = "transactionid";
    public static final String COIN_AMOUNT = "coinamount";

}
