/*
 * Names the coin_onsale_counter table and its partition and count columns.
 */
package com.bridaria.ringid.storage.coin.tables;

public class CoinOnSaleCounter {

    public static final String TABLE = "coin_onsale_counter";

    public static final String PARTITION = "partition";
    public static final String COUNT = "count";

}
