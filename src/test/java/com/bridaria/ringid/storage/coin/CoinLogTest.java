/*
 * Drives the coin and gold-coin logs: addCoinLog, addGoldCoinLog and the DAO's addCoinTransaction2
 * write entries, and getCoinTransaction and getGoldCoinTransaction page one user's history from an
 * optional pivot log id in a scroll direction, filtered by the gift flag. A test writes through
 * one call and then reads each affected user's full and gift-only views, so a single transaction
 * is checked on both sides at once. Rejection tests end by reading those views empty, which shows
 * a refused entry writes nothing.
 */
package com.bridaria.ringid.storage.coin;

import com.bridaria.ringid.storage.coin.dto.CoinLogDTO;
import com.bridaria.ringid.storage.coin.dto.GoldCoinLogDTO;
import com.bridaria.ringid.storage.coin.util.CoinConstants;
import com.bridaria.ringid.storage.coin.util.ReasonCode;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Coin and gold-coin logs. A row is described as "direction amount transactionWith" so that each
 * history is checked in one comparison, newest first.
 */
public class CoinLogTest extends StorageTestBase {

    /**
     * Sets only type, parties and an integer amount; page id, channel id and conversion percentage
     * stay unset unless a test adds them.
     */
    private static CoinLogDTO coinLog(int type, long sender, long recipient, int amount) {
        CoinLogDTO dto = new CoinLogDTO();
        dto.setTransactionType(type);
        dto.setSenderId(sender);
        dto.setRecipientId(recipient);
        dto.setCoinAmount(amount);
        return dto;
    }

    /**
     * Same as coinLog but for the gold log, whose amount is a float.
     */
    private static GoldCoinLogDTO goldLog(int type, long sender, long recipient, float amount) {
        GoldCoinLogDTO dto = new GoldCoinLogDTO();
        dto.setTransactionType(type);
        dto.setSenderId(sender);
        dto.setRecipientId(recipient);
        dto.setCoinAmount(amount);
        return dto;
    }

    /**
     * Reads up to 100 entries from the newest, with no pivot.
     */
    private static List<CoinLogDTO> coins(long userId, boolean isGift) {
        return t.getCoinTransaction(userId, null, isGift, CoinConstants.SCROLL_DOWN, 100);
    }

    /**
     * Direction 2 marks the paying side and 1 the receiving side, so a 50-coin gift reads "2 50
     * <recipient>" for the sender and "1 50 <sender>" for the recipient.
     */
    private static List<String> rows(List<CoinLogDTO> logs) {
        return logs.stream().map(l -> l.getToOrFrom() + " " + l.getCoinAmount() + " " + l.getTransactionWithUserId())
                .collect(Collectors.toList());
    }

    private static List<String> goldRows(long userId, boolean isGift) {
        return goldRows(t.getGoldCoinTransaction(userId, null, isGift, CoinConstants.SCROLL_DOWN, 100));
    }

    /**
     * Gold amounts are floats, so they print as "2.5" or "75.0".
     */
    private static List<String> goldRows(List<GoldCoinLogDTO> logs) {
        return logs.stream().map(l -> l.getToOrFrom() + " " + l.getCoinAmount() + " " + l.getTransactionWithUserId())
                .collect(Collectors.toList());
    }

    @Test
    public void addCoinLogRecordsAGiftOnBothSides() {
        long sender = nextId();
        long recipient = nextId();
        assertEquals(ReasonCode.NONE, t.addCoinLog(coinLog(CoinConstants.CoinTransactionType.GIFT, sender, recipient, 50)));

        assertEquals(Arrays.asList("2 50 " + recipient), rows(coins(sender, false)));
        // The gift appears in the sender's full history but not in the sender's gift view; here
        // only the receiving side lands in the gift view.
        assertTrue(coins(sender, true).isEmpty());
        assertEquals(Arrays.asList("1 50 " + sender), rows(coins(recipient, false)));
        List<CoinLogDTO> gifts = coins(recipient, true);
        assertEquals(Arrays.asList("1 50 " + sender), rows(gifts));
        assertTrue(gifts.get(0).getIsGift());
        assertEquals(CoinConstants.CoinTransactionType.GIFT, gifts.get(0).getTransactionType());
    }

