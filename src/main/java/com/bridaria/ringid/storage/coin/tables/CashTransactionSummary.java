/*
 * Names the cash_transaction_summary table and its eight columns as string constants, so code
 * refers to them by name.
 */
package com.bridaria.ringid.storage.coin.tables;

public class CashTransactionSummary {

    public static final String TABLE = "cash_transaction_summary";

    public static final String USER_ID = "userid";
    public static final String TRANSACTION_WITH = "transactionwith";
    public static final String TRANSACTION_DATE = "transactiondate";
    public static final String TRANSACTION_TYPE = "transactiontype";
    public static final String LOG_ID = "logid";
    public static final String DIRECTION = "direction";
    /**
     * Unlike the coin summary tables, where AMOUNT is amount, this AMOUNT is cashamount.
     */
    public static final String AMOUNT = "cashamount";
    public static final String CURRENCY = "currency";

}
