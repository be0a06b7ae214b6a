/*
 * Builds and prepares the CQL statements for the coin storage tables on one Cassandra session.
 * These cover ledger rows for coin, gift, cash and gold transactions, sale orders with lookup
 * tables by amount, price, date and payment method, an exchange log and an on-sale counter. All
 * statements are prepared in the constructor and kept in package-private final fields, so classes
 * in this package bind and execute them without preparing again. Every placeholder is an anonymous
 * marker, so values bind by position in the order the markers appear in the generated query. Reads
 * page with a strict cursor and a bound limit, and each sale-order lookup pairs a by-value query
 * with a same-value transactionid query so rows sharing the cursor's value are not skipped.
 */
package com.bridaria.ringid.storage.coin.dao;

import com.datastax.driver.core.PreparedStatement;
import com.datastax.driver.core.Session;
import com.datastax.driver.core.querybuilder.BindMarker;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import static com.datastax.driver.core.querybuilder.QueryBuilder.asc;
import static com.datastax.driver.core.querybuilder.QueryBuilder.decr;
import static com.datastax.driver.core.querybuilder.QueryBuilder.desc;
import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
import static com.datastax.driver.core.querybuilder.QueryBuilder.gt;
import static com.datastax.driver.core.querybuilder.QueryBuilder.in;
import static com.datastax.driver.core.querybuilder.QueryBuilder.incr;
import static com.datastax.driver.core.querybuilder.QueryBuilder.lt;
import static com.datastax.driver.core.querybuilder.QueryBuilder.set;

/**
 * Holds only the session and prepared statements; it runs no queries itself.
 */
public class CoinStatements {

    final Session session;
    /**
     * One anonymous marker reused everywhere; each use renders as a separate ? in the query text.
     * Field initializers run before the constructor body, so BM is already set when the statements
     * below are built.
     */
    final BindMarker BM = QueryBuilder.bindMarker();

