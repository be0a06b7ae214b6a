/*
 * Tests the coin sale-order market end to end: addCoinSaleOrder, updateCoinSaleOrder,
 * deleteCoinSaleOrder and updateCoinSaleStatusInBatch change orders. Each test then reads the
 * effect back through getCoinSaleOrderDetails, the sorted listings of getCoinSaleRecords, the
 * per-user exchange logs and the on-sale counter, checking that every view moved together.
 * Listings are probed with a pivot just beside the order's own amount, price or date and a small
 * limit, so that other orders in the shared index do not hide it. The status tests pin down the
 * densest rules: moving to ORDER_PROCESSING needs a buyer, takes the order off the listings and
 * the counter, and logs it for the buyer, and relisting undoes each step.
 */
package com.bridaria.ringid.storage.coin;

import com.bridaria.ringid.storage.coin.dto.CoinSaleOrderDTO;
import com.bridaria.ringid.storage.coin.dto.InputDTO;
import com.bridaria.ringid.storage.coin.dto.ReturnDTO;
import com.bridaria.ringid.storage.coin.util.CoinConstants;
import com.bridaria.ringid.storage.coin.util.ReasonCode;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The sale-order market. Every order shares the one index partition and counter, so amounts and
 * prices are drawn per run and counts are compared with what was there before.
 */
public class CoinSaleOrderTest extends StorageTestBase {

    /**
     * Seeds amounts from the clock as seconds modulo 10,000,000, times 100, so at 1,700,000,123 s
     * the base is 12,300; the base stays below 1,000,000,000, well within int.
     */
    private static int amounts = (int) (System.currentTimeMillis() / 1000 % 10_000_000) * 100;

    private static int nextAmount() {
        // Steps of 10 leave room for probes at amount - 1, amount + 1 and amount + 2 without
        // reaching the next order's amount.
        return amounts += 10;
    }

    private static CoinSaleOrderDTO order(long transactionId, long sellerId, int amount, int paymentMethod) {
        CoinSaleOrderDTO dto = new CoinSaleOrderDTO();
        dto.setTransactionId(transactionId);
        dto.setSellerId(sellerId);
        dto.setCoinAmount(amount);
        // Price follows the amount, so 12,310 coins cost 123.1 and price order matches amount
        // order.
        dto.setPrice(amount / 100.0);
        dto.setPaymentMethod(paymentMethod);
        dto.setSaleStatus(CoinConstants.CoinSaleStatus.ON_SALE);
        dto.setCountry("BD");
        dto.setCurrency("USD");
        return dto;
    }

    /**
     * Uses a fresh seller for each order and fails the test at once if the add is refused.
     */
    private static long addOrder(int amount, int paymentMethod) {
        long id = nextId();
        assertEquals(ReasonCode.NONE, t.addCoinSaleOrder(order(id, nextId(), amount, paymentMethod)));
        return id;
    }

    /**
     * The pivot is untyped because it holds an int amount, a double price or a long updatedAt
     * depending on orderBy, or null to start from the end; pivotTransactionId breaks ties between
     * orders with the same value.
     */
    private static ReturnDTO records(int orderBy, boolean isDesc, Object pivot, long pivotTransactionId, int limit, int paymentVal) {
        InputDTO in = new InputDTO();
        in.setOrderBy(orderBy);
        in.setIsDesc(isDesc);
        in.setPivot(pivot);
        in.setPivotTransactionId(pivotTransactionId);
        in.setLimit(limit);
        in.setPaymentVal(paymentVal);
        return t.getCoinSaleRecords(in);
    }

    private static List<Long> listed(int orderBy, boolean isDesc, Object pivot, long pivotTransactionId, int limit) {
        // paymentVal 0 is passed for every ordering other than by payment method, which rejects 0.
        ReturnDTO r = records(orderBy, isDesc, pivot, pivotTransactionId, limit, 0);
        assertEquals(ReasonCode.NONE, r.getReasonCode());
        return ids(r.getCoinSaleOrders());
    }

