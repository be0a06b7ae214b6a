/*
 * Routes every coin, gold-coin, cash and coin-sale storage call to one of three DAOs while logging
 * each request. The constructor takes the Cassandra connection from the given storage connection
 * and builds the DAOs, handing each this object so they can reach the connection and each other
 * through the getters. Each public method creates a time-based UUID, logs the method name with
 * key-value pairs of its arguments, and returns the DAO result unchanged. Only the sale-order add,
 * update, delete and batch status calls also log their result under the same UUID. main is a
 * manual run that writes one cash transaction and reads it back.
 */
package com.bridaria.ringid.storage.coin.transaction;

import com.datastax.driver.core.utils.UUIDs;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bridaria.ringid.storage.coin.connection.CassandraConnection;
import com.bridaria.ringid.storage.coin.connection.CoinStorageConnection;
import com.bridaria.ringid.storage.coin.dao.CashTransactionDAO;
import com.bridaria.ringid.storage.coin.dao.CoinExchangeDAO;
import com.bridaria.ringid.storage.coin.dao.CoinLogDAO;
import com.bridaria.ringid.storage.coin.dto.CoinLogDTO;
import com.bridaria.ringid.storage.coin.dto.CoinSaleOrderDTO;
import com.bridaria.ringid.storage.coin.dto.GoldCoinLogDTO;
import com.bridaria.ringid.storage.coin.dto.InputDTO;
import com.bridaria.ringid.storage.coin.dto.ReturnDTO;
import com.bridaria.ringid.storage.coin.util.CoinConstants;
import com.bridaria.ringid.storage.coin.util.LoggerConstants;
import com.bridaria.ringid.storage.coin.util.ReasonCode;
import com.bridaria.ringid.storage.utils.AsyncLoggerHelper;

import java.util.List;
import java.util.UUID;

public class CoinLogTransaction {

	private static final AsyncLoggerHelper LOGGER = AsyncLoggerHelper.getInstance();
	/**
	 * Shared by all three DAOs, which get it through getCassandraConnection on the object passed
	 * to them.
	 */
	private final CassandraConnection connection;
	private final CoinLogDAO coinDAO;
	private final CoinExchangeDAO coinExDAO;
	private final CashTransactionDAO cashDAO;
	
	public CoinLogTransaction(CoinStorageConnection storageConnection) {
		// Assigned before any DAO is built, so a DAO that reads getCassandraConnection from its
		// own constructor gets this value and not null.
		connection = storageConnection.getCassandraConnection();
		coinDAO = new CoinLogDAO(this);
		coinExDAO = new CoinExchangeDAO(this);
		cashDAO = new CashTransactionDAO(this);
	}
	
	public CassandraConnection getCassandraConnection() {
		return connection;
	}
	
	public CoinLogDAO getCoinDAO() {
		return coinDAO;
	}
	
	public CoinExchangeDAO getCoinExchangeDAO() {
		return coinExDAO;
	}

	public ReasonCode addCoinLog(CoinLogDTO dto) {
		// A time-based UUID per call labels the request log entry; here no response is logged, so
		// it appears only once.
		UUID requestId = UUIDs.timeBased();
		LOGGER.requestInfo(requestId, "addCoinLog", LoggerConstants.COIN_LOG_DTO, dto);
		return coinDAO.addCoinTransaction(dto);
	}
	
	public ReasonCode addGoldCoinLog(GoldCoinLogDTO dto) {
		UUID requestId = UUIDs.timeBased();
		LOGGER.requestInfo(requestId, "addGoldCoinLog", LoggerConstants.COIN_LOG_DTO, dto);
		return coinDAO.addGoldCoinTransaction(dto);
	}
	
	public List<CoinLogDTO> getCoinTransaction(long userId, UUID pivotLogId, boolean isGift, int scrollDir, int limit) {
		UUID requestId = UUIDs.timeBased();
		// isGift is logged under the TRANSACTION_TYPE key; paging by pivotLogId, scrollDir and
		// limit is left to the DAO.
		LOGGER.requestInfo(requestId, "getCoinTransaction", LoggerConstants.USER_ID, userId, LoggerConstants.PIVOT_LOG_ID, pivotLogId,
				LoggerConstants.TRANSACTION_TYPE, isGift, LoggerConstants.SCROLL_DIR, scrollDir, LoggerConstants.LIMIT, limit);
		return coinDAO.getCoinTransaction(userId, pivotLogId, isGift, scrollDir, limit);
	}
	
	public List<GoldCoinLogDTO> getGoldCoinTransaction(long userId, UUID pivotLogId, boolean isGift, int scrollDir, int limit) {
		UUID requestId = UUIDs.timeBased();
		LOGGER.requestInfo(requestId, "getGoldCoinTransaction", LoggerConstants.USER_ID, userId, LoggerConstants.PIVOT_LOG_ID, pivotLogId,
				LoggerConstants.TRANSACTION_TYPE, isGift, LoggerConstants.SCROLL_DIR, scrollDir, LoggerConstants.LIMIT, limit);
		return coinDAO.getGoldCoinTransaction(userId, pivotLogId, isGift, scrollDir, limit);
	}
	