    @Test
    public void addCoinTransaction2WritesEachTypeGroup() {
        long earner = nextId();
        long sender = nextId();
        long recipient = nextId();
        long converter = nextId();
        // A sender of 0 shows up as counterpart 0 in the earner's row.
        assertEquals(ReasonCode.NONE, t.getCoinDAO().addCoinTransaction2(coinLog(CoinConstants.CoinTransactionType.PURCHASE_COIN, 0, earner, 40)));
        assertEquals(Arrays.asList("1 40 0"), rows(coins(earner, false)));

        CoinLogDTO call = coinLog(CoinConstants.CoinTransactionType.CALL, sender, recipient, 7);
        call.setPageId(99);
        assertEquals(ReasonCode.NONE, t.getCoinDAO().addCoinTransaction2(call));
        List<CoinLogDTO> spent = coins(sender, false);
        assertEquals(Arrays.asList("2 7 " + recipient), rows(spent));
        // The page id set on the call comes back on the sender's row, and the recipient side of
        // the call lands in the gift view.
        assertEquals(99, spent.get(0).getPageId());
        assertEquals(Arrays.asList("1 7 " + sender), rows(coins(recipient, true)));

        CoinLogDTO conversion = coinLog(CoinConstants.CoinTransactionType.GIFT_CONVERSION, converter, 0, 30);
        conversion.setGiftConversionPercentage(40);
        assertEquals(ReasonCode.NONE, t.getCoinDAO().addCoinTransaction2(conversion));
        // One conversion of 30 coins at 40 percent is expected to give an outgoing gift-side row
        // of 75 and an incoming coin row of 45.
        assertEquals(Arrays.asList("2 75 0"), rows(coins(converter, true)));
        assertEquals(Arrays.asList("1 45 0"), rows(coins(converter, false)));
    }

    @Test
    public void addCoinTransaction2RejectsWhatItChecks() {
        long sender = nextId();
        CoinLogDTO noPage = coinLog(CoinConstants.CoinTransactionType.LIVE_SUBSCRIPTION_FEE, sender, nextId(), 5);
        CoinLogDTO noChannel = coinLog(CoinConstants.CoinTransactionType.CHANNEL_SUBSCRIPTION_FEE, sender, nextId(), 5);
        CoinLogDTO noPercentage = coinLog(CoinConstants.CoinTransactionType.GIFT_CONVERSION, sender, 0, 5);
        // Rejected here: null, a zero amount, type 17, a live subscription fee without a page id,
        // a channel fee without a channel id, and a gift conversion without a percentage.
        for (CoinLogDTO dto : Arrays.asList(null, coinLog(3, sender, 1, 0), coinLog(17, sender, 1, 5), noPage, noChannel, noPercentage)) {
            assertEquals(ReasonCode.INVALID_INFORMATION, t.getCoinDAO().addCoinTransaction2(dto));
        }
        assertTrue(coins(sender, false).isEmpty());
        assertTrue(coins(sender, true).isEmpty());
    }

    @Test
    public void getCoinTransactionPagesDownAndUpFromThePivot() {
        long user = nextId();
        for (int amount = 1; amount <= 3; amount++) {
            t.addCoinLog(coinLog(CoinConstants.CoinTransactionType.DAILY_CHECK_IN, 0, user, amount));
        }

        List<CoinLogDTO> newest = t.getCoinTransaction(user, null, false, CoinConstants.SCROLL_DOWN, 2);
        // Three check-ins of 1, 2 and 3 coins: scrolling down with limit 2 gives 3 then 2, and
        // from the pivot at 2 only 1 remains, so the pivot is not returned.
        assertEquals(Arrays.asList("1 3 0", "1 2 0"), rows(newest));
        UUID second = newest.get(1).getLogId();
        List<CoinLogDTO> older = t.getCoinTransaction(user, second, false, CoinConstants.SCROLL_DOWN, 2);
        assertEquals(Arrays.asList("1 1 0"), rows(older));
        // Scrolling up returns entries newer than the pivot, oldest first: from the 1-coin entry
        // with limit 5 the result is 2 then 3, and with limit 1 only the nearest, 2.
        assertEquals(Arrays.asList("1 2 0", "1 3 0"), rows(t.getCoinTransaction(user, older.get(0).getLogId(), false, CoinConstants.SCROLL_UP, 5)));
        assertEquals(Arrays.asList("1 2 0"), rows(t.getCoinTransaction(user, older.get(0).getLogId(), false, CoinConstants.SCROLL_UP, 1)));
        assertEquals(Arrays.asList("1 3 0"), rows(t.getCoinTransaction(user, second, false, CoinConstants.SCROLL_UP, 5)));
        // Check-ins are not gifts, so the gift view is empty, and user 0 gets an empty list rather
        // than null.
        assertTrue(t.getCoinTransaction(user, null, true, CoinConstants.SCROLL_DOWN, 5).isEmpty());
        assertTrue(t.getCoinTransaction(0, null, false, CoinConstants.SCROLL_DOWN, 5).isEmpty());
        long sender = nextId();
        for (int amount = 1; amount <= 3; amount++) {
            t.addCoinLog(coinLog(CoinConstants.CoinTransactionType.GIFT, sender, user, amount));
        }
        UUID oldestGift = coins(user, true).get(2).getLogId();
        // The gift view pages the same way: one step up from the oldest of three gifts gives the
        // 2-coin gift.
        assertEquals(Arrays.asList("1 2 " + sender), rows(t.getCoinTransaction(user, oldestGift, true, CoinConstants.SCROLL_UP, 1)));
    }