    private static List<Long> byPaymentMethod(int paymentVal) {
        // Reads the method's group descending, up to 1000 orders, and asserts that the read
        // succeeded.
        ReturnDTO r = records(CoinConstants.CoinSaleOrderType.ORDER_BY_PAYMENT_METHOD, true, null, 0, 1000, paymentVal);
        assertEquals(ReasonCode.NONE, r.getReasonCode());
        return ids(r.getCoinSaleOrders());
    }

    private static List<Long> ids(List<CoinSaleOrderDTO> orders) {
        return orders.stream().map(CoinSaleOrderDTO::getTransactionId).collect(Collectors.toList());
    }

    private static List<Long> exchangeLog(long userId, int direction) {
        // Starts from pivot 0 with the flag true, which returns the newest entries first.
        return ids(t.getCoinExchangeLogsForUser(userId, direction, 0, 100, true));
    }

    private static boolean listedByAmount(long id, int amount) {
        // True only when the order is the first one listed ascending from amount - 1; for amount
        // 12,310 the pivot is 12,309.
        return listed(CoinConstants.CoinSaleOrderType.ORDER_BY_AMOUNT, false, amount - 1, 0, 1).contains(id);
    }

    private static int listedCount() {
        // Only the count field is used; limit 1 keeps the page small.
        return records(CoinConstants.CoinSaleOrderType.ORDER_BY_UPDATED_DATE, true, null, 0, 1, 0).getCount();
    }

    private static int onSaleCount() {
        return t.getCoinExchangeDAO().getOnSaleOrderCount();
    }

    /**
     * Carries just the id; the tests rely on zero and null fields leaving stored values alone, as
     * when relisting with only a status keeps the original amount.
     */
    private static CoinSaleOrderDTO update(long id) {
        CoinSaleOrderDTO dto = new CoinSaleOrderDTO();
        dto.setTransactionId(id);
        return dto;
    }

    @Test
    public void addCoinSaleOrderPutsItOnTheMarket() {
        long id = nextId();
        long seller = nextId();
        int amount = nextAmount();
        int countBefore = onSaleCount();

        assertEquals(ReasonCode.NONE, t.addCoinSaleOrder(order(id, seller, amount, CoinConstants.PaymentMethodType.MB)));

        // The new order appears in the seller's SELLER log, in the amount listing and in the
        // counter.
        assertEquals(Collections.singletonList(id), exchangeLog(seller, CoinConstants.SELLER));
        assertTrue(listedByAmount(id, amount));
        assertEquals(countBefore + 1, onSaleCount());
    }

    @Test
    public void addCoinSaleOrderRejectsMissingFields() {
        assertEquals(ReasonCode.INVALID_INFORMATION, t.addCoinSaleOrder(null));
        // A null currency and a zero amount are each refused, and the zero-amount id has no stored
        // order afterwards.
        CoinSaleOrderDTO noCurrency = order(nextId(), nextId(), nextAmount(), 1);
        noCurrency.setCurrency(null);
        assertEquals(ReasonCode.INVALID_INFORMATION, t.addCoinSaleOrder(noCurrency));
        CoinSaleOrderDTO noAmount = order(nextId(), nextId(), 0, 1);
        assertEquals(ReasonCode.INVALID_INFORMATION, t.addCoinSaleOrder(noAmount));
        assertNull(t.getCoinSaleOrderDetails(noAmount.getTransactionId()));
    }

