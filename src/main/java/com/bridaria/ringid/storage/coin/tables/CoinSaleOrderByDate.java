/*
 * Names the coin_saleorder_by_date table, whose transactionid and updated_at strings repeat those
 * in CoinSaleOrder.
 */
package com.bridaria.ringid.storage.coin.tables;

public class CoinSaleOrderByDate {

    public static final String TABLE = "coin_saleorder_by_date";

    public static final String PARTITION = "partition";
    public static final String TRANSACTION_ID = "transactionid";
    public static final String UPDATED_AT = "updated_at";

}
