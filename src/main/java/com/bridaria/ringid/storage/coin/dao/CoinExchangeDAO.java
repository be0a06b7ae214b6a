/*
 * Keeps coin sale orders in Cassandra through the inherited session and coinStmt statements. Each
 * order has a main row keyed by transaction id, seller and buyer rows in the exchange log, and,
 * while its status is ON_SALE, one row in each of four index tables keyed by amount, price,
 * updated time and payment method, plus an on-sale counter. Writes gather their statements into
 * one LOCAL_QUORUM BatchStatement and change the counter in a separate statement only after that
 * batch has run. Reads page through one index table, then load each full row from the main table
 * with asynchronous queries.
 */
package com.bridaria.ringid.storage.coin.dao;

import com.datastax.driver.core.BatchStatement;
import com.datastax.driver.core.ConsistencyLevel;
import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.ResultSetFuture;
import com.datastax.driver.core.Row;
import com.google.common.collect.ImmutableMap;
import com.bridaria.ringid.storage.coin.dto.CoinSaleOrderDTO;
import com.bridaria.ringid.storage.coin.dto.InputDTO;
import com.bridaria.ringid.storage.coin.dto.ReturnDTO;
import com.bridaria.ringid.storage.coin.transaction.CoinLogTransaction;
import com.bridaria.ringid.storage.coin.util.CoinConstants;
import com.bridaria.ringid.storage.coin.util.CoinConstants.CoinSaleOrderType;
import com.bridaria.ringid.storage.coin.util.CoinConstants.CoinSaleStatus;
import com.bridaria.ringid.storage.coin.util.CoinConstants.PaymentMethodType;
import com.bridaria.ringid.storage.coin.util.ReasonCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CoinExchangeDAO extends AbstractDAOClass {
    /**
     * The single partition key bound into every index-table and on-sale-counter statement, so all
     * on-sale index rows and the counter share one partition.
     */
    private static final int COIN_SALE_PARTITION = 7;

    public CoinExchangeDAO(CoinLogTransaction transaction) {
        super(transaction);
    }

    /**
     * Writes a new order, its seller log row and all four index rows in one batch, then adds one
     * to the on-sale counter; returns NONE, INVALID_INFORMATION or EXCEPTION_OCCURED.
     */
    public ReasonCode addCoinSaleOrder(CoinSaleOrderDTO coinSaleOrderDTO) {
        // Price, payment method, locked time and country are not checked here; only the id,
        // seller, amount, status and a non-null currency are.
        if (coinSaleOrderDTO == null || coinSaleOrderDTO.getTransactionId() < 1 || coinSaleOrderDTO.getSellerId() < 1 || coinSaleOrderDTO.getCoinAmount() < 1 || coinSaleOrderDTO.getSaleStatus() < 1
                || coinSaleOrderDTO.getCurrency() == null) {
            return ReasonCode.INVALID_INFORMATION;
        }
        try {
            // The same timestamp goes into created_at, updated_at and the date index row, so a
            // later delete that keys on the stored updated_at finds that index row.
            long time = System.currentTimeMillis();
            BatchStatement batchStatement = new BatchStatement();
            batchStatement.add(coinStmt.insertCoinSaleOrder.bind(coinSaleOrderDTO.getCoinAmount(), time, time, coinSaleOrderDTO.getPrice(), coinSaleOrderDTO.getSellerId(),
                    coinSaleOrderDTO.getPaymentMethod(), coinSaleOrderDTO.getLockedAt(), coinSaleOrderDTO.getSaleStatus(), coinSaleOrderDTO.getCountry(), coinSaleOrderDTO.getCurrency(),
                    coinSaleOrderDTO.getTransactionId()));
            batchStatement.add(coinStmt.insertCoinExchangeLog.bind(coinSaleOrderDTO.getSellerId(), CoinConstants.SELLER, coinSaleOrderDTO.getTransactionId()));
            // With a null row the DTO's own amount, price and payment method are indexed as given,
            // with no fallback to stored values. The index rows are written whatever sale status
            // the DTO carries.
            insertIntoSpecialTables(null, coinSaleOrderDTO, batchStatement, time);
            session.execute(batchStatement.setConsistencyLevel(ConsistencyLevel.LOCAL_QUORUM));
            // Runs only after the batch succeeded, so a failed batch leaves the counter untouched;
            // if this call itself throws, the batch is already written but EXCEPTION_OCCURED is
            // returned.
            session.execute(coinStmt.incrOnSaleCount.bind(COIN_SALE_PARTITION));
            return ReasonCode.NONE;
        } catch (Exception e) {
            LOGGER.error("", e);
        }
        return ReasonCode.EXCEPTION_OCCURED;
    }

    /**
     * Puts the given orders back on sale one batch per order and returns the ids whose batch
     * threw. It returns null for a null or empty input, and an empty list when nothing failed.
     * Missing orders and orders already on sale are skipped and are not reported as failed.
     */
    public List<Long> updateCoinSaleStatusInBatch(List<Long> coinSaleOrderList) {
        if (coinSaleOrderList == null || coinSaleOrderList.isEmpty()) {
            return null;
        }

        List<Long> coinSaleOrderIDList = new ArrayList<>();
        List<Long> failedUpdateList = new ArrayList<>();
        Row row;
        try {
            List<ResultSetFuture> resultSetFutures = new ArrayList<>();
            for (long transactionId : coinSaleOrderList) {
                if (transactionId < 1) {
                    continue;
                }
                // Ids and futures are appended together, so index i in the second loop names the
                // same order in both lists; ids below 1 are dropped from both.
                coinSaleOrderIDList.add(transactionId);
                resultSetFutures.add(session.executeAsync(coinStmt.getCoinSaleOrder.bind(transactionId)));
            }
            // Counts successful moves so the counter is changed once at the end. For example, with
            // ids 5, 0, 6, 7 and 8, where 0 is skipped, 6 is missing and 7 is already on sale,
            // only 8 moves and the counter goes up by 1.
            long onSaleCountIncr = 0;
            for (int i = 0; i < resultSetFutures.size(); i++) {
                try {
                    row = resultSetFutures.get(i).getUninterruptibly().one();
                    if (row == null) {
                        continue;
                    }
                    // An order already on sale already has its index rows and was already counted,
                    // so re-adding it would double both.
                    if (row.getInt("salestatus") == CoinSaleStatus.ON_SALE) {
                        continue; // invoice is in on sale list
                    }
                    CoinSaleOrderDTO coinSaleOrderDTO = new CoinSaleOrderDTO();
                    coinSaleOrderDTO.setBuyerId(0L);
                    coinSaleOrderDTO.setSaleStatus(CoinSaleStatus.ON_SALE);
                    coinSaleOrderDTO.setTransactionId(coinSaleOrderIDList.get(i));
                    BatchStatement batchStatement = new BatchStatement();
                    long updateTime = System.currentTimeMillis();
                    // Passing isOnSale false and status ON_SALE makes the helper write the four
                    // index rows, reset locked_at to 0 and set the status. Amount, price and
                    // payment method that are not positive on this fresh DTO come from the stored
                    // row.
                    updateCoinSaleStatus(batchStatement, false, coinSaleOrderDTO, row, coinSaleOrderDTO.getTransactionId(), updateTime);
                    batchStatement.add(coinStmt.updateBuyerId.bind(coinSaleOrderDTO.getBuyerId(), coinSaleOrderDTO.getTransactionId()));
                    // Clears the buyer: buyer id becomes 0 and the log row keyed by the stored
                    // buyer id is removed.
                    batchStatement.add(coinStmt.deleteFromCoinExchangeLog.bind(row.getLong("buyerid"), CoinConstants.BUYER, coinSaleOrderDTO.getTransactionId()));
                    batchStatement.add(coinStmt.updateUpdatedAt.bind(updateTime, coinSaleOrderDTO.getTransactionId()));
                    session.execute(batchStatement.setConsistencyLevel(ConsistencyLevel.LOCAL_QUORUM));
                    onSaleCountIncr++;
                } catch (Exception e) {
                    failedUpdateList.add(coinSaleOrderIDList.get(i));
                }
            }
            // Runs even when onSaleCountIncr is 0. If an exception escapes before this point, the
            // batches already written are not counted.
            session.execute(coinStmt.multipleIncrOnSaleCount.bind(onSaleCountIncr, COIN_SALE_PARTITION));
        } catch (Exception e) {
            LOGGER.error("", e);
        }
        return failedUpdateList;
    }

    /**
     * Applies each changed field to the main row and keeps the index tables and counter in line
     * with the status move. Fields left unset on the DTO (not positive, null or empty) keep their
     * stored values. It returns NONE when nothing differs, without writing anything or touching
     * updated_at.
     */
    public ReasonCode updateCoinSaleOrder(CoinSaleOrderDTO coinSaleOrderDTO) {
        if (coinSaleOrderDTO == null || coinSaleOrderDTO.getTransactionId() < 1) {
            return ReasonCode.INVALID_INFORMATION;
        }

        Row row;
        try {
            long transactionId = coinSaleOrderDTO.getTransactionId();
            // The stored row is read at LOCAL_QUORUM because every later comparison, and every
            // index delete, keys on its values.
            row = session.execute(coinStmt.getCoinSaleOrder.bind(transactionId).setConsistencyLevel(ConsistencyLevel.LOCAL_QUORUM)).one();
            if (row == null) {
                return ReasonCode.INVOICE_NOT_FOUND;
            }

            boolean isOnSale = row.getInt("salestatus") == CoinSaleStatus.ON_SALE;
            // A request with no status (below 1) counts as keeping the current status. So an order
            // on sale whose update only changes price stays on sale, and its index rows are
            // re-keyed instead of removed.
            boolean staysOnSale = isOnSale && (coinSaleOrderDTO.getSaleStatus() < 1 || coinSaleOrderDTO.getSaleStatus() == CoinSaleStatus.ON_SALE);

            // Moving back on sale always drops the buyer. Because buyer 0 differs from any stored
            // buyer, the buyer check below then also deletes the stored buyer's log row.
            if (!isOnSale && coinSaleOrderDTO.getSaleStatus() == CoinSaleStatus.ON_SALE) {
                coinSaleOrderDTO.setBuyerId(0L);
            }

            BatchStatement batch = new BatchStatement();

            // Each field block compares with the stored column before the status helper runs. That
            // helper overwrites amount, price and payment method on this DTO, so moving these
            // blocks after it would change what they compare.
            if (coinSaleOrderDTO.getPaymentMethod() > 0
                    && coinSaleOrderDTO.getPaymentMethod() != row.getInt("paymentmethod")) {
                batch.add(coinStmt.updatePaymentType.bind(coinSaleOrderDTO.getPaymentMethod(), transactionId));

                // Index tables use the value as a clustering key, so a changed value needs a
                // delete of the old row and an insert of the new one. This applies only while the
                // order is on sale and stays so; one leaving sale loses its index rows below.
                if (staysOnSale) {
                    batch.add(coinStmt.deleteFromCoinSaleOrderByPaymentType.bind(COIN_SALE_PARTITION,
                            row.getInt("paymentmethod"), transactionId));
                    batch.add(coinStmt.insertCoinSaleOrderByPaymentType.bind(COIN_SALE_PARTITION,
                            coinSaleOrderDTO.getPaymentMethod(), transactionId));
                }
            }

            if (coinSaleOrderDTO.getCoinAmount() > 0 && coinSaleOrderDTO.getCoinAmount() != row
                    .getInt("coinamount")) {
                batch.add(coinStmt.updateCoinAmount.bind(coinSaleOrderDTO.getCoinAmount(), transactionId));

                if (staysOnSale) {
                    batch.add(coinStmt.deleteFromCoinSaleOrderByAmount.bind(COIN_SALE_PARTITION,
                            row.getInt("coinamount"), transactionId));
                    batch.add(coinStmt.insertCoinSaleOrderByAmount.bind(COIN_SALE_PARTITION,
                            coinSaleOrderDTO.getCoinAmount(),
                            transactionId));
                }
            }

            // Prices are compared as doubles with !=, so any stored value that is not bit-for-bit
            // equal counts as a change and is rewritten.
            if (coinSaleOrderDTO.getPrice() > 0 && coinSaleOrderDTO.getPrice() != row.getDouble("price")) {
                batch.add(coinStmt.updateCoinPrice.bind(coinSaleOrderDTO.getPrice(), transactionId));

                if (staysOnSale) {
                    batch.add(
                            coinStmt.deleteFromCoinSaleOrderByPrice.bind(COIN_SALE_PARTITION, row.getDouble("price"), transactionId));
                    batch.add(coinStmt.insertCoinSaleOrderByPrice.bind(COIN_SALE_PARTITION, coinSaleOrderDTO.getPrice(), transactionId));
                }
            }

            if (coinSaleOrderDTO.getCountry() != null && !coinSaleOrderDTO.getCountry().isEmpty()
                    && !coinSaleOrderDTO.getCountry().equals(row.getString("country"))) {
                batch.add(coinStmt.updateCountry.bind(coinSaleOrderDTO.getCountry(), transactionId));
            }

            if (coinSaleOrderDTO.getCurrency() != null && !coinSaleOrderDTO.getCurrency().isEmpty()
                    && !coinSaleOrderDTO.getCurrency().equals(row.getString("currency"))) {
                batch.add(coinStmt.updateCurrency.bind(coinSaleOrderDTO.getCurrency(), transactionId));
            }

            if (coinSaleOrderDTO.getBuyerId() != null && coinSaleOrderDTO.getBuyerId() != row.getLong("buyerid")) {
                batch.add(coinStmt.updateBuyerId.bind(coinSaleOrderDTO.getBuyerId(), transactionId));
                // Only a reset to 0 removes the old buyer's log row. A change to another non-zero
                // buyer adds no log row here; the buyer log row is written by the status helper
                // when the order leaves sale.
                if (coinSaleOrderDTO.getBuyerId() == 0) {
                    batch.add(coinStmt.deleteFromCoinExchangeLog.bind(row.getLong("buyerid"), CoinConstants.BUYER, transactionId));
                }
            }

            // Shared by the status helper, the updated_at write and the date index rows, so all
            // three carry the same time.
            long updateTime = System.currentTimeMillis();
            int doIncrSaleCount = 0;
            if (coinSaleOrderDTO.getSaleStatus() > 0 && coinSaleOrderDTO.getSaleStatus() != row
                    .getInt("salestatus")) {
                // An order may not leave sale for ORDER_PROCESSING without a buyer. The return
                // happens before the batch runs, so nothing from this call is written.
                if (isOnSale && coinSaleOrderDTO.getSaleStatus() == CoinSaleStatus.ORDER_PROCESSING
                        && (coinSaleOrderDTO.getBuyerId() == null || coinSaleOrderDTO.getBuyerId() == 0)) {
                    return ReasonCode.INVALID_INFORMATION;
                }
                // The helper returns 1 when the order goes on sale, 2 when it leaves sale, and 3
                // when it moves between two statuses that are not on sale.
                doIncrSaleCount = updateCoinSaleStatus(batch, isOnSale, coinSaleOrderDTO, row, transactionId, updateTime);
            }

            // Only a non-empty batch bumps updated_at, so a request that changes nothing keeps
            // both the stored time and the date index row as they are.
            if (batch.size() > 0) {
                batch.add(coinStmt.updateUpdatedAt.bind(updateTime, transactionId));

                // The order stays on sale, so its date index row is
                // re-keyed from the stored updated_at to updateTime. This keeps it findable by the
                // updated_at-based delete in deleteFromAllSpecialTables.
                if (staysOnSale) {
                    batch.add(coinStmt.deleteFromCoinSaleOrderByDate.bind(COIN_SALE_PARTITION,
                            row.getLong("updated_at"), transactionId));
                    batch.add(coinStmt.insertCoinSaleOrderByDate.bind(COIN_SALE_PARTITION,
                            updateTime, transactionId));
                }

                session.execute(batch.setConsistencyLevel(ConsistencyLevel.LOCAL_QUORUM));

                // Counter changes follow the batch, so they happen only when it succeeded; code 3
                // leaves the counter alone.
                if (doIncrSaleCount == 1) {
                    session.execute(coinStmt.incrOnSaleCount.bind(COIN_SALE_PARTITION));
                } else if (doIncrSaleCount == 2) {
                    session.execute(coinStmt.decrOnSaleCount.bind(COIN_SALE_PARTITION));
                }
            }

            return ReasonCode.NONE;
        } catch (Exception e) {
            LOGGER.error("", e);
        }
        return ReasonCode.EXCEPTION_OCCURED;
    }

    /**
     * Update sales status of a coin sale order in batch statement. If the coin
     * sale order updated to "SALE_STATUS = ON_SALE" from any other state, then
     * this method inserts the coin sale order's information in the special
     * tables. In contrary, if coin sale order's status has already been on sale
     * then this method deletes the coin sale order from the special tables.
     *
     * @return 1 for incr,2 for decr,3 for do nothing
     */
    private int updateCoinSaleStatus(BatchStatement batch, boolean isOnSale,
            CoinSaleOrderDTO updateCoinSaleOrder, Row oldCoinSaleOrder, long transactionId, long time) {
        // Starts at 3 so a move between two statuses that are not on sale changes no index rows
        // and no counter.
        int doIncrCount = 3;
        // This branch runs whenever the requested status is ON_SALE, including from
        // updateCoinSaleStatusInBatch where isOnSale is always false.
        if (updateCoinSaleOrder.getSaleStatus() == CoinSaleStatus.ON_SALE) {
            // With a stored row, the DTO's amount, price and payment method are indexed where given
            // (positive), else the stored values; updatedAt is overwritten with the stored one.
            insertIntoSpecialTables(oldCoinSaleOrder, updateCoinSaleOrder, batch, time);
            doIncrCount = 1;
            batch.add(coinStmt.updateLockedAt.bind(0L, transactionId));
        } else {
            if (isOnSale) {
                // Leaving sale records the buyer in the exchange log under the buyer direction,
                // keyed by the DTO's buyer id, not the stored one.
                batch.add(coinStmt.insertCoinExchangeLog.bind(updateCoinSaleOrder.getBuyerId(), CoinConstants.BUYER,
                        transactionId));
                // The deletes key on the stored values, so they match the index rows as they were
                // written even when the same request also changes amount, price or payment method.
                deleteFromAllSpecialTables(batch, oldCoinSaleOrder, transactionId);
                // Leaving sale stamps locked_at with the update time; going on sale resets it to 0
                // above.
                batch.add(coinStmt.updateLockedAt.bind(time, transactionId));
                doIncrCount = 2;
            }
        }

        // The status column is set in every case, including the do-nothing case 3.
        batch.add(coinStmt.updateCoinSaleStatus.bind(updateCoinSaleOrder.getSaleStatus(), transactionId));

        return doIncrCount;
    }

    /**
     * Adds one row to each of the four index tables for the DTO's transaction id. When a stored
     * row is given, positive DTO values win over the stored ones; for example, DTO price 0 with
     * stored price 2.5 indexes 2.5.
     */
    private void insertIntoSpecialTables(Row oldCoinSaleOrder, CoinSaleOrderDTO updateCoinSaleOrder,
            BatchStatement batch, long time) {
        if (oldCoinSaleOrder != null) {
            updateCoinSaleOrder.setCoinAmount(updateCoinSaleOrder.getCoinAmount() > 0 ? updateCoinSaleOrder.getCoinAmount() : oldCoinSaleOrder.getInt("coinamount"));
            updateCoinSaleOrder.setPrice(updateCoinSaleOrder.getPrice() > 0 ? updateCoinSaleOrder.getPrice() : oldCoinSaleOrder.getDouble("price"));
            updateCoinSaleOrder.setPaymentMethod(updateCoinSaleOrder.getPaymentMethod() > 0 ? updateCoinSaleOrder.getPaymentMethod() : oldCoinSaleOrder.getInt("paymentmethod"));
            updateCoinSaleOrder.setUpdatedAt(oldCoinSaleOrder.getLong("updated_at"));
        }

        batch.add(coinStmt.insertCoinSaleOrderByAmount.bind(COIN_SALE_PARTITION, updateCoinSaleOrder.getCoinAmount(),
                updateCoinSaleOrder.getTransactionId()));
        batch.add(coinStmt.insertCoinSaleOrderByPrice.bind(COIN_SALE_PARTITION, updateCoinSaleOrder.getPrice(),
                updateCoinSaleOrder.getTransactionId()));
        batch.add(coinStmt.insertCoinSaleOrderByPaymentType.bind(COIN_SALE_PARTITION,
                updateCoinSaleOrder.getPaymentMethod(), updateCoinSaleOrder.getTransactionId()));
        // The date row is keyed by the time argument, not the DTO's updatedAt, so callers must
        // write the same time into updated_at for later deletes to match it.
        batch.add(coinStmt.insertCoinSaleOrderByDate.bind(COIN_SALE_PARTITION, time,
                updateCoinSaleOrder.getTransactionId()));
    }

    /**
     * Removes the four index rows using the stored amount, price, updated_at and payment method. A
     * row that does not exist under those keys is left as it is.
     */
    private void deleteFromAllSpecialTables(BatchStatement batch, Row oldCoinSaleOrder, long transactionId) {
        batch.add(coinStmt.deleteFromCoinSaleOrderByAmount.bind(COIN_SALE_PARTITION,
                oldCoinSaleOrder.getInt("coinamount"), transactionId));
        batch.add(coinStmt.deleteFromCoinSaleOrderByPrice.bind(COIN_SALE_PARTITION,
                oldCoinSaleOrder.getDouble("price"), transactionId));
        batch.add(coinStmt.deleteFromCoinSaleOrderByDate.bind(COIN_SALE_PARTITION,
                oldCoinSaleOrder.getLong("updated_at"), transactionId));
        batch.add(coinStmt.deleteFromCoinSaleOrderByPaymentType.bind(COIN_SALE_PARTITION,
                oldCoinSaleOrder.getInt("paymentmethod"), transactionId));
    }

    /**
     * The incoming statement arguments are ignored and replaced. A missing pivot starts at the far
     * end of the int range in the sort direction, and a pivot transaction below 1 does the same
     * for the id.
     */
    private List<Row> getCoinSaleOrderByAmount(PreparedStatement statement,
            PreparedStatement statementById, boolean isDesc, Object pivot,
            long pivotTransactionId, int limit) {
        statement = (isDesc ? coinStmt.getCoinSaleOrderByAmountDesc
                : coinStmt.getCoinSaleOrderByAmountAsc);
        // The pivot is parsed from its string form, so a number or a numeric string works;
        // anything else throws NumberFormatException, which getCoinSaleOrders turns into
        // EXCEPTION_OCCURED.
        pivot = (pivot == null ? (isDesc ? Integer.MAX_VALUE : Integer.MIN_VALUE)
                : Integer.parseInt(pivot.toString()));
        pivotTransactionId = (pivotTransactionId < 1 ? (isDesc ? Long.MAX_VALUE : Long.MIN_VALUE)
                : pivotTransactionId);
        statementById = (isDesc ? coinStmt.getCoinSaleOrderByAmount_byIdDesc
                : coinStmt.getCoinSaleOrderByAmount_byIdAsc);
        return fetchRows(limit, statement, statementById, pivotTransactionId, pivot);
    }

    /**
     * Runs the id-aware query bound to partition, pivot, transaction id and limit first. Only when
     * it returns fewer than limit rows does it run the plain query bound to partition, pivot and
     * limit, and append all of its rows.
     */
    private List<Row> fetchRows(int limit, PreparedStatement statement, PreparedStatement statementById,
            long transactionId, Object pivot) {
        List<Row> fetchedRows = new ArrayList<>();
        // Results of both queries are concatenated in query order; no merge, sort or
        // de-duplication happens here.
        fetchedRows.addAll(session
                .execute(statementById
                        .bind(COIN_SALE_PARTITION, pivot, transactionId, limit)
                        .setConsistencyLevel(ConsistencyLevel.LOCAL_QUORUM)).all());
        // The second query still asks for the full limit, not the shortfall. For example, with
        // limit 10 and 4 rows from the first query, the second may add up to 10 more.
        if (fetchedRows.size() < limit) {
            fetchedRows.addAll(session
                    .execute(statement.bind(COIN_SALE_PARTITION, pivot, limit)
                            .setConsistencyLevel(ConsistencyLevel.LOCAL_QUORUM)).all());
        }
        return fetchedRows;
    }

    /**
     * Same flow as the amount variant, but the pivot is parsed as a double and defaults to
     * Double.MAX_VALUE or Double.MIN_VALUE.
     */
    private List<Row> getCoinSaleOrderByPrice(PreparedStatement statement,
            PreparedStatement statementById, boolean isDesc, Object pivot,
            long pivotTransactionId, int limit) {
        statement = (isDesc ? coinStmt.getCoinSaleOrderByPriceDesc
                : coinStmt.getCoinSaleOrderByPriceAsc);
        pivot = (pivot == null ? (isDesc ? Double.MAX_VALUE : Double.MIN_VALUE)
                : Double.parseDouble(pivot.toString()));
        pivotTransactionId = (pivotTransactionId < 1 ? (isDesc ? Long.MAX_VALUE : Long.MIN_VALUE)
                : pivotTransactionId);
        statementById = (isDesc ? coinStmt.getCoinSaleOrderByPrice_byIdDesc
                : coinStmt.getCoinSaleOrderByPrice_byIdAsc);
        return fetchRows(limit, statement, statementById, pivotTransactionId, pivot);
    }

    /**
     * Same flow as the amount variant, with a long pivot matching the millisecond timestamps
     * written by the date index inserts.
     */
    private List<Row> getCoinSaleOrderByDate(PreparedStatement statement,
            PreparedStatement statementById, boolean isDesc, Object pivot,
            long pivotTransactionId, int limit) {
        statement = (isDesc ? coinStmt.getCoinSaleOrderByDateDesc
                : coinStmt.getCoinSaleOrderByDateAsc);
        pivot = (pivot == null ? (isDesc ? Long.MAX_VALUE : Long.MIN_VALUE)
                : Long.parseLong(pivot.toString()));
        pivotTransactionId = (pivotTransactionId < 1 ? (isDesc ? Long.MAX_VALUE : Long.MIN_VALUE)
                : pivotTransactionId);
        statementById = (isDesc ? coinStmt.getCoinSaleOrderByDate_byIdDesc
                : coinStmt.getCoinSaleOrderByDate_byIdAsc);
        return fetchRows(limit, statement, statementById, pivotTransactionId, pivot);
    }

    /**
     * Uses only the descending statement and appends straight into the caller's list. The bound
     * values are the partition, the list of clustering keys for paymentVal from the map below, the
     * pivot transaction id (Long.MAX_VALUE when below 1) and the limit.
     */
    private void getCoinSaleOrderByPaymentType(PreparedStatement statement, Object pivot,
            long pivotTransactionId, int paymentVal, List<Row> fetchedRows, int limit) {
        statement = coinStmt.getCoinSaleOrderByPaymentMethodDesc;
        pivot = pivot == null ? Long.MIN_VALUE : Long.parseLong(pivot.toString());
        pivotTransactionId = pivotTransactionId < 1 ? Long.MAX_VALUE : pivotTransactionId;
        fetchedRows.addAll(session
                .execute(statement.bind(COIN_SALE_PARTITION, paymentTypeAndClusteringKeyMap.get(paymentVal),
                        pivotTransactionId, limit)).all());
    }

    /**
     * Removes the main row, both the seller (1) and buyer (2) log entries and all index rows in
     * one batch, then decrements the on-sale counter if the order was on sale.
     */
    public ReasonCode deleteCoinSaleOrder(long transactionId) {
        if (transactionId < 1) {
            return ReasonCode.INVALID_INFORMATION;
        }

        Row row;
        try {
            row = session.execute(coinStmt.getCoinSaleOrder.bind(transactionId).setConsistencyLevel(ConsistencyLevel.LOCAL_QUORUM))
                    .one();
            if (row == null) {
                return ReasonCode.INVOICE_NOT_FOUND;
            }

            BatchStatement batchStatement = new BatchStatement();

            batchStatement.add(coinStmt.deleteFromCoinSaleOrder.bind(transactionId));

            // Both log deletes use the stored ids. The buyer delete runs even when the stored
            // buyer is 0.
            batchStatement.add(coinStmt.deleteFromCoinExchangeLog.bind(row.getLong("sellerid"),
                    CoinConstants.SELLER, transactionId));

            batchStatement.add(coinStmt.deleteFromCoinExchangeLog.bind(row.getLong("buyerid"),
                    CoinConstants.BUYER, transactionId));

            // Index deletes run whatever the stored status is, keyed by the stored values.
            deleteFromAllSpecialTables(batchStatement, row, transactionId);

            session.execute(batchStatement.setConsistencyLevel(ConsistencyLevel.LOCAL_QUORUM));

            // Only an order that was on sale was counted, so only then is the counter lowered,
            // after the batch has succeeded.
            if (row.getInt("salestatus") == CoinSaleStatus.ON_SALE) {
                session.execute(coinStmt.decrOnSaleCount.bind(COIN_SALE_PARTITION));
            }

            return ReasonCode.NONE;
        } catch (Exception e) {
            LOGGER.error("", e);
        }
        return ReasonCode.EXCEPTION_OCCURED;
    }

    /**
     * Returns one page of on-sale orders sorted by the chosen index, together with the on-sale
     * count. The reason code is INVALID_INFORMATION, INVALID_ORDER_BY, INVALID_PAYMENT_METHOD,
     * EXCEPTION_OCCURED or NONE.
     */
    public ReturnDTO getCoinSaleOrders(InputDTO inputDTO) {
        ReturnDTO returnDTO = new ReturnDTO();
        if (inputDTO == null || inputDTO.getOrderBy() < 1) {
            returnDTO.setReasonCode(ReasonCode.INVALID_INFORMATION);
            return returnDTO;
        }

        // A limit below 1 is replaced with 10 and written back into the caller's InputDTO.
        inputDTO.setLimit(inputDTO.getLimit() < 1 ? 10 : inputDTO.getLimit());
        try {
            PreparedStatement statement = null, statementById = null;

            Object pivot = inputDTO.getPivot();
            long pivotTransactionId = inputDTO.getPivotTransactionId();
            boolean isDesc = inputDTO.getIsDesc();

            List<CoinSaleOrderDTO> saleOrders = new ArrayList<>();
            List<Row> fetchedRows = new ArrayList<>();

            // Each case yields index rows that carry only a transaction id. Full orders are loaded
            // afterwards from the main table.
            switch (inputDTO.getOrderBy()) {
                case CoinSaleOrderType.ORDER_BY_AMOUNT:
                    fetchedRows = getCoinSaleOrderByAmount(statement, statementById, isDesc, pivot,
                            pivotTransactionId, inputDTO.getLimit());
                    break;
                case CoinSaleOrderType.ORDER_BY_PRICE:
                    fetchedRows = getCoinSaleOrderByPrice(statement, statementById, isDesc, pivot,
                            pivotTransactionId, inputDTO.getLimit());
                    break;
                case CoinSaleOrderType.ORDER_BY_UPDATED_DATE:
                    fetchedRows = getCoinSaleOrderByDate(statement, statementById, isDesc, pivot,
                            pivotTransactionId, inputDTO.getLimit());
                    break;
                case CoinSaleOrderType.ORDER_BY_PAYMENT_METHOD:
                    if (inputDTO.getPaymentVal() < 1) {
                        returnDTO.setReasonCode(ReasonCode.INVALID_PAYMENT_METHOD);
                        return returnDTO;
                    }
                    getCoinSaleOrderByPaymentType(statement, pivot, pivotTransactionId,
                            inputDTO.getPaymentVal(), fetchedRows, inputDTO.getLimit());
                    break;
                default:
                    returnDTO.setReasonCode(ReasonCode.INVALID_ORDER_BY);
                    return returnDTO;
            }

            // All main-table reads are started before any result is awaited, so the queries run at
            // the same time, and the order of futures follows the index rows.
            List<ResultSetFuture> resultSetFutures = new ArrayList<>();
            for (Row row : fetchedRows) {
                resultSetFutures
                        .add(session.executeAsync(coinStmt.getCoinSaleOrder
                                .bind(row.getLong("transactionid"))));
            }

            for (ResultSetFuture rsf : resultSetFutures) {
                try {
                    CoinSaleOrderDTO fetchedCoinSaleOrder = prepareCoinSaleOrderDTO(rsf.getUninterruptibly().one());
                    // Orders whose main row is no longer ON_SALE are left out, so a page can hold
                    // fewer orders than the limit.
                    if (fetchedCoinSaleOrder.getSaleStatus() == CoinSaleStatus.ON_SALE) {
                        saleOrders.add(fetchedCoinSaleOrder);
                    } else {
                        LOGGER.warn("Unexpected coin sale order: " + fetchedCoinSaleOrder.toString());
                    }
                } catch (Exception e) {
                    continue;
                }
            }

            returnDTO.setCoinSaleOrders(saleOrders);
            returnDTO.setReasonCode(ReasonCode.NONE);
            // The count comes from getOnSaleCountByDate bound with no values, a different
            // statement from getOnSaleCount, and is cut to int.
            Row row = session.execute(coinStmt.getOnSaleCountByDate.bind()).one();
            if (row != null) {
                returnDTO.setCount((int) row.getLong("count"));
            } else {
                returnDTO.setCount(0);
            }
            return returnDTO;
        } catch (Exception e) {
            LOGGER.error("", e);
        }
        returnDTO.setReasonCode(ReasonCode.EXCEPTION_OCCURED);
        return returnDTO;
    }

    // payment method -> clustering keys of the payment-type table that include it
    private static final Map<Integer, List<Integer>> paymentTypeAndClusteringKeyMap = ImmutableMap.<Integer, List<Integer>>builder()
            .put(PaymentMethodType.MB, Arrays.asList(PaymentMethodType.MB, PaymentMethodType.MB_PAYPAL, PaymentMethodType.MB_BANK, PaymentMethodType.PAYPAL_BANK_MB))
            .put(PaymentMethodType.BANK, Arrays.asList(PaymentMethodType.BANK, PaymentMethodType.MB_BANK, PaymentMethodType.PAYPAL_BANK, PaymentMethodType.PAYPAL_BANK_MB))
            .put(PaymentMethodType.PAYPAL, Arrays.asList(PaymentMethodType.PAYPAL, PaymentMethodType.MB_PAYPAL, PaymentMethodType.PAYPAL_BANK, PaymentMethodType.PAYPAL_BANK_MB))
            .put(PaymentMethodType.MB_PAYPAL, Arrays.asList(PaymentMethodType.MB_PAYPAL, PaymentMethodType.PAYPAL_BANK_MB))
            .put(PaymentMethodType.MB_BANK, Arrays.asList(PaymentMethodType.MB_BANK, PaymentMethodType.PAYPAL_BANK_MB))
            .put(PaymentMethodType.PAYPAL_BANK, Arrays.asList(PaymentMethodType.PAYPAL_BANK, PaymentMethodType.PAYPAL_BANK_MB))
            .put(PaymentMethodType.PAYPAL_BANK_MB, Arrays.asList(PaymentMethodType.PAYPAL_BANK_MB))
            .build();

    /**
     * Copies every column of a main-table row into a new DTO. A null row throws
     * NullPointerException, so callers check for null or catch it.
     */
    private CoinSaleOrderDTO prepareCoinSaleOrderDTO(Row row) {
        CoinSaleOrderDTO fetchedCoinSaleOrder = new CoinSaleOrderDTO();

        fetchedCoinSaleOrder.setCoinAmount(row.getInt("coinamount"));
        fetchedCoinSaleOrder.setCreatedAt(row.getLong("created_at"));
        fetchedCoinSaleOrder.setUpdatedAt(row.getLong("updated_at"));
        fetchedCoinSaleOrder.setLockedAt(row.getLong("locked_at"));
        fetchedCoinSaleOrder.setPaymentMethod(row.getInt("paymentmethod"));
        fetchedCoinSaleOrder.setPrice(row.getDouble("price"));
        fetchedCoinSaleOrder.setSaleStatus(row.getInt("salestatus"));
        fetchedCoinSaleOrder.setSellerId(row.getLong("sellerid"));
        fetchedCoinSaleOrder.setBuyerId(row.getLong("buyerid"));
        fetchedCoinSaleOrder.setTransactionId(row.getLong("transactionid"));
        fetchedCoinSaleOrder.setCountry(row.getString("country"));
        fetchedCoinSaleOrder.setCurrency(row.getString("currency"));

        return fetchedCoinSaleOrder;
    }

    /**
     * Lists a user's orders from the exchange log for one direction, seller or buyer, then loads
     * each order from the main table. Returns null when userId is below 1 and an empty list if the
     * log query throws.
     */
    public List<CoinSaleOrderDTO> getCoinExchangeLog(long userId, int userDirection, long pivotTransactionid,
            int limit, boolean isScrollDown) {
        if (userId < 1) {
            return null;
        }

        try {
            // A pivot below 1 becomes Long.MAX_VALUE, which gives the starting page. The limit is
            // bound as given, with no default applied.
            pivotTransactionid = pivotTransactionid < 1 ? Long.MAX_VALUE : pivotTransactionid;
            // isScrollDown picks the Down statement and otherwise the Up statement; both take
            // userId, direction, pivot and limit in that order.
            ResultSet res = session
                    .execute((isScrollDown ? coinStmt.getCoinExchangeLogTransactionIdDown
                            : coinStmt.getCoinExchangeLogTransactionIdUp)
                            .bind(userId, userDirection, pivotTransactionid, limit));
            List<ResultSetFuture> resultSetFutures = new ArrayList<>();
            for (Row r : res) {
                resultSetFutures.add(session.executeAsync(coinStmt.getCoinSaleOrder.bind(r
                        .getLong("transactionid"))));
            }

            List<CoinSaleOrderDTO> exchangeLogs = new ArrayList<>();
            Row row;
            // A failure while collecting stops the loop and returns the orders gathered so far,
            // with no log entry; log rows whose order is missing are skipped.
            try {
                for (ResultSetFuture rsf : resultSetFutures) {
                    row = rsf.getUninterruptibly().one();
                    if (row == null) {
                        continue;
                    }
                    exchangeLogs.add(prepareCoinSaleOrderDTO(row));
                }
            } catch (Exception e) {
            }
            return exchangeLogs;
        } catch (Exception e) {
            LOGGER.error("", e);
        }
        return Collections.emptyList();
    }

    /**
     * Returns null for an id below 1, a missing order or any exception, so callers cannot tell
     * these cases apart. The read uses the session's default consistency, not LOCAL_QUORUM.
     */
    public CoinSaleOrderDTO getCoinSaleOrderDetails(long transactionId) {
        if (transactionId < 1) {
            return null;
        }

        try {
            Row row = session.execute(coinStmt.getCoinSaleOrder.bind(transactionId)).one();
            if (row == null) {
                return null;
            }

            return prepareCoinSaleOrderDTO(row);
        } catch (Exception e) {
            LOGGER.error("", e);
        }
        return null;
    }

    /**
     * Reads the on-sale counter for the shared partition and returns 0 when the counter row does
     * not exist yet.
     */
    public int getOnSaleOrderCount() {
        Row row = session.execute(coinStmt.getOnSaleCount.bind(COIN_SALE_PARTITION)).one();
        if (row == null) {
            return 0;
        }

        // The long is cut to int before the check, and any value that is not positive becomes 0.
        // For example, a count of -2 returns 0, and 4294967301 is cut to 5.
        return (int) row.getLong("count") > 0 ? (int) row.getLong("count") : 0;
    }
}