    @Test
    public void addCoinLogRejectionsWriteNothing() {
        long sender = nextId();
        long recipient = nextId();
        CoinLogDTO noPage = coinLog(CoinConstants.CoinTransactionType.CALL, sender, recipient, 5);
        CoinLogDTO noChannel = coinLog(CoinConstants.CoinTransactionType.CHANNEL_SUBSCRIPTION_FEE, sender, recipient, 5);
        CoinLogDTO noPercentage = coinLog(CoinConstants.CoinTransactionType.GIFT_CONVERSION, sender, recipient, 5);
        // addCoinLog refuses null, a negative amount, types 0 and 17, a TRANSFER, a call without a
        // page id, a channel fee without a channel id and a gift conversion without a percentage;
        // TRANSFER is accepted by addGoldCoinLog.
        List<CoinLogDTO> rejected = Arrays.asList(null, coinLog(3, sender, recipient, -1), coinLog(0, sender, recipient, 5),
                coinLog(17, sender, recipient, 5), coinLog(CoinConstants.CoinTransactionType.TRANSFER, sender, recipient, 5),
                noPage, noChannel, noPercentage);
        for (CoinLogDTO dto : rejected) {
            assertEquals(ReasonCode.INVALID_INFORMATION, t.addCoinLog(dto));
        }
        for (long user : new long[]{sender, recipient}) {
            assertTrue(coins(user, false).isEmpty());
            assertTrue(coins(user, true).isEmpty());
        }
    }

    @Test
    public void addCoinLogOwnsRowsByTypeGroup() {
        long sender = nextId();
        long recipient = nextId();
        t.addCoinLog(coinLog(CoinConstants.CoinTransactionType.INVITE_FRIEND, sender, recipient, 4));
        t.addCoinLog(coinLog(CoinConstants.CoinTransactionType.DONATION, sender, recipient, 6));
        t.addCoinLog(coinLog(CoinConstants.CoinTransactionType.PRODUCT_PURCHASE, sender, recipient, 8));

        // The type decides which sides get a row: the 4-coin invite appears only for the
        // recipient, the 6-coin donation on both sides and in the recipient's gift view, and the
        // 8-coin product purchase only for the sender.
        assertEquals(Arrays.asList("2 8 " + recipient, "2 6 " + recipient), rows(coins(sender, false)));
        assertEquals(Arrays.asList("1 6 " + sender, "1 4 " + sender), rows(coins(recipient, false)));
        assertEquals(Arrays.asList("1 6 " + sender), rows(coins(recipient, true)));
    }

    @Test
    public void addCoinLogPutsPageAndChannelIdsOnTheirRows() {
        long sender = nextId();
        long recipient = nextId();
        UUID channel = UUID.randomUUID();
        CoinLogDTO fee = coinLog(CoinConstants.CoinTransactionType.LIVE_SUBSCRIPTION_FEE, sender, recipient, 3);
        fee.setPageId(77);
        assertEquals(ReasonCode.NONE, t.addCoinLog(fee));
        CoinLogDTO channelFee = coinLog(CoinConstants.CoinTransactionType.CHANNEL_SUBSCRIPTION_FEE, sender, recipient, 2);
        channelFee.setChannelId(channel);
        assertEquals(ReasonCode.NONE, t.addCoinLog(channelFee));

        List<CoinLogDTO> spent = coins(sender, false);
        // Newest first, so index 0 is the channel fee and index 1 the live fee; the live-fee row
        // carries page 77 and no channel id, and the recipient's newest row carries the channel
        // too.
        assertEquals(Arrays.asList("2 2 " + recipient, "2 3 " + recipient), rows(spent));
        assertEquals(channel, spent.get(0).getChannelId());
        assertEquals(77, spent.get(1).getPageId());
        assertNull(spent.get(1).getChannelId());
        assertEquals(channel, coins(recipient, false).get(0).getChannelId());
    }