    @Test
    public void getCoinSaleOrderDetailsReadsOneOrder() {
        long id = nextId();
        long seller = nextId();
        int amount = nextAmount();
        t.addCoinSaleOrder(order(id, seller, amount, CoinConstants.PaymentMethodType.PAYPAL));

        CoinSaleOrderDTO read = t.getCoinSaleOrderDetails(id);
        assertEquals(id, read.getTransactionId());
        assertEquals(seller, read.getSellerId());
        assertEquals(amount, read.getCoinAmount());
        assertEquals(amount / 100.0, read.getPrice(), 0);
        assertEquals(CoinConstants.PaymentMethodType.PAYPAL, read.getPaymentMethod());
        assertEquals(CoinConstants.CoinSaleStatus.ON_SALE, read.getSaleStatus());
        assertEquals("BD", read.getCountry());
        assertEquals("USD", read.getCurrency());
        // A fresh order reads back buyerId 0, not null, and identical created and updated times;
        // an unknown id returns null.
        assertEquals(Long.valueOf(0), read.getBuyerId());
        assertTrue(read.getCreatedAt() > 0);
        assertEquals(read.getCreatedAt(), read.getUpdatedAt());
        assertNull(t.getCoinSaleOrderDetails(nextId()));
    }

    @Test
    public void updateCoinSaleOrderChangesFieldsAndMovesIndexRows() {
        int oldAmount = nextAmount();
        long id = addOrder(oldAmount, CoinConstants.PaymentMethodType.MB);
        long updatedBefore = t.getCoinSaleOrderDetails(id).getUpdatedAt();
        int newAmount = nextAmount();

        CoinSaleOrderDTO change = update(id);
        change.setCoinAmount(newAmount);
        change.setPrice(newAmount / 100.0);
        change.setPaymentMethod(CoinConstants.PaymentMethodType.BANK);
        change.setCountry("NP");
        change.setCurrency("EUR");
        assertEquals(ReasonCode.NONE, t.updateCoinSaleOrder(change));

        CoinSaleOrderDTO read = t.getCoinSaleOrderDetails(id);
        assertEquals(newAmount, read.getCoinAmount());
        assertEquals(newAmount / 100.0, read.getPrice(), 0);
        assertEquals(CoinConstants.PaymentMethodType.BANK, read.getPaymentMethod());
        assertEquals("NP", read.getCountry());
        assertEquals("EUR", read.getCurrency());
        // The update is expected to move updatedAt forward.
        assertTrue(read.getUpdatedAt() > updatedBefore);

        assertTrue(listedByAmount(id, newAmount));
        // Descending from oldAmount + 1 would hit this order first if its old amount row were
        // still there, so its absence shows the row moved; the price and payment-method checks
        // repeat this.
        assertFalse(listed(CoinConstants.CoinSaleOrderType.ORDER_BY_AMOUNT, true, oldAmount + 1, 0, 1).contains(id));
        assertTrue(listed(CoinConstants.CoinSaleOrderType.ORDER_BY_PRICE, false, (newAmount - 1) / 100.0, 0, 1).contains(id));
        assertFalse(listed(CoinConstants.CoinSaleOrderType.ORDER_BY_PRICE, true, (oldAmount + 1) / 100.0, 0, 1).contains(id));
        assertTrue(byPaymentMethod(CoinConstants.PaymentMethodType.BANK).contains(id));
        assertFalse(byPaymentMethod(CoinConstants.PaymentMethodType.MB).contains(id));
        // An unknown id gives INVOICE_NOT_FOUND.
        assertEquals(ReasonCode.INVOICE_NOT_FOUND, t.updateCoinSaleOrder(update(nextId())));
    }

    @Test
    public void updateOfAnOnSaleOrderRekeysItsDateRow() {
        int dateOrder = CoinConstants.CoinSaleOrderType.ORDER_BY_UPDATED_DATE;
        int countBefore = listedCount();
        long id = addOrder(nextAmount(), 1);
        CoinSaleOrderDTO change = t.getCoinSaleOrderDetails(id);
        change.setPrice(change.getPrice() + 0.5);
        assertEquals(ReasonCode.NONE, t.updateCoinSaleOrder(change));

        long updatedAt = t.getCoinSaleOrderDetails(id).getUpdatedAt();
        // Ascending from updatedAt - 1 with limit 1 finds the order under its new date, and the
        // count rising by one, not two, shows that the old date row is gone.
        assertEquals(Collections.singletonList(id), listed(dateOrder, false, updatedAt - 1, 0, 1));
        assertEquals(countBefore + 1, listedCount());
        t.deleteCoinSaleOrder(id);
        // Deleting restores the count taken before the add.
        assertEquals(countBefore, listedCount());
    }