    /**
     * Each session.prepare call is a synchronous round trip to the cluster, one per statement.
     * Construction throws if any named table or column is absent from the session's keyspace.
     */
    public CoinStatements(Session session) {
        this.session = session;

        // Bind order follows the value() calls: userid, transactionwith, transactiondate, logid,
        // direction, amount, transactiontype.
        insertCoinTransactionSummary = session.prepare(QueryBuilder.insertInto("coin_transaction_summary")
                .value("userid", BM)
                .value("transactionwith", BM)
                .value("transactiondate", BM)
                .value("logid", BM)
                .value("direction", BM)
                .value("amount", BM)
                .value("transactiontype", BM)
        );

        // For updates the SET value binds first, then the WHERE keys: pageid, userid, logid. A
        // Cassandra UPDATE is an upsert, so a key with no existing row gets a new row that holds
        // only pageid.
        updatePageIdInCoinTransactionSummary = session.prepare(QueryBuilder.update("coin_transaction_summary")
                .with(set("pageid", BM))
                .where(eq("userid", BM))
                .and(eq("logid", BM))
        );

        // Same set-then-key order as the pageid update: channelid, userid, logid.
        updateChannelIdInCoinTransactionSummary = session.prepare(QueryBuilder.update("coin_transaction_summary")
                .with(set("channelid", BM))
                .where(eq("userid", BM))
                .and(eq("logid", BM))
        );

        updateChannelIdInCoinGiftSummary = session.prepare(QueryBuilder.update("coin_gift_summary")
                .with(set("channelid", BM))
                .where(eq("userid", BM))
                .and(eq("logid", BM))
        );

        // Binds userid, transactionwith, transactiondate, logid, amount, transactiontype,
        // direction. Direction comes last here but fifth in the coin transaction insert, so the
        // two inserts cannot share one binding sequence.
        insertGiftTransactionSummary = session.prepare(QueryBuilder.insertInto("coin_gift_summary")
                .value("userid", BM)
                .value("transactionwith", BM)
                .value("transactiondate", BM)
                .value("logid", BM)
                .value("amount", BM)
                .value("transactiontype", BM)
                .value("direction", BM)
        );

        updatePageIdInCoinGiftSummary = session.prepare(QueryBuilder.update("coin_gift_summary")
                .with(set("pageid", BM))
                .where(eq("userid", BM))
                .and(eq("logid", BM))
        );

        // Columns are listed alphabetically, so cashamount is the first value bound and userid,
        // the key the read below filters on, is the last.
        insertCashTransactionSummary = session.prepare(QueryBuilder.insertInto("cash_transaction_summary")
                .value("cashamount", BM)
                .value("currency", BM)
                .value("direction", BM)
                .value("logid", BM)
                .value("transactiondate", BM)
                .value("transactiontype", BM)
                .value("transactionwith", BM)
                .value("userid", BM)
        );

        // Pages to older rows. It binds userid, a logid cursor and a limit, and returns rows with
        // logid strictly below the cursor, newest first. Example: with logids 10 down to 1, cursor
        // 6 and limit 3, it returns 5, 4, 3, and the next page passes 3. userid is not selected
        // because it is already bound.
        getCashTransactionSummary = session.prepare(QueryBuilder
                .select(
                        "cashamount",
                        "currency",
                        "direction",
                        "logid",
                        "transactiondate",
                        "transactiontype",
                        "transactionwith"
                )
                .from("cash_transaction_summary")
                .where(eq("userid", BM))
                .and(lt("logid", BM))
                .orderBy(desc("logid"))
                .limit(BM));

        // Same cursor scheme as the cash read, on coin_transaction_summary. Because the bound is
        // strict, starting from the newest row needs a cursor above every stored logid.
        getCoinTransactionSummaryDown = session.prepare(QueryBuilder
                .select("userid", "transactionwith", "transactiondate",
                        "logid", "amount", "direction", "transactiontype",
                        "pageid", "channelid")
                .from("coin_transaction_summary")
                .where(eq("userid", BM))
                .and(lt("logid", BM))
                .orderBy(desc("logid"))
                .limit(BM));

        // Pages to newer rows: logid strictly above the cursor, nearest first, so with a limit the
        // page holds the rows just above the cursor.
        getCoinTransactionSummaryUp = session.prepare(QueryBuilder
                .select("userid", "transactionwith", "transactiondate",
                        "logid", "amount", "direction", "transactiontype",
                        "pageid", "channelid")
                .from("coin_transaction_summary")
                .where(eq("userid", BM))
                .and(gt("logid", BM))
                .orderBy(asc("logid"))
                .limit(BM));

        // Gift-summary counterpart of getCoinTransactionSummaryDown, with the same bind order:
        // userid, cursor, limit.
        getCoinGiftSummaryDown = session.prepare(QueryBuilder.select("userid", "transactionwith",
                "transactiondate", "logid", "amount", "direction",
                "transactiontype", "pageid")
                .from("coin_gift_summary")
                .where(QueryBuilder.eq("userid", BM))
                .and(lt("logid", BM))
                .orderBy(desc("logid"))
                .limit(BM));

        // Upward twin of the gift Down read: logid strictly above the cursor, ascending, so the
        // rows nearest the cursor come first.
        getCoinGiftSummaryUp = session.prepare(QueryBuilder.select("userid", "transactionwith",
                "transactiondate", "logid", "amount", "direction",
                "transactiontype", "pageid")
                .from("coin_gift_summary")
                .where(QueryBuilder.eq("userid", BM))
                .and(gt("logid", BM))
                .orderBy(asc("logid"))
                .limit(BM));


        // Binds eleven values in the value() order below. buyerid is not among them and stays null
        // until updateBuyerId writes it.
        insertCoinSaleOrder = session.prepare(QueryBuilder.insertInto("coin_saleorder")
                .value("coinamount", BM)
                .value("created_at", BM)
                .value("updated_at", BM)
                .value("price", BM)
                .value("sellerid", BM)
                .value("paymentmethod", BM)
                .value("locked_at", BM)
                .value("salestatus", BM)
                .value("country", BM)
                .value("currency", BM)
                .value("transactionid", BM)
        );

        // Reads by transactionid and returns an empty result when no order has that id, including
        // after deleteFromCoinSaleOrder.
        getCoinSaleOrder = session.prepare(QueryBuilder
                .select("coinamount",
                        "created_at",
                        "updated_at",
                        "locked_at",
                        "paymentmethod",
                        "price",
                        "salestatus",
                        "sellerid",
                        "buyerid",
                        "country",
                        "currency",
                        "transactionid"
                )
                .from("coin_saleorder")
                .where(eq("transactionid", BM))
        );

        // Each single-column sale-order update binds the new value, then transactionid. Because
        // UPDATE upserts, a transactionid with no order creates a partial row that
        // getCoinSaleOrder then returns.
        updatePaymentType = session.prepare(QueryBuilder.update("coin_saleorder")
                .with(set("paymentmethod", BM))
                .where(eq("transactionid", BM))
        );

        // Changing coinamount here leaves the coin_saleorder_by_amount row filed under the old
        // amount. Only deleteFromCoinSaleOrderByAmount, bound with that old amount, removes it,
        // because its delete needs the full key.
        updateCoinAmount = session.prepare(QueryBuilder.update("coin_saleorder")
                .with(set("coinamount", BM))
                .where(eq("transactionid", BM))
        );

        // Likewise, the coin_saleorder_by_price row keeps the old price until it is deleted with
        // that price and reinserted.
        updateCoinPrice = session.prepare(QueryBuilder.update("coin_saleorder")
                .with(set("price", BM))
                .where(eq("transactionid", BM))
        );

        updateCountry = session.prepare(QueryBuilder.update("coin_saleorder")
                .with(set("country", BM))
                .where(eq("transactionid", BM))
        );

        updateCurrency = session.prepare(QueryBuilder.update("coin_saleorder")
                .with(set("currency", BM))
                .where(eq("transactionid", BM))
        );

        updateUpdatedAt = session.prepare(QueryBuilder.update("coin_saleorder")
                .with(set("updated_at", BM))
                .where(eq("transactionid", BM))
        );

        updateCoinSaleStatus = session.prepare(QueryBuilder.update("coin_saleorder")
                .with(set("salestatus", BM))
                .where(eq("transactionid", BM))
        );

        updateBuyerId = session.prepare(QueryBuilder.update("coin_saleorder")
                .with(set("buyerid", BM))
                .where(eq("transactionid", BM))
        );

        updateLockedAt = session.prepare(QueryBuilder.update("coin_saleorder")
                .with(set("locked_at", BM))
                .where(eq("transactionid", BM))
        );

        // Removes only the coin_saleorder row. The amount, price, date and payment-type lookup
        // rows and the on-sale counter are separate, and they keep their entries unless deleted or
        // decremented on their own.
        deleteFromCoinSaleOrder = session.prepare(QueryBuilder.delete()
                .from("coin_saleorder")
                .where(eq("transactionid", BM))
        );

        // Lookup row of partition, coinamount and transactionid. The lookup reads return only
        // transactionid, so each hit needs a getCoinSaleOrder call for the rest of the order.
        insertCoinSaleOrderByAmount = session.prepare(QueryBuilder.insertInto("coin_saleorder_by_amount")
                .value("partition", BM)
                .value("coinamount", BM)
                .value("transactionid", BM)
        );

        // Ascending page of amounts strictly above the cursor amount, so rows equal to the cursor
        // amount are skipped. Example: orders a and b at amount 5 and c at 7, with a before b. A
        // cursor of 5 jumps straight to c, and b is reached only through
        // getCoinSaleOrderByAmount_byIdAsc with amount 5 and cursor a.
        getCoinSaleOrderByAmountAsc = session.prepare(QueryBuilder.select("transactionid")
                .from("coin_saleorder_by_amount")
                .where(eq("partition", BM))
                .and(gt("coinamount", BM))
                .orderBy(asc("coinamount"))
                .limit(BM));

        // Descending mirror: amounts strictly below the cursor, largest first. The same
        // equal-amount gap applies and is covered by getCoinSaleOrderByAmount_byIdDesc.
        getCoinSaleOrderByAmountDesc = session.prepare(QueryBuilder.select("transactionid")
                .from("coin_saleorder_by_amount")
                .where(eq("partition", BM))
                .and(lt("coinamount", BM))
                .orderBy(desc("coinamount"))
                .limit(BM));

        // Binds partition, amount, transactionid cursor, limit. Each pages from the cursor's
        // nearest transactionid outward.
        getCoinSaleOrderByAmount_byIdDesc = session.prepare(QueryBuilder.select("transactionid")
                .from("coin_saleorder_by_amount")
                .where(eq("partition", BM))
                .and(eq("coinamount", BM))
                .and(lt("transactionid", BM))
                .orderBy(desc("transactionid"))
                .limit(BM));

        // This query has no ORDER BY, so the order of results within the amount follows how the
        // table clusters transactionid.
        getCoinSaleOrderByAmount_byIdAsc = session.prepare(QueryBuilder.select("transactionid")
                .from("coin_saleorder_by_amount")
                .where(eq("partition", BM))
                .and(eq("coinamount", BM))
                .and(gt("transactionid", BM))
                .limit(BM));

        // Every lookup-table delete needs the exact partition, value and transactionid. A stale
        // value matches nothing, and Cassandra reports no error for deleting an absent row.
        deleteFromCoinSaleOrderByAmount = session.prepare(QueryBuilder.delete()
                .from("coin_saleorder_by_amount")
                .where(eq("partition", BM))
                .and(eq("coinamount", BM))
                .and(eq("transactionid", BM))
        );

        insertCoinSaleOrderByPrice = session.prepare(QueryBuilder.insertInto("coin_saleorder_by_price")
                .value("partition", BM)
                .value("price", BM)
                .value("transactionid", BM)
        );

        deleteFromCoinSaleOrderByPrice = session.prepare(QueryBuilder.delete()
                .from("coin_saleorder_by_price")
                .where(eq("partition", BM))
                .and(eq("price", BM))
                .and(eq("transactionid", BM))
        );

        // Binds partition, paymentmethod, transactionid. updatePaymentType does not touch this
        // row.
        insertCoinSaleOrderByPaymentType = session.prepare(QueryBuilder.insertInto("coin_saleorder_by_payment_type")
                .value("partition", BM)
                .value("paymentmethod", BM)
                .value("transactionid", BM)
        );

        deleteFromCoinSaleOrderByPaymentType = session.prepare(QueryBuilder.delete()
                .from("coin_saleorder_by_payment_type")
                .where(eq("partition", BM))
                .and(eq("paymentmethod", BM))
                .and(eq("transactionid", BM))
        );


        // updated_at here must equal the value stored for the order, or
        // deleteFromCoinSaleOrderByDate bound with that value cannot find this row.
        insertCoinSaleOrderByDate = session.prepare(QueryBuilder.insertInto("coin_saleorder_by_date")
                .value("partition", BM)
                .value("updated_at", BM)
                .value("transactionid", BM)
        );

        deleteFromCoinSaleOrderByDate = session.prepare(QueryBuilder.delete()
                .from("coin_saleorder_by_date")
                .where(eq("partition", BM))
                .and(eq("updated_at", BM))
                .and(eq("transactionid", BM))
        );

        // Same cursor scheme as the amount reads, on price: strictly above the cursor price,
        // cheapest first. Orders at the cursor's price are paged with
        // getCoinSaleOrderByPrice_byIdAsc.
        getCoinSaleOrderByPriceAsc = session.prepare(QueryBuilder.select("transactionid")
                .from("coin_saleorder_by_price")
                .where(eq("partition", BM))
                .and(gt("price", BM))
                .orderBy(asc("price"))
                .limit(BM));

        getCoinSaleOrderByPriceDesc = session.prepare(QueryBuilder.select("transactionid")
                .from("coin_saleorder_by_price")
                .where(eq("partition", BM))
                .and(lt("price", BM))
                .orderBy(desc("price"))
                .limit(BM));

        // Same-price paging by transactionid. Like the other _byIdAsc reads it has no ORDER BY and
        // follows the table's clustering order.
        getCoinSaleOrderByPrice_byIdAsc = session.prepare(QueryBuilder.select("transactionid")
                .from("coin_saleorder_by_price")
                .where(eq("partition", BM))
                .and(eq("price", BM))
                .and(gt("transactionid", BM))
                .limit(BM));

        getCoinSaleOrderByPrice_byIdDesc = session.prepare(QueryBuilder.select("transactionid")
                .from("coin_saleorder_by_price")
                .where(eq("partition", BM))
                .and(eq("price", BM))
                .and(lt("transactionid", BM))
                .orderBy(desc("transactionid"))
                .limit(BM));

        // Same scheme keyed on updated_at. After updateUpdatedAt, the by_date row still holds
        // the old timestamp unless it is replaced.
        getCoinSaleOrderByDateAsc = session.prepare(QueryBuilder.select("transactionid")
                .from("coin_saleorder_by_date")
                .where(eq("partition", BM))
                .and(gt("updated_at", BM))
                .orderBy(asc("updated_at"))
                .limit(BM));

        getCoinSaleOrderByDateDesc = session.prepare(QueryBuilder.select("transactionid")
                .from("coin_saleorder_by_date")
                .where(eq("partition", BM))
                .and(lt("updated_at", BM))
                .orderBy(desc("updated_at"))
                .limit(BM));

        // Pages by transactionid among orders that share one updated_at timestamp, which the
        // strict date bounds above would skip.
        getCoinSaleOrderByDate_byIdAsc = session.prepare(QueryBuilder.select("transactionid")
                .from("coin_saleorder_by_date")
                .where(eq("partition", BM))
                .and(eq("updated_at", BM))
                .and(gt("transactionid", BM))
                .limit(BM));

        getCoinSaleOrderByDate_byIdDesc = session.prepare(QueryBuilder.select("transactionid")
                .from("coin_saleorder_by_date")
                .where(eq("partition", BM))
                .and(eq("updated_at", BM))
                .and(lt("transactionid", BM))
                .orderBy(desc("transactionid"))
                .limit(BM));

        // Binds, in order: partition, the marker inside IN for paymentmethod, a transactionid
        // cursor and a limit. Results are sorted by paymentmethod descending, not by
        // transactionid.
        getCoinSaleOrderByPaymentMethodDesc = session.prepare(QueryBuilder.select("transactionid")
                .from("coin_saleorder_by_payment_type")
                .where(eq("partition", BM))
                .and(in("paymentmethod", new Object[]{BM}))
                .and(lt("transactionid", BM))
                .orderBy(desc("paymentmethod"))
                .limit(BM));

        // Binds userid, direction, transactionid. The same three values identify the row for
        // deleteFromCoinExchangeLog.
        insertCoinExchangeLog = session.prepare(QueryBuilder.insertInto("coin_exchange_log")
                .value("userid", BM)
                .value("direction", BM)
                .value("transactionid", BM)
        );

        // Binds userid, direction, cursor, limit. The cursor row is excluded. Up pages nearest
        // first; with no ORDER BY, Down follows the table's transactionid order.
        getCoinExchangeLogTransactionIdUp = session.prepare(QueryBuilder
                .select("transactionid")
                .from("coin_exchange_log")
                .where(eq("userid", BM))
                .and(eq("direction", BM))
                .and(gt("transactionid", BM))
                .orderBy(asc("transactionid"))
                .limit(BM));

        getCoinExchangeLogTransactionIdDown = session.prepare(QueryBuilder
                .select("transactionid")
                .from("coin_exchange_log")
                .where(eq("userid", BM))
                .and(eq("direction", BM))
                .and(lt("transactionid", BM))
                .limit(BM));

        deleteFromCoinExchangeLog = session.prepare(QueryBuilder.delete()
                .from("coin_exchange_log")
                .where(eq("userid", BM))
                .and(eq("direction", BM))
                .and(eq("transactionid", BM)));

        // Counter update, count = count + 1, with only partition bound. Counter tables take
        // updates rather than INSERT, and the first increment of an absent partition starts from
        // zero.
        incrOnSaleCount = session.prepare(
                QueryBuilder.update("coin_onsale_counter")
                        .with(incr("count"))
                        .where(eq("partition", BM))
        );

        // Binds the step first, then partition, because the SET marker comes before the WHERE
        // marker. A negative step lowers the count.
        multipleIncrOnSaleCount = session.prepare(
                QueryBuilder.update("coin_onsale_counter")
                        .with(incr("count", BM))
                        .where(eq("partition", BM))
        );

        // Subtracts one with no floor, so more decrements than increments leave a negative count.
        decrOnSaleCount = session.prepare(
                QueryBuilder.update("coin_onsale_counter")
                        .with(decr("count"))
                        .where(eq("partition", BM))
        );

        // For a partition never updated it returns no row rather than a zero count.
        getOnSaleCount = session.prepare(
                QueryBuilder.select("count")
                        .from("coin_onsale_counter")
                        .where(eq("partition", BM))
        );

        // Plain CQL with no bind markers, so it is executed without values. It counts the lookup
        // rows in that single by_date partition instead of reading coin_onsale_counter.
        getOnSaleCountByDate = session.prepare("select count(updated_at) as count from coin_saleorder_by_date where partition = 7");

        // Gold gift ledger. Its bind order matches insertGiftTransactionSummary, with direction
        // last.
        insertGiftTransactionSummaryGold = session.prepare(QueryBuilder.insertInto("coin_gold_gift_summary")
                .value("userid", BM)
                .value("transactionwith", BM)
                .value("transactiondate", BM)
                .value("logid", BM)
                .value("amount", BM)
                .value("transactiontype", BM)
                .value("direction", BM)
        );

        // Gold transaction ledger. Its bind order matches insertCoinTransactionSummary, with
        // direction fifth.
        insertCoinTransactionSummaryGold = session.prepare(QueryBuilder.insertInto("coin_gold_transaction_summary")
                .value("userid", BM)
                .value("transactionwith", BM)
                .value("transactiondate", BM)
                .value("logid", BM)
                .value("direction", BM)
                .value("amount", BM)
                .value("transactiontype", BM)
        );

        // Gold-table updates keep the set-then-key order: the new channelid or pageid, then
        // userid, then logid.
        updateChannelIdInCoinTransactionSummaryGold = session.prepare(QueryBuilder.update("coin_gold_transaction_summary")
                .with(set("channelid", BM))
                .where(eq("userid", BM))
                .and(eq("logid", BM))
        );

        updateChannelIdInCoinGiftSummaryGold = session.prepare(QueryBuilder.update("coin_gold_gift_summary")
                .with(set("channelid", BM))
                .where(eq("userid", BM))
                .and(eq("logid", BM))
        );

        updatePageIdInCoinTransactionSummaryGold = session.prepare(QueryBuilder.update("coin_gold_transaction_summary")
                .with(set("pageid", BM))
                .where(eq("userid", BM))
                .and(eq("logid", BM))
        );

        // Gold counterpart of getCoinTransactionSummaryDown, with the same binds and strict
        // cursor.
        getGoldCoinTransactionSummaryDown = session.prepare(QueryBuilder
                .select("userid", "transactionwith", "transactiondate",
                        "logid", "amount", "direction", "transactiontype",
                        "pageid", "channelid")
                .from("coin_gold_transaction_summary")
                .where(eq("userid", BM))
                .and(lt("logid", BM))
                .orderBy(desc("logid"))
                .limit(BM));

        // Same paging rules as getCoinTransactionSummaryUp, on the gold table.
        getGoldCoinTransactionSummaryUp = session.prepare(QueryBuilder
                .select("userid", "transactionwith", "transactiondate",
                        "logid", "amount", "direction", "transactiontype",
                        "pageid", "channelid")
                .from("coin_gold_transaction_summary")
                .where(eq("userid", BM))
                .and(gt("logid", BM))
                .orderBy(asc("logid"))
                .limit(BM));

        // Gold gift reads mirror the non-gold gift reads, with userid, cursor and limit bound in
        // that order.
        getGoldCoinGiftSummaryDown = session.prepare(QueryBuilder.select("userid", "transactionwith",
                "transactiondate", "logid", "amount", "direction",
                "transactiontype", "pageid")
                .from("coin_gold_gift_summary")
                .where(QueryBuilder.eq("userid", BM))
                .and(lt("logid", BM))
                .orderBy(desc("logid"))
                .limit(BM));

        getGoldCoinGiftSummaryUp = session.prepare(QueryBuilder.select("userid", "transactionwith",
                "transactiondate", "logid", "amount", "direction",
                "transactiontype", "pageid")
                .from("coin_gold_gift_summary")
                .where(QueryBuilder.eq("userid", BM))
                .and(gt("logid", BM))
                .orderBy(asc("logid"))
                .limit(BM));

    }

