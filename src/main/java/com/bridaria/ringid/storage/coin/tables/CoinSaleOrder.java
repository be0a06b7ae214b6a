/*
 * Names the coin_saleorder table and its twelve columns as string constants.
 */
package com.bridaria.ringid.storage.coin.tables;

public class CoinSaleOrder {

    public static final String TABLE = "coin_saleorder";

    public static final String TRANSACTION_ID = "transactionid";
    /**
     * The timestamp columns keep underscores, while names such as coinamount and sellerid drop
     * them, so no single rule derives a column from its constant name.
     */
    public static final String CREATED_AT = "created_at";
    public static final String UPDATED_AT = "updated_at";
    public static final String LOCKED_AT = "locked_at";
    public static final String COIN_AMOUNT = "coinamount";
    public static final String PRICE = "price";
    public static final String SELLER_ID = "sellerid";
    public static final String BUYER_ID = "buyerid";
    public static final String PAYMENT_METHOD = "paymentmethod";
    public static final String SALE_STATUS = "salestatus";
    public static final String COUNTRY = "country";
    public static final String CURRENCY = "currency";

    /**
     * The private constructor stops instantiation, so the class serves only as a holder of
     * constants.
     */
    private CoinSaleOrder() {
    }
}