    @Test
    public void saleStatusMovesKeepIndexLogsAndCounterInStep() {
        int amount = nextAmount();
        long id = addOrder(amount, CoinConstants.PaymentMethodType.MB);
        long buyer = nextId();
        int countOnSale = onSaleCount();

        CoinSaleOrderDTO noBuyer = update(id);
        noBuyer.setSaleStatus(CoinConstants.CoinSaleStatus.ORDER_PROCESSING);
        noBuyer.setCountry("NP");
        // ORDER_PROCESSING without a buyer is refused as a whole: the country change in the same
        // update is not kept.
        assertEquals(ReasonCode.INVALID_INFORMATION, t.updateCoinSaleOrder(noBuyer));
        assertEquals("BD", t.getCoinSaleOrderDetails(id).getCountry());
        assertEquals(CoinConstants.CoinSaleStatus.ON_SALE, t.getCoinSaleOrderDetails(id).getSaleStatus());

        CoinSaleOrderDTO sold = update(id);
        sold.setSaleStatus(CoinConstants.CoinSaleStatus.ORDER_PROCESSING);
        sold.setBuyerId(buyer);
        assertEquals(ReasonCode.NONE, t.updateCoinSaleOrder(sold));
        CoinSaleOrderDTO read = t.getCoinSaleOrderDetails(id);
        assertEquals(CoinConstants.CoinSaleStatus.ORDER_PROCESSING, read.getSaleStatus());
        assertEquals(Long.valueOf(buyer), read.getBuyerId());
        // With a buyer the order is locked, drops out of the amount listing, enters the buyer's
        // BUYER log and leaves the on-sale counter.
        assertTrue(read.getLockedAt() > 0);
        assertFalse(listedByAmount(id, amount));
        assertEquals(Collections.singletonList(id), exchangeLog(buyer, CoinConstants.BUYER));
        assertEquals(countOnSale - 1, onSaleCount());

        CoinSaleOrderDTO relist = update(id);
        relist.setSaleStatus(CoinConstants.CoinSaleStatus.ON_SALE);
        // Relisting with only a status clears the buyer and lockedAt to 0, lists the original
        // amount again, empties the buyer log and restores the counter.
        assertEquals(ReasonCode.NONE, t.updateCoinSaleOrder(relist));
        read = t.getCoinSaleOrderDetails(id);
        assertEquals(CoinConstants.CoinSaleStatus.ON_SALE, read.getSaleStatus());
        assertEquals(Long.valueOf(0), read.getBuyerId());
        assertEquals(0, read.getLockedAt());
        assertTrue(listedByAmount(id, amount));
        assertTrue(exchangeLog(buyer, CoinConstants.BUYER).isEmpty());
        assertEquals(countOnSale, onSaleCount());

        int relistAmount = nextAmount();
        int soldAmount = nextAmount();
        CoinSaleOrderDTO soldWithNewAmount = update(id);
        soldWithNewAmount.setSaleStatus(CoinConstants.CoinSaleStatus.ORDER_PROCESSING);
        soldWithNewAmount.setBuyerId(buyer);
        soldWithNewAmount.setCoinAmount(soldAmount);
        assertEquals(ReasonCode.NONE, t.updateCoinSaleOrder(soldWithNewAmount));
        CoinSaleOrderDTO relistWithNewAmount = update(id);
        relistWithNewAmount.setSaleStatus(CoinConstants.CoinSaleStatus.ON_SALE);
        relistWithNewAmount.setCoinAmount(relistAmount);
        assertEquals(ReasonCode.NONE, t.updateCoinSaleOrder(relistWithNewAmount));
        // relistAmount is drawn first and so is lower than soldAmount; the relisted order must be
        // indexed under relistAmount and not under the amount given while it was off sale.
        assertEquals(relistAmount, t.getCoinSaleOrderDetails(id).getCoinAmount());
        assertTrue(listed(CoinConstants.CoinSaleOrderType.ORDER_BY_AMOUNT, true, relistAmount + 1, 0, 1).contains(id));
        assertFalse(listedByAmount(id, soldAmount));
    }

