/*
 * Integer codes shared by the coin storage code: direction and paging flags, buyer or seller
 * roles, coin and cash transaction types, sale-order sort keys, payment methods and their bitmask
 * combinations, and sale statuses. Values are plain int fields, so nothing stops codes from
 * different groups being mixed.
 */
package com.bridaria.ringid.storage.coin.util;

public class CoinConstants {

	/**
	 * FROM and SCROLL_UP both equal 1, and TO and SCROLL_DOWN both equal 2, so only the call site
	 * tells them apart.
	 */
	public static final int FROM = 1;
	public static final int TO = 2;
	public static final int SCROLL_UP = 1;
	public static final int SCROLL_DOWN = 2;
	/**
	 * SELLER is 1 and BUYER is 2, overlapping FROM and TO numerically.
	 */
	public static final int BUYER = 2;
	public static final int SELLER = 1;

	public static final class GenericCoinTransactionType {
		/**
		 * Values 100 and 101 equal CashTransactionType SIGN_UP and REFER, so a stored type only
		 * has meaning with its group known.
		 */
		public static final int GIFT_TRANSACTION = 100;
		public static final int NON_GIFT_TRANSACTION = 101;
	}

	public static final class CoinTransactionType {
		public static final int DAILY_CHECK_IN = 1;
		public static final int DAILY_TASK_DWELLING_TIME = 2;
		public static final int GIFT = 3;
		public static final int INVITE_FRIEND = 4;
		public static final int PROFILE_COMPLETION = 5;
		public static final int PURCHASE_COIN = 6;
		public static final int SHARE_MEDIA = 7;
		public static final int ADVERTISEMENT_VIEW = 8;
		public static final int CALL = 9;
		public static final int DONATION = 10;
		public static final int CASHOUT = 11;
		public static final int GIFT_CONVERSION = 12;
		public static final int PRODUCT_PURCHASE = 13;
		public static final int LIVE_SUBSCRIPTION_FEE = 14;
		public static final int CHANNEL_SUBSCRIPTION_FEE = 15;
		public static final int HOURLY_CHECK_IN = 16;
		/**
		 * No type uses 17; values jump from 16 to 18.
		 */
		public static final int TRANSFER = 18;
		public static final int TRANSFER_CHARGE = 19;
		public static final int CASHOUT_CHARGE = 20;
		public static final int LOTTERY_PURCHASE = 21;
	}

	public static final class CoinSaleOrderType {
		public static final int ORDER_BY_AMOUNT = 1;
		public static final int ORDER_BY_PRICE = 2;
		public static final int ORDER_BY_UPDATED_DATE = 3;
		public static final int ORDER_BY_PAYMENT_METHOD = 4;
	}

	public static class PaymentMethodType {
		public static final int MB = 1;
		public static final int BANK = 7;
		public static final int PAYPAL = 5;

		// combinations set bit (1 << method) for each included method
		public static final int MB_PAYPAL = 34;
		/**
		 * For example MB is 1 and BANK is 7, giving 2 + 128 = 130; all three together give 2 + 32
		 * + 128 = 162.
		 */
		public static final int MB_BANK = 130;
		public static final int PAYPAL_BANK = 160;
		public static final int PAYPAL_BANK_MB = 162;
	}

	public static class CoinSaleStatus {
		public static final int ON_SALE = 1;
		public static final int ORDER_PROCESSING = 2;
		public static final int PAYMENT_COMPLETED = 3;
		public static final int PAYMENT_RECEIVED = 4;
	}
	
	public static class CashTransactionType {
		public static final int SIGN_UP = 100;
		public static final int REFER = 101;
		public static final int CASH_OUT = 102;
		/**
		 * Distinct from CoinTransactionType.PURCHASE_COIN, which is 6; main uses this cash value.
		 */
		public static final int PURCHASE_COIN = 103;
	}
}