    @Test
    public void giftConversionMovesGiftsIntoCoins() {
        long user = nextId();
        CoinLogDTO conversion = coinLog(CoinConstants.CoinTransactionType.GIFT_CONVERSION, user, 0, 30);
        conversion.setGiftConversionPercentage(40);
        assertEquals(ReasonCode.NONE, t.addCoinLog(conversion));

        List<CoinLogDTO> gifts = coins(user, true);
        assertEquals(Arrays.asList("2 75 0"), rows(gifts));
        assertTrue(gifts.get(0).getIsGift());
        // The full view holds both conversion rows; they are sorted before comparing so the test
        // does not rely on the order of two rows written by one call.
        assertEquals(Arrays.asList("1 45 0", "2 75 0"), rows(coins(user, false)).stream().sorted().collect(Collectors.toList()));

        GoldCoinLogDTO gold = goldLog(CoinConstants.CoinTransactionType.GIFT_CONVERSION, user, 0, 30f);
        gold.setGiftConversionPercentage(40);
        assertEquals(ReasonCode.NONE, t.addGoldCoinLog(gold));
        // The gold log repeats the same 75 and 45 split for a float amount of 30 at 40 percent.
        assertEquals(Arrays.asList("2 75.0 0"), goldRows(user, true));
        assertEquals(Arrays.asList("1 45.0 0", "2 75.0 0"), goldRows(user, false).stream().sorted().collect(Collectors.toList()));
    }

    @Test
    public void addGoldCoinLogRecordsATransfer() {
        long sender = nextId();
        long recipient = nextId();
        assertEquals(ReasonCode.NONE, t.addGoldCoinLog(goldLog(CoinConstants.CoinTransactionType.TRANSFER, sender, recipient, 2.5f)));

        assertEquals(Arrays.asList("2 2.5 " + recipient), goldRows(sender, false));
        assertEquals(Arrays.asList("1 2.5 " + sender), goldRows(recipient, false));
        // The gold transfer is also filed in the recipient's gift view, and nothing reaches the
        // coin log.
        assertEquals(Arrays.asList("1 2.5 " + sender), goldRows(recipient, true));
        assertTrue(coins(sender, false).isEmpty());
    }

    @Test
    public void getGoldCoinTransactionPagesGiftHistory() {
        long sender = nextId();
        long recipient = nextId();
        t.addGoldCoinLog(goldLog(CoinConstants.CoinTransactionType.GIFT, sender, recipient, 1.5f));
        t.addGoldCoinLog(goldLog(CoinConstants.CoinTransactionType.GIFT, sender, recipient, 2.5f));
        t.addGoldCoinLog(goldLog(CoinConstants.CoinTransactionType.GIFT, sender, recipient, 3.5f));

        List<GoldCoinLogDTO> newest = t.getGoldCoinTransaction(recipient, null, true, CoinConstants.SCROLL_DOWN, 1);
        assertEquals(1, newest.size());
        // A first page of one holds the newest gift, 3.5, flagged as a gift.
        assertEquals(3.5f, newest.get(0).getCoinAmount(), 0);
        assertTrue(newest.get(0).getIsGift());
        List<GoldCoinLogDTO> older = t.getGoldCoinTransaction(recipient, newest.get(0).getLogId(), true, CoinConstants.SCROLL_DOWN, 2);
        // From that pivot two older entries follow, the last being the 1.5 gift with the sender as
        // counterpart.
        assertEquals(1.5f, older.get(1).getCoinAmount(), 0);
        assertEquals(sender, older.get(1).getTransactionWithUserId());
        for (boolean isGift : new boolean[]{false, true}) {
            // In both the full and the gift view, one step up from the oldest gift reaches the 2.5
            // gift.
            UUID oldest = t.getGoldCoinTransaction(recipient, null, isGift, CoinConstants.SCROLL_DOWN, 3).get(2).getLogId();
            assertEquals(Arrays.asList("1 2.5 " + sender), goldRows(t.getGoldCoinTransaction(recipient, oldest, isGift, CoinConstants.SCROLL_UP, 1)));
        }
    }

    @Test
    public void addGoldCoinLogRejectsWhatItChecks() {
        long sender = nextId();
        GoldCoinLogDTO noChannel = goldLog(CoinConstants.CoinTransactionType.CHANNEL_SUBSCRIPTION_FEE, sender, nextId(), 1f);
        // The gold log refuses null, a negative amount, types 0 and 17, and a channel fee with no
        // channel id.
        for (GoldCoinLogDTO dto : Arrays.asList(null, goldLog(3, sender, 1, -1f), goldLog(0, sender, 1, 1f), goldLog(17, sender, 1, 1f), noChannel)) {
            assertEquals(ReasonCode.INVALID_INFORMATION, t.addGoldCoinLog(dto));
        }
        assertTrue(goldRows(sender, false).isEmpty());
    }
}