	public ReasonCode addCashTransaction(CoinLogDTO dto) {
		UUID requestId = UUIDs.timeBased();
		LOGGER.requestInfo(requestId, "addCashTransaction", LoggerConstants.COIN_LOG_DTO, dto);
		return cashDAO.addCashTransaction(dto);
	}
	
	public List<CoinLogDTO> getCashTransaction(long userId, UUID pivotLogId, int limit) {
		UUID requestId = UUIDs.timeBased();
		LOGGER.requestInfo(requestId, "getCashTransaction", LoggerConstants.USER_ID, userId, LoggerConstants.PIVOT_LOG_ID, pivotLogId,
				LoggerConstants.LIMIT, limit);
		// A null pivotLogId, as main passes, is forwarded as is; what it selects depends on the
		// DAO.
		return cashDAO.getCashTransaction(userId, pivotLogId, limit);
	}
	
	public ReasonCode addCoinSaleOrder(CoinSaleOrderDTO dto) {
		UUID requestId = UUIDs.timeBased();
		LOGGER.requestInfo(requestId, "addCoinSaleOrder", LoggerConstants.COIN_SALE_ORDER_DTO, dto);
		ReasonCode response = coinExDAO.addCoinSaleOrder(dto);
		// Logging the result under the request's UUID lets the request and response entries be
		// matched.
		LOGGER.responseInfo(requestId, response);
		return response;
	}
	
	public ReasonCode updateCoinSaleOrder(CoinSaleOrderDTO dto) {
		UUID requestId = UUIDs.timeBased();
		LOGGER.requestInfo(requestId, "updateCoinSaleOrder", LoggerConstants.COIN_SALE_ORDER_DTO, dto);
		ReasonCode response = coinExDAO.updateCoinSaleOrder(dto);
		LOGGER.responseInfo(requestId, response);
		return response;
	}
	
	public ReasonCode deleteCoinSaleOrder(long transactionId) {
		UUID requestId = UUIDs.timeBased();
		LOGGER.requestInfo(requestId, "deleteCoinSaleOrder", LoggerConstants.TRANSACTION_ID, transactionId);
		ReasonCode rc = coinExDAO.deleteCoinSaleOrder(transactionId);
		LOGGER.responseInfo(requestId, rc);
		return rc;
	}
	
	public ReturnDTO getCoinSaleRecords(InputDTO dto) {
		UUID requestId = UUIDs.timeBased();
		LOGGER.requestInfo(requestId, "getCoinSaleRecords", LoggerConstants.INPUT_DTO, dto);
		return coinExDAO.getCoinSaleOrders(dto);
	}
	
	/**
	 * userDirection, the pivot id and isScrollDown go to the DAO as given; no range check is made
	 * here.
	 */
	public List<CoinSaleOrderDTO> getCoinExchangeLogsForUser(long userId, int userDirection, long pivotTransactionId, int limit, boolean isScrollDown) {
		UUID requestId = UUIDs.timeBased();
		LOGGER.requestInfo(requestId, "getCoinExchangeLogsForUser", LoggerConstants.USER_ID, userId, LoggerConstants.USER_DIRECTION, userDirection,
				LoggerConstants.PIVOT_TRANSACTION_ID, pivotTransactionId, LoggerConstants.LIMIT, limit, LoggerConstants.IS_SCROLL_DOWN, isScrollDown);
		return coinExDAO.getCoinExchangeLog(userId, userDirection, pivotTransactionId, limit, isScrollDown);
	}
	
	public CoinSaleOrderDTO getCoinSaleOrderDetails(long transactionId) {
		UUID requestId = UUIDs.timeBased();
		LOGGER.requestInfo(requestId, "getCoinSaleOrderDetails", LoggerConstants.TRANSACTION_ID, transactionId);
		return coinExDAO.getCoinSaleOrderDetails(transactionId);
	}
	
	public List<Long> updateCoinSaleStatusInBatch(List<Long> transactionIds) {
		UUID requestId = UUIDs.timeBased();
		LOGGER.requestInfo(requestId, "updateCoinSaleStatusInBatch", LoggerConstants.TRANSACTION_ID, transactionIds);
		// The DAO's returned id list is both logged and returned as the same object.
		List<Long> response = coinExDAO.updateCoinSaleStatusInBatch(transactionIds);
		LOGGER.responseInfo(requestId, response);
		return response;
	}
	
	/**
	 * Needs the CoinStorageConnection singleton to reach the database; it adds a PURCHASE_COIN
	 * cash entry from user 170 to 180, prints up to 10 cash transactions for user 180, then closes
	 * the connection.
	 */
	public static void main(String[] args) throws Exception {
		
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		
		CoinLogTransaction storage = CoinStorageConnection.getInstance().getTransaction();
		
		CoinLogDTO dto = new CoinLogDTO();
		dto.setSenderId(170L);
		dto.setRecipientId(180L);
		dto.setCashAmount(19.7f);
		dto.setTransactionType(CoinConstants.CashTransactionType.PURCHASE_COIN);
		
		System.out.println(storage.addCashTransaction(dto));
		System.out.println(gson.toJson(storage.getCashTransaction(180L, null, 10)));
		
		CoinStorageConnection.getInstance().close();
	}

}