    @Test
    public void getCoinSaleRecordsListsNewestFirstWithTheCount() {
        int countBefore = listedCount();
        long id = addOrder(nextAmount(), CoinConstants.PaymentMethodType.MB);

        ReturnDTO r = records(CoinConstants.CoinSaleOrderType.ORDER_BY_UPDATED_DATE, true, null, 0, 1, 0);
        assertEquals(ReasonCode.NONE, r.getReasonCode());
        assertEquals(Collections.singletonList(id), ids(r.getCoinSaleOrders()));
        // Limit 1 returns just the newest order, while the count covers every listed order.
        assertEquals(countBefore + 1, r.getCount());
    }

    @Test
    public void listingsPageInOrderAcrossTies() {
        int amount = nextAmount();
        long first = addOrder(amount, 1);
        long second = addOrder(amount, 1);
        long third = addOrder(amount, 1);
        long above = addOrder(amount + 1, 1);
        int amountOrder = CoinConstants.CoinSaleOrderType.ORDER_BY_AMOUNT;

        // Three orders share one amount and one sits above it; ascending ties come out in creation
        // order, first then second.
        assertEquals(Arrays.asList(first, second), listed(amountOrder, false, amount - 1, 0, 2));
        // Pivot value amount with pivotTransactionId second resumes after second, giving third
        // then above; only the first two results are compared.
        assertEquals(Arrays.asList(third, above), listed(amountOrder, false, amount, second, 2).subList(0, 2));
        assertEquals(Arrays.asList(above, third), listed(amountOrder, true, amount + 2, 0, 2));
        // Descending, the same tie pivot at third steps back to second then first, and limit 1
        // stops at second.
        assertEquals(Arrays.asList(second, first), listed(amountOrder, true, amount, third, 2));
        assertEquals(Collections.singletonList(second), listed(amountOrder, true, amount, third, 1));

        int priceOrder = CoinConstants.CoinSaleOrderType.ORDER_BY_PRICE;
        // Price listings behave the same because each price is amount / 100.0.
        assertEquals(Arrays.asList(first, second), listed(priceOrder, false, (amount - 1) / 100.0, 0, 2));
        assertEquals(Arrays.asList(third, above), listed(priceOrder, false, amount / 100.0, second, 2).subList(0, 2));
        assertEquals(Arrays.asList(above, third), listed(priceOrder, true, (amount + 2) / 100.0, 0, 2));

        int dateOrder = CoinConstants.CoinSaleOrderType.ORDER_BY_UPDATED_DATE;
        // By date, a null pivot descending starts at the newest, above then third; from third's
        // updatedAt with third as tie-breaker come second and first, and ascending from first come
        // second, third and above.
        assertEquals(Arrays.asList(above, third), listed(dateOrder, true, null, 0, 2));
        CoinSaleOrderDTO thirdRead = t.getCoinSaleOrderDetails(third);
        assertEquals(Arrays.asList(second, first), listed(dateOrder, true, thirdRead.getUpdatedAt(), third, 2));
        CoinSaleOrderDTO firstRead = t.getCoinSaleOrderDetails(first);
        assertEquals(Arrays.asList(second, third, above), listed(dateOrder, false, firstRead.getUpdatedAt(), first, 3));
    }