    /**
     * All fields are assigned once in the constructor and are package-private, so only classes in
     * this package can execute them.
     */
    final PreparedStatement insertGiftTransactionSummaryGold;
    final PreparedStatement insertCoinTransactionSummaryGold;
    final PreparedStatement updateChannelIdInCoinTransactionSummaryGold;
    final PreparedStatement updateChannelIdInCoinGiftSummaryGold;
    final PreparedStatement updatePageIdInCoinTransactionSummaryGold;

    final PreparedStatement getGoldCoinTransactionSummaryDown;
    final PreparedStatement getGoldCoinTransactionSummaryUp;
    final PreparedStatement getGoldCoinGiftSummaryDown;
    final PreparedStatement getGoldCoinGiftSummaryUp;

    final PreparedStatement insertCoinTransactionSummary;
    final PreparedStatement updatePageIdInCoinTransactionSummary;
    final PreparedStatement insertGiftTransactionSummary;
    final PreparedStatement updatePageIdInCoinGiftSummary;
    final PreparedStatement updateChannelIdInCoinTransactionSummary;
    final PreparedStatement updateChannelIdInCoinGiftSummary;

    final PreparedStatement insertCashTransactionSummary;
    final PreparedStatement getCashTransactionSummary;
    final PreparedStatement getCoinTransactionSummaryDown;
    final PreparedStatement getCoinTransactionSummaryUp;
    final PreparedStatement getCoinGiftSummaryDown;
    final PreparedStatement getCoinGiftSummaryUp;

