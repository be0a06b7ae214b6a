/*
 * Writes and reads a user's cash transaction log in Cassandra through prepared statements. Adding
 * validates the record, decides whose log it belongs to and in which direction, and stores one
 * summary row keyed by a time-based log id. Reading pages through a user's rows from a pivot log
 * id and maps each row back into a CoinLogDTO.
 */
package com.bridaria.ringid.storage.coin.dao;

import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.utils.UUIDs;
import com.bridaria.ringid.storage.coin.dto.CoinLogDTO;
import com.bridaria.ringid.storage.coin.transaction.CoinLogTransaction;
import com.bridaria.ringid.storage.coin.util.CoinConstants;
import com.bridaria.ringid.storage.coin.util.CoinConstants.CashTransactionType;
import com.bridaria.ringid.storage.coin.util.ReasonCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 *
 * This class is used to perform all DAO operations for cash transactions related to coins for a user
 *
 */
public class CashTransactionDAO extends AbstractDAOClass {

    private static final int SYSTEM_ID = -1;

    public CashTransactionDAO(CoinLogTransaction transaction) {
        super(transaction);
    }

    /**
     * Only the sign-up, refer, cash-out and coin-purchase types pass; any other value makes
     * addCashTransaction reject the record.
     */
    private boolean isValidCashTransactionType(int type) {
        switch (type) {
            case CashTransactionType.SIGN_UP:
            case CashTransactionType.REFER:
            case CashTransactionType.CASH_OUT:
            case CashTransactionType.PURCHASE_COIN: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    // transaction types whose direction is reversed (recipient is the owning user)
    private boolean isDirectionOut(int transactionType) {
        switch (transactionType) {
            case CashTransactionType.CASH_OUT:
            case CashTransactionType.PURCHASE_COIN: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public ReasonCode addCashTransaction(CoinLogDTO dto) {
        // Amounts below 1e-7 are rejected, so zero and negative amounts fail, as does 0.00000005.
        if (dto == null || dto.getCashAmount() < 1e-7 || !isValidCashTransactionType(dto.getTransactionType())) {
            return ReasonCode.INVALID_INFORMATION;
        }

        try {

            UUID logId = UUIDs.timeBased();
            long time = System.currentTimeMillis();
            // direction: 1 = in, 2 = out
            int direction = CoinConstants.FROM;
            long userId = dto.getSenderId();
            long transactionWith = dto.getRecipientId();

            if (isDirectionOut(dto.getTransactionType())) {
                direction = CoinConstants.TO;

                userId = dto.getRecipientId();
                transactionWith = dto.getSenderId();
            }

            // Bind arguments are positional and must follow the placeholder order of
            // insertCashTransactionSummary.
            session.execute(
                    coinStmt.insertCashTransactionSummary.bind(
                            dto.getCashAmount(),
                            dto.getCurrency(),
                            direction,
                            logId,
                            time,
                            dto.getTransactionType(),
                            transactionWith,
                            userId
                    )
            );

            return ReasonCode.NONE;
        } catch (Exception e) {
            LOGGER.error("", e);
            return ReasonCode.EXCEPTION_OCCURED;
        }
    }

    public List<CoinLogDTO> getCashTransaction(long userId, UUID pivotLogId, int limit) {
        if (userId < 1) {
            return Collections.emptyList();
        }

        try {
            // With no pivot, a fresh time-based UUID for the current moment is used, so the first
            // page starts from now.
            pivotLogId = (pivotLogId == null) ? UUIDs.timeBased() : pivotLogId;

            ResultSet res = session.execute(coinStmt.getCashTransactionSummary.bind(userId, pivotLogId, limit));
            List<CoinLogDTO> logList = new ArrayList<>();

            for (Row row : res) {
                CoinLogDTO dto = new CoinLogDTO();
                // The user id comes from the argument, not the row, and the amount is read as a
                // float.
                dto.setUserId(userId);
                dto.setTransactionWithUserId(row.getLong("transactionwith"));
                dto.setTransactionDate(row.getLong("transactiondate"));
                dto.setLogId(row.getUUID("logid"));
                dto.setCashAmount(row.getFloat("cashamount"));
                dto.setCurrency(row.getString("currency"));
                dto.setToOrFrom(row.getInt("direction"));
                dto.setTransactionType(row.getInt("transactiontype"));

                logList.add(dto);
            }

            return logList;
        } catch (Exception e) {
            LOGGER.error("", e);
            // Failures return null, whereas an invalid user id returns an empty list, so callers
            // must handle both.
            return null;
        }
    }
}
