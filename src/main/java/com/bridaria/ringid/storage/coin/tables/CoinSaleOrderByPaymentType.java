/*
 * Names the coin_saleorder_by_payment_type table, whose transactionid and paymentmethod strings
 * repeat those in CoinSaleOrder.
 */
package com.bridaria.ringid.storage.coin.tables;

public class CoinSaleOrderByPaymentType {

    public static final String TABLE = "coin_saleorder_by_payment_type";

    public static final String PARTITION = "partition";
    public static final String TRANSACTION_ID = "transactionid";
    public static final String PAYMENT_METHOD = "paymentmethod";

}