    final PreparedStatement insertCoinSaleOrder;
    final PreparedStatement getCoinSaleOrder;
    final PreparedStatement updatePaymentType;
    final PreparedStatement updateCoinAmount;
    final PreparedStatement updateCoinPrice;
    final PreparedStatement updateCountry;
    final PreparedStatement updateCurrency;
    final PreparedStatement updateUpdatedAt;
    final PreparedStatement updateCoinSaleStatus;
    final PreparedStatement updateBuyerId;
    final PreparedStatement updateLockedAt;
    final PreparedStatement deleteFromCoinSaleOrder;
    final PreparedStatement insertCoinSaleOrderByAmount;
    final PreparedStatement getCoinSaleOrderByAmountAsc;
    final PreparedStatement getCoinSaleOrderByAmountDesc;
    final PreparedStatement getCoinSaleOrderByAmount_byIdAsc;
    final PreparedStatement getCoinSaleOrderByAmount_byIdDesc;
    final PreparedStatement deleteFromCoinSaleOrderByAmount;
    final PreparedStatement insertCoinSaleOrderByPrice;
    final PreparedStatement deleteFromCoinSaleOrderByPrice;
    final PreparedStatement insertCoinSaleOrderByDate;
    final PreparedStatement deleteFromCoinSaleOrderByDate;
    final PreparedStatement insertCoinSaleOrderByPaymentType;
    final PreparedStatement deleteFromCoinSaleOrderByPaymentType;
    final PreparedStatement getCoinSaleOrderByPaymentMethodDesc;
    final PreparedStatement getCoinSaleOrderByPrice_byIdAsc;
    final PreparedStatement getCoinSaleOrderByPrice_byIdDesc;
    final PreparedStatement getCoinSaleOrderByPriceAsc;
    final PreparedStatement getCoinSaleOrderByPriceDesc;
    final PreparedStatement getCoinSaleOrderByDateAsc;
    final PreparedStatement getCoinSaleOrderByDateDesc;
    final PreparedStatement getCoinSaleOrderByDate_byIdAsc;
    final PreparedStatement getCoinSaleOrderByDate_byIdDesc;

    final PreparedStatement insertCoinExchangeLog;
    final PreparedStatement getCoinExchangeLogTransactionIdUp;
    final PreparedStatement getCoinExchangeLogTransactionIdDown;
    final PreparedStatement deleteFromCoinExchangeLog;

    /**
     * Counter statements all target coin_onsale_counter, keyed by partition.
     */
    final PreparedStatement incrOnSaleCount;
    final PreparedStatement multipleIncrOnSaleCount;
    final PreparedStatement decrOnSaleCount;
    final PreparedStatement getOnSaleCount;
    final PreparedStatement getOnSaleCountByDate;
}