    @Test
    public void paymentMethodGroupsFindEveryCombinationHoldingTheMethod() {
        long mb = addOrder(nextAmount(), CoinConstants.PaymentMethodType.MB);
        long mbPaypal = addOrder(nextAmount(), CoinConstants.PaymentMethodType.MB_PAYPAL);
        long mbBank = addOrder(nextAmount(), CoinConstants.PaymentMethodType.MB_BANK);
        long all = addOrder(nextAmount(), CoinConstants.PaymentMethodType.PAYPAL_BANK_MB);
        long paypalBank = addOrder(nextAmount(), CoinConstants.PaymentMethodType.PAYPAL_BANK);

        List<Long> mbGroup = byPaymentMethod(CoinConstants.PaymentMethodType.MB);
        // A combined method counts as each method it holds: the MB group contains every order with
        // MB in its combination and not PAYPAL_BANK.
        assertTrue(mbGroup.containsAll(Arrays.asList(mb, mbPaypal, mbBank, all)));
        assertFalse(mbGroup.contains(paypalBank));
        List<Long> paypalBankGroup = byPaymentMethod(CoinConstants.PaymentMethodType.PAYPAL_BANK);
        // Querying a combination here finds the three-method order and paypalBank but not MB_BANK.
        assertTrue(paypalBankGroup.containsAll(Arrays.asList(all, paypalBank)));
        assertFalse(paypalBankGroup.contains(mbBank));
    }

    @Test
    public void getCoinSaleRecordsRejectsBadOrderByAndPaymentVal() {
        // Null input and orderBy 0 give INVALID_INFORMATION, orderBy 5 gives INVALID_ORDER_BY, and
        // ordering by payment method with paymentVal 0 gives INVALID_PAYMENT_METHOD.
        assertEquals(ReasonCode.INVALID_INFORMATION, t.getCoinSaleRecords(null).getReasonCode());
        assertEquals(ReasonCode.INVALID_INFORMATION, records(0, false, null, 0, 1, 0).getReasonCode());
        assertEquals(ReasonCode.INVALID_ORDER_BY, records(5, false, null, 0, 1, 0).getReasonCode());
        assertEquals(ReasonCode.INVALID_PAYMENT_METHOD,
                records(CoinConstants.CoinSaleOrderType.ORDER_BY_PAYMENT_METHOD, true, null, 0, 1, 0).getReasonCode());
    }

    @Test
    public void getCoinExchangeLogsForUserPagesUpAndDown() {
        long seller = nextId();
        long[] ids = {nextId(), nextId(), nextId(), nextId()};
        for (long id : ids) {
            t.addCoinSaleOrder(order(id, seller, nextAmount(), 1));
        }

        // With four orders from one seller, descending from pivot 0 gives the two newest; from
        // ids[1] only ids[0] remains, and ascending from ids[0] gives ids[1] and ids[2], so the
        // pivot is excluded both ways.
        assertEquals(Arrays.asList(ids[3], ids[2]), ids(t.getCoinExchangeLogsForUser(seller, CoinConstants.SELLER, 0, 2, true)));
        assertEquals(Collections.singletonList(ids[0]), ids(t.getCoinExchangeLogsForUser(seller, CoinConstants.SELLER, ids[1], 2, true)));
        assertEquals(Arrays.asList(ids[1], ids[2]), ids(t.getCoinExchangeLogsForUser(seller, CoinConstants.SELLER, ids[0], 2, false)));
        assertTrue(t.getCoinExchangeLogsForUser(seller, CoinConstants.BUYER, 0, 2, true).isEmpty());
        // User 0 gets null here, unlike the coin logs, which return an empty list.
        assertNull(t.getCoinExchangeLogsForUser(0, CoinConstants.SELLER, 0, 2, true));
    }

