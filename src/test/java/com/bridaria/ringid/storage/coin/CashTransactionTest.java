/*
 * Checks the cash log: entries added with addCashTransaction are read back per user through
 * getCashTransaction, which takes an optional pivot log id and a limit and returns the newest
 * entries first. Each test draws its user ids from nextId and compares whole histories as the
 * strings built by rows.
 */
package com.bridaria.ringid.storage.coin;

import com.bridaria.ringid.storage.coin.dto.CoinLogDTO;
import com.bridaria.ringid.storage.coin.util.CoinConstants;
import com.bridaria.ringid.storage.coin.util.ReasonCode;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CashTransactionTest extends StorageTestBase {

    /**
     * Sets only type, parties, amount and a fixed USD currency; every other field keeps its
     * default.
     */
    private static CoinLogDTO cash(int type, long sender, long recipient, float amount) {
        CoinLogDTO dto = new CoinLogDTO();
        dto.setTransactionType(type);
        dto.setSenderId(sender);
        dto.setRecipientId(recipient);
        dto.setCashAmount(amount);
        dto.setCurrency("USD");
        return dto;
    }

    /**
     * Each entry as "type direction amount transactionWith", newest first.
     */
    private static List<String> rows(List<CoinLogDTO> logs) {
        // Float.toString formats the amount, so 1.25f prints as "1.25" and 3f as "3.0", which is
        // why the expected strings carry a trailing .0.
        return logs.stream().map(l -> l.getTransactionType() + " " + l.getToOrFrom() + " " + l.getCashAmount() + " " + l.getTransactionWithUserId())
                .collect(Collectors.toList());
    }

    @Test
    public void addCashTransactionRecordsTheEntry() {
        long sender = nextId();
        long recipient = nextId();
        assertEquals(ReasonCode.NONE, t.addCashTransaction(cash(CoinConstants.CashTransactionType.SIGN_UP, sender, recipient, 1.25f)));

        List<CoinLogDTO> read = t.getCashTransaction(sender, null, 10);
        assertEquals(Arrays.asList("100 1 1.25 " + recipient), rows(read));
        assertEquals("USD", read.get(0).getCurrency());
        assertEquals(sender, read.get(0).getUserId());
    }

    @Test
    public void getCashTransactionPagesFromThePivot() {
        long user = nextId();
        for (float amount = 1; amount <= 3; amount++) {
            t.addCashTransaction(cash(CoinConstants.CashTransactionType.REFER, user, 0, amount));
        }

        List<CoinLogDTO> newest = t.getCashTransaction(user, null, 2);
        // With limit 2 the three entries give amounts 3 and 2; the pivot at the amount-2 entry
        // then yields only the amount-1 entry, so the pivot itself is excluded.
        assertEquals(Arrays.asList("101 1 3.0 0", "101 1 2.0 0"), rows(newest));
        assertEquals(Arrays.asList("101 1 1.0 0"), rows(t.getCashTransaction(user, newest.get(1).getLogId(), 2)));
        // A user with no entries gets an empty list, not null.
        assertTrue(t.getCashTransaction(0, null, 2).isEmpty());
    }

    @Test
    public void cashDirectionFollowsTheType() {
        long sender = nextId();
        long recipient = nextId();
        t.addCashTransaction(cash(CoinConstants.CashTransactionType.REFER, sender, recipient, 1f));
        t.addCashTransaction(cash(CoinConstants.CashTransactionType.CASH_OUT, sender, recipient, 2f));
        t.addCashTransaction(cash(CoinConstants.CashTransactionType.PURCHASE_COIN, sender, recipient, 3f));

        // REFER is filed under the sender with direction 1, while CASH_OUT and PURCHASE_COIN are
        // filed under the recipient with direction 2 and the sender as counterpart.
        assertEquals(Arrays.asList("101 1 1.0 " + recipient), rows(t.getCashTransaction(sender, null, 10)));
        assertEquals(Arrays.asList("103 2 3.0 " + sender, "102 2 2.0 " + sender), rows(t.getCashTransaction(recipient, null, 10)));
    }

    @Test
    public void addCashTransactionRejectsBadAmountsAndTypes() {
        long sender = nextId();
        // Null input, amounts of 0 and -2, and the types 99 and 104 are each rejected, and the
        // empty read afterwards shows that none of them was written.
        for (CoinLogDTO dto : Arrays.asList(null, cash(100, sender, 1, 0f), cash(100, sender, 1, -2f), cash(99, sender, 1, 1f), cash(104, sender, 1, 1f))) {
            assertEquals(ReasonCode.INVALID_INFORMATION, t.addCashTransaction(dto));
        }
        assertTrue(t.getCashTransaction(sender, null, 10).isEmpty());
    }
}
