/*
 * String keys that label values in request log entries; each call in the transaction class passes
 * a key followed by its value to the logger.
 */
package com.bridaria.ringid.storage.coin.util;

public class LoggerConstants {

	public static final String DAILY_CHECK_IN_DTO = "dailycheckindto";
	public static final String DAILY_TASK_DWELLING_TIME_DTO = "dailytaskdwellngtimedto";
	public static final String INVITE_FRIEND_DTO = "invitefrienddto";
	public static final String GIFT_DTO = "giftdto";
	public static final String PROFILE_COMPLETION_DTO = "profilecompletiondto";
	public static final String PURCHASE_COIN_DTO = "purchasecoindto";
	public static final String SHARE_TO_SOCIAL_MEDIA_DTO = "sharetosocialmediadto";
	public static final String USER_DAILY_TASK_DWELL_TIME_LOG_DTO = "userdailytaskdwelltimelogdto";
	
	public static final String TRANSACTION_DATE = "transactiondate";
	public static final String USER_ID = "userid";
	public static final String SCROLL_DIR = "scrolldir";
	public static final String PIVOT_LOG_ID = "pivotlogid";
	public static final String PIVOT_TRANSACTION_ID = "pivottransactionid";
	public static final String LIMIT = "limit";
	public static final String TO_OR_FROM = "toorfrom";
	/**
	 * Also labels GoldCoinLogDTO arguments in addGoldCoinLog, so both log kinds share this key.
	 */
	public static final String COIN_LOG_DTO = "logcoindto";
	public static final String INPUT_DTO = "inputdto";
	public static final String COIN_SALE_ORDER_DTO = "coinsaleorderdto";
	/**
	 * Used for the isGift boolean of the coin and gold-coin queries, not for a numeric type code.
	 */
	public static final String TRANSACTION_TYPE = "transactiontype";
	/**
	 * Labels both a single sale-order id and the id list of updateCoinSaleStatusInBatch.
	 */
	public static final String TRANSACTION_ID = "transactionid";
	public static final String USER_DIRECTION = "userdirection";
	public static final String IS_SCROLL_DOWN = "isscrolldown";
}