    @Test
    public void updateCoinSaleStatusInBatchRelistsOnlyOrdersOffSale() {
        int amount = nextAmount();
        long processing = addOrder(amount, 1);
        long onSale = addOrder(nextAmount(), 1);
        long buyer = nextId();
        CoinSaleOrderDTO sold = update(processing);
        sold.setSaleStatus(CoinConstants.CoinSaleStatus.ORDER_PROCESSING);
        sold.setBuyerId(buyer);
        t.updateCoinSaleOrder(sold);
        long onSaleUpdatedAt = t.getCoinSaleOrderDetails(onSale).getUpdatedAt();
        int countBefore = onSaleCount();

        // The batch relists only the processing order; the on-sale one, an unknown id and 0 change
        // nothing, and the returned list is empty.
        assertEquals(Collections.emptyList(), t.updateCoinSaleStatusInBatch(Arrays.asList(processing, onSale, nextId(), 0L)));

        CoinSaleOrderDTO read = t.getCoinSaleOrderDetails(processing);
        assertEquals(CoinConstants.CoinSaleStatus.ON_SALE, read.getSaleStatus());
        assertEquals(Long.valueOf(0), read.getBuyerId());
        assertTrue(listedByAmount(processing, amount));
        assertTrue(exchangeLog(buyer, CoinConstants.BUYER).isEmpty());
        // The on-sale order's updatedAt is unchanged, so it was not rewritten, and the counter
        // rises by exactly one.
        assertEquals(onSaleUpdatedAt, t.getCoinSaleOrderDetails(onSale).getUpdatedAt());
        assertEquals(countBefore + 1, onSaleCount());
        // An empty id list returns null rather than an empty list.
        assertNull(t.updateCoinSaleStatusInBatch(Collections.emptyList()));
    }

    @Test
    public void deleteCoinSaleOrderRemovesItEverywhere() {
        long seller = nextId();
        long id = nextId();
        int amount = nextAmount();
        t.addCoinSaleOrder(order(id, seller, amount, CoinConstants.PaymentMethodType.MB));
        int countBefore = onSaleCount();
        int listedCountBefore = listedCount();

        assertEquals(ReasonCode.NONE, t.deleteCoinSaleOrder(id));

        assertNull(t.getCoinSaleOrderDetails(id));
        // Deleting removes the seller's log entry and the amount and payment-method rows, and
        // takes one from the counter and one from the listed count.
        assertTrue(exchangeLog(seller, CoinConstants.SELLER).isEmpty());
        assertFalse(listedByAmount(id, amount));
        assertFalse(byPaymentMethod(CoinConstants.PaymentMethodType.MB).contains(id));
        assertEquals(countBefore - 1, onSaleCount());
        assertEquals(listedCountBefore - 1, listedCount());
        // A second delete gives INVOICE_NOT_FOUND, and id 0 gives INVALID_INFORMATION.
        assertEquals(ReasonCode.INVOICE_NOT_FOUND, t.deleteCoinSaleOrder(id));
        assertEquals(ReasonCode.INVALID_INFORMATION, t.deleteCoinSaleOrder(0));

        long processing = addOrder(nextAmount(), 1);
        CoinSaleOrderDTO sold = update(processing);
        sold.setSaleStatus(CoinConstants.CoinSaleStatus.ORDER_PROCESSING);
        sold.setBuyerId(nextId());
        t.updateCoinSaleOrder(sold);
        int countOffSale = onSaleCount();
        assertEquals(ReasonCode.NONE, t.deleteCoinSaleOrder(processing));
        // An order already off sale was not counted, so deleting it leaves the on-sale counter
        // unchanged.
        assertEquals(countOffSale, onSaleCount());
    }

    @Test
    public void getOnSaleOrderCountFollowsTheMarket() {
        int countBefore = onSaleCount();
        long id = addOrder(nextAmount(), 1);
        // The counter tracks one add and one delete.
        assertEquals(countBefore + 1, onSaleCount());
        t.deleteCoinSaleOrder(id);
        assertEquals(countBefore, onSaleCount());
    }
}
