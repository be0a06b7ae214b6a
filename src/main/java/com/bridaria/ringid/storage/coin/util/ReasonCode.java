/*
 * Result codes returned by storage write calls, each declared with a numeric value.
 */
package com.bridaria.ringid.storage.coin.util;

public enum ReasonCode {

	NONE(0),
	INVALID_INFORMATION(1),
	EXCEPTION_OCCURED(13),
	INVOICE_NOT_FOUND(30),
	INVALID_ORDER_BY(50),
	INVALID_PAYMENT_METHOD(51),
	TOO_LARGE_LIST(52);
	
	ReasonCode(int value) {}
}
