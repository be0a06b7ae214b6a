/*
 * Records integer-coin and gold-coin transactions in Cassandra summary tables and reads them back
 * one page at a time. Each write method first checks the DTO and sorts its type into a gift or
 * non-gift group. It then builds one BatchStatement of inserts and channel/page updates that share
 * a time-based log id and the current millis, and executes it once. A failed check returns before
 * execution, and any exception is logged and mapped to EXCEPTION_OCCURED. Reads pick one of four
 * prepared queries by gift flag and scroll direction, then map rows to DTOs and set the isGift
 * flag from type and direction.
 */
package com.bridaria.ringid.storage.coin.dao;

import com.datastax.driver.core.BatchStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.utils.UUIDs;
import com.bridaria.ringid.storage.coin.dto.CoinLogDTO;
import com.bridaria.ringid.storage.coin.dto.GoldCoinLogDTO;
import com.bridaria.ringid.storage.coin.transaction.CoinLogTransaction;
import com.bridaria.ringid.storage.coin.util.CoinConstants;
import com.bridaria.ringid.storage.coin.util.CoinConstants.CoinTransactionType;
import com.bridaria.ringid.storage.coin.util.CoinConstants.GenericCoinTransactionType;
import com.bridaria.ringid.storage.coin.util.ReasonCode;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Declares no fields of its own. Every method works through the session, coinStmt prepared
 * statements and LOGGER reached from the superclass, which receives the transaction object passed
 * to the constructor.
 */
public class CoinLogDAO extends AbstractDAOClass{

	public CoinLogDAO(CoinLogTransaction transaction) {
		super(transaction);
	}

    /**
     * Calendar months are zero-based, hence the +1. DecimalFormat("00") pads month and day to two
     * digits, so for a four-digit year the string has eight digits before it is parsed to an int.
     */
    private int getTransactionDate() {
        String dateStr = "";
        Calendar cal = Calendar.getInstance();
        DecimalFormat df = new DecimalFormat("00");
        dateStr += String.valueOf(cal.get(Calendar.YEAR))
                + df.format((cal.get(Calendar.MONTH) + 1))
                + df.format(cal.get(Calendar.DATE));
        return Integer.parseInt(dateStr);
    }

    // Maps a transaction type to its generic group (101 or 100), -1 if unknown
    private int getGenericTransactionType(int transactionType) {
        // The two case lists do not overlap. Any other value, including zero or negatives, falls
        // through to -1, which addCoinTransaction2 and validateCoinLogDTO reject through their < 1
        // tests.
        switch (transactionType) {
            case CoinTransactionType.DAILY_CHECK_IN:
            case CoinTransactionType.DAILY_TASK_DWELLING_TIME:
            case CoinTransactionType.INVITE_FRIEND:
            case CoinTransactionType.PROFILE_COMPLETION:
            case CoinTransactionType.PURCHASE_COIN:
            case CoinTransactionType.SHARE_MEDIA:
            case CoinTransactionType.ADVERTISEMENT_VIEW:
            case CoinTransactionType.GIFT_CONVERSION:
            case CoinTransactionType.PRODUCT_PURCHASE:
            case CoinTransactionType.HOURLY_CHECK_IN:
                return GenericCoinTransactionType.NON_GIFT_TRANSACTION;
            case CoinTransactionType.GIFT:
            case CoinTransactionType.CALL:
            case CoinTransactionType.DONATION:
            case CoinTransactionType.CASHOUT:
            case CoinTransactionType.LIVE_SUBSCRIPTION_FEE:
            case CoinTransactionType.CHANNEL_SUBSCRIPTION_FEE:
            case CoinTransactionType.TRANSFER:
            case CoinTransactionType.TRANSFER_CHARGE:
            case CoinTransactionType.CASHOUT_CHARGE:
            case CoinTransactionType.LOTTERY_PURCHASE:
                return GenericCoinTransactionType.GIFT_TRANSACTION;

        }
        return -1;
    }

    /**
     * True only for CALL and LIVE_SUBSCRIPTION_FEE. Both are in the gift group, so the writers
     * attach the page id to the sender's transaction summary row at the same log id.
     */
    private boolean isPageIdApplicableForGift(int transactionType) {
        switch (transactionType) {
            case CoinTransactionType.CALL:
            case CoinTransactionType.LIVE_SUBSCRIPTION_FEE:
                return true;
        }
        return false;
    }

    /**
     * Requires an amount and type of at least 1, plus type-specific fields. Rows are only added to
     * a local batch, so every INVALID_INFORMATION return leaves the tables untouched. NONE means
     * the batch executed; EXCEPTION_OCCURED means something threw.
     */
    public ReasonCode addCoinTransaction2(CoinLogDTO coinLogDTO) {
        if (coinLogDTO == null || coinLogDTO.getCoinAmount() < 1
                || coinLogDTO.getTransactionType() < 1) {
            return ReasonCode.INVALID_INFORMATION;
        }
        try {
            // One time-based UUID is shared by every row in the batch, so the channel and page
            // updates address the same rows the inserts create.
            UUID logId = UUIDs.timeBased();
            long time = System.currentTimeMillis();
            int genericTransactionType = getGenericTransactionType(coinLogDTO.getTransactionType());
            if (genericTransactionType < 1) {
                return ReasonCode.INVALID_INFORMATION;
            }
            int transactionType = coinLogDTO.getTransactionType();
            BatchStatement batch = new BatchStatement();
            // The conversion percentage is a divisor below, so it must be at least 1.
            if (transactionType == CoinTransactionType.GIFT_CONVERSION) {
                if (coinLogDTO.getGiftConversionPercentage() < 1) {
                    return ReasonCode.INVALID_INFORMATION;
                }
                // Integer arithmetic truncates. Amount 80 at 80 percent gives 8000/80 = 100;
                // amount 50 at 30 percent gives 5000/30 = 166.
                batch.add(coinStmt.insertGiftTransactionSummary.bind(
                        coinLogDTO.getSenderId(),
                        coinLogDTO.getRecipientId(),
                        time,
                        logId,
                        coinLogDTO.getCoinAmount() * 100 / coinLogDTO.getGiftConversionPercentage(),
                        transactionType,
                        CoinConstants.TO));

                // Stores the remainder on the sender's transaction row with direction FROM: amount
                // 80 at 80 percent gives 80*20/80 = 20.
                batch.add(coinStmt.insertCoinTransactionSummary.bind(
                        coinLogDTO.getSenderId(),
                        coinLogDTO.getRecipientId(),
                        time,
                        logId,
                        CoinConstants.FROM,
                        coinLogDTO.getCoinAmount() * (100 - coinLogDTO.getGiftConversionPercentage()) / coinLogDTO.getGiftConversionPercentage(),
                        transactionType));

            } else {
                // A channel subscription needs a channel id. It is written to the recipient's gift
                // summary row and the sender's transaction summary row at this log id.
                if (transactionType == CoinTransactionType.CHANNEL_SUBSCRIPTION_FEE) {
                    if (coinLogDTO.getChannelId() == null) {
                        return ReasonCode.INVALID_INFORMATION;
                    }
                    batch.add(coinStmt.updateChannelIdInCoinGiftSummary.bind(
                            coinLogDTO.getChannelId(), coinLogDTO.getRecipientId(), logId));
                    batch.add(coinStmt.updateChannelIdInCoinTransactionSummary.bind(
                            coinLogDTO.getChannelId(), coinLogDTO.getSenderId(), logId));
                }

                // For gift-group types the row belongs to the sender, with the recipient as
                // counterparty and direction TO. For non-gift types it belongs to the recipient,
                // with the sender as counterparty and direction FROM.
                batch.add(coinStmt.insertCoinTransactionSummary.bind(
                        genericTransactionType == GenericCoinTransactionType.GIFT_TRANSACTION ? coinLogDTO.getSenderId() : coinLogDTO.getRecipientId(),
                        genericTransactionType == GenericCoinTransactionType.GIFT_TRANSACTION ? coinLogDTO.getRecipientId() : coinLogDTO.getSenderId(),
                        time,
                        logId,
                        (genericTransactionType == GenericCoinTransactionType.GIFT_TRANSACTION ? CoinConstants.TO : CoinConstants.FROM),
                        coinLogDTO.getCoinAmount(),
                        transactionType));

                // The page id is checked here, after rows are already queued. Returning discards
                // the whole batch, so nothing partial is written.
                if (isPageIdApplicableForGift(transactionType)) {
                    if (coinLogDTO.getPageId() < 1) {
                        return ReasonCode.INVALID_INFORMATION;
                    }
                    batch.add(coinStmt.updatePageIdInCoinTransactionSummary.bind(
                            coinLogDTO.getPageId(), (genericTransactionType == GenericCoinTransactionType.GIFT_TRANSACTION ? coinLogDTO.getSenderId() : coinLogDTO.getRecipientId()), logId));
                }
            }

            // GIFT_CONVERSION is in the non-gift group and never reaches this block. Every
            // gift-group type adds a recipient-side gift summary row with direction FROM and the
            // full amount.
            if (genericTransactionType == GenericCoinTransactionType.GIFT_TRANSACTION) {
                batch.add(coinStmt.insertGiftTransactionSummary.bind(
                        coinLogDTO.getRecipientId(),
                        coinLogDTO.getSenderId(),
                        time,
                        logId,
                        coinLogDTO.getCoinAmount(),
                        transactionType,
                        CoinConstants.FROM));
            }
            // All queued statements go to Cassandra in a single execute call.
            session.execute(batch);
            return ReasonCode.NONE;
        } catch (Exception e) {
            LOGGER.error("", e);
        }
        return ReasonCode.EXCEPTION_OCCURED;
    }

    // Returns {userId, transactionWithUserId, direction, amount}, or null for an unknown type
    private long[] getVariableFieldValuesForCoinTransactionSummary(CoinLogDTO coinLogDTO) {
        // Every listed case overwrites these defaults, and the default branch returns null.
        // TRANSFER, TRANSFER_CHARGE, CASHOUT_CHARGE and LOTTERY_PURCHASE are not listed here, so
        // they yield null. PRODUCT_PURCHASE sits on the sender/TO side here, although
        // getGenericTransactionType puts it in the non-gift group.
        long userId = coinLogDTO.getRecipientId();
        long transactionWithUserId = coinLogDTO.getSenderId();
        int direction = CoinConstants.FROM;
        int amount = coinLogDTO.getCoinAmount();
        switch (coinLogDTO.getTransactionType()) {
            case CoinTransactionType.DAILY_CHECK_IN:
            case CoinTransactionType.DAILY_TASK_DWELLING_TIME:
            case CoinTransactionType.INVITE_FRIEND:
            case CoinTransactionType.PROFILE_COMPLETION:
            case CoinTransactionType.PURCHASE_COIN:
            case CoinTransactionType.SHARE_MEDIA:
            case CoinTransactionType.ADVERTISEMENT_VIEW:
            case CoinTransactionType.HOURLY_CHECK_IN:
                userId = coinLogDTO.getRecipientId();
                transactionWithUserId = coinLogDTO.getSenderId();
                direction = CoinConstants.FROM;
                break;
            case CoinTransactionType.GIFT:
            case CoinTransactionType.CALL:
            case CoinTransactionType.DONATION:
            case CoinTransactionType.CASHOUT:
            case CoinTransactionType.PRODUCT_PURCHASE:
            case CoinTransactionType.LIVE_SUBSCRIPTION_FEE:
            case CoinTransactionType.CHANNEL_SUBSCRIPTION_FEE:
                userId = coinLogDTO.getSenderId();
                transactionWithUserId = coinLogDTO.getRecipientId();
                direction = CoinConstants.TO;
                break;
			case CoinTransactionType.GIFT_CONVERSION:
                userId = coinLogDTO.getSenderId();
                transactionWithUserId = coinLogDTO.getRecipientId();
                direction = CoinConstants.FROM;
                // Integer remainder formula. When reached from addCoinTransaction,
                // validateCoinLogDTO has ensured the divisor is at least 1. Amount 50 at 30
                // percent gives 50*70/30 = 3500/30 = 116.
                amount = coinLogDTO.getCoinAmount() * (100 - coinLogDTO.getGiftConversionPercentage()) / coinLogDTO.getGiftConversionPercentage();
                break;
            default:
                return null;
        }
        // Direction and amount widen to long in the array; addCoinTransaction casts both back to
        // int when binding.
        return new long[]{userId, transactionWithUserId, direction, amount};
    }

	/**
	 * Gold counterpart of the method above. It carries a float amount, also maps TRANSFER,
	 * TRANSFER_CHARGE, CASHOUT_CHARGE and LOTTERY_PURCHASE to the sender/TO side, and returns a
	 * TransferDirection object instead of an array.
	 */
	private TransferDirection getVariableFieldValuesForCoinTransactionSummaryGold(GoldCoinLogDTO coinLogDTO) {
		long userId = coinLogDTO.getRecipientId();
		long transactionWithUserId = coinLogDTO.getSenderId();
		int direction = CoinConstants.FROM;
		float amount = coinLogDTO.getCoinAmount();
		switch (coinLogDTO.getTransactionType()) {
			case CoinTransactionType.DAILY_CHECK_IN:
			case CoinTransactionType.DAILY_TASK_DWELLING_TIME:
			case CoinTransactionType.INVITE_FRIEND:
			case CoinTransactionType.PROFILE_COMPLETION:
			case CoinTransactionType.PURCHASE_COIN:
			case CoinTransactionType.SHARE_MEDIA:
			case CoinTransactionType.ADVERTISEMENT_VIEW:
			case CoinTransactionType.HOURLY_CHECK_IN:
			userId = coinLogDTO.getRecipientId();
			transactionWithUserId = coinLogDTO.getSenderId();
				direction = CoinConstants.FROM;
				break;
			case CoinTransactionType.GIFT:
			case CoinTransactionType.CALL:
			case CoinTransactionType.DONATION:
			case CoinTransactionType.CASHOUT:
			case CoinTransactionType.PRODUCT_PURCHASE:
			case CoinTransactionType.LIVE_SUBSCRIPTION_FEE:
			case CoinTransactionType.CHANNEL_SUBSCRIPTION_FEE:
			case CoinTransactionType.TRANSFER:
			case CoinTransactionType.TRANSFER_CHARGE:
			case CoinTransactionType.CASHOUT_CHARGE:
			case CoinTransactionType.LOTTERY_PURCHASE:

				userId = coinLogDTO.getSenderId();
				transactionWithUserId = coinLogDTO.getRecipientId();
				direction = CoinConstants.TO;
				break;
			case CoinTransactionType.GIFT_CONVERSION:
				userId = coinLogDTO.getSenderId();
				transactionWithUserId = coinLogDTO.getRecipientId();
				direction = CoinConstants.FROM;
				// The gold validation does not check the percentage, so a percentage of zero or
				// below yields amount 0 instead of a division by zero.
				if(coinLogDTO.getGiftConversionPercentage() <= 0) {
					amount = 0;
				} else {
					amount = coinLogDTO.getCoinAmount() * (100 - coinLogDTO.getGiftConversionPercentage()) / coinLogDTO.getGiftConversionPercentage();
				}

				break;
			default:
				return null;
		}
		return new TransferDirection(userId, transactionWithUserId, direction, amount);
	}

    /**
     * Allows an amount of zero. Rejects unknown types, a page id below 1 for CALL or
     * LIVE_SUBSCRIPTION_FEE, and a GIFT_CONVERSION percentage below 1; that last check guarantees
     * a non-zero divisor in both conversion formulas.
     */
    private ReasonCode validateCoinLogDTO(CoinLogDTO coinLogDTO) {
        if (coinLogDTO == null || coinLogDTO.getCoinAmount() < 0
                || coinLogDTO.getTransactionType() < 1
                || getGenericTransactionType(coinLogDTO.getTransactionType()) < 1
                || (isPageIdApplicableForGift(coinLogDTO.getTransactionType()) && coinLogDTO.getPageId() < 1)
                || (coinLogDTO.getTransactionType() == CoinTransactionType.GIFT_CONVERSION && coinLogDTO.getGiftConversionPercentage() < 1)) {

            return ReasonCode.INVALID_INFORMATION;
        }
        return ReasonCode.NONE;
    }

	/**
	 * Checks only null, a negative amount and a type below 1. Unknown types are caught later, when
	 * getVariableFieldValuesForCoinTransactionSummaryGold returns null.
	 */
	private ReasonCode validateGoldCoinLogDTO(GoldCoinLogDTO coinLogDTO) {
		if (coinLogDTO == null || coinLogDTO.getCoinAmount() < 0 || coinLogDTO.getTransactionType() < 1){
			return ReasonCode.INVALID_INFORMATION;
		}
		return ReasonCode.NONE;
	}
    /**
     * The batch grows by type. A GIFT writes a recipient-side gift row (FROM), a recipient-side
     * transaction row (FROM) and a sender-side transaction row (TO) from the tuple. A non-gift
     * type such as DAILY_CHECK_IN writes only the tuple row.
     */
    public ReasonCode addCoinTransaction(CoinLogDTO coinLogDTO) {
        if (validateCoinLogDTO(coinLogDTO) != ReasonCode.NONE) {
            return ReasonCode.INVALID_INFORMATION;
        }
        try {
            UUID logId = UUIDs.timeBased();
            long time = System.currentTimeMillis();
            int transactionType = coinLogDTO.getTransactionType();
            int genericTransactionType = getGenericTransactionType(transactionType);
            BatchStatement batch = new BatchStatement();
            if (transactionType == CoinTransactionType.GIFT_CONVERSION) {
                batch.add(coinStmt.insertGiftTransactionSummary.bind(
                        coinLogDTO.getSenderId(),
                        coinLogDTO.getRecipientId(),
                        time,
                        logId,
                        coinLogDTO.getCoinAmount() * 100 / coinLogDTO.getGiftConversionPercentage(),
                        transactionType,
                        CoinConstants.TO));

                // This row gets its own fresh UUID, so it stays separate from the tuple row
                // written at logId. With amount 80 at 80 percent the batch holds a gift row of 100
                // (TO), this transaction row of 100 (TO) and a tuple row of 20 (FROM).
                batch.add(coinStmt.insertCoinTransactionSummary.bind(
                        coinLogDTO.getSenderId(),
                        coinLogDTO.getRecipientId(),
                        time,
                        UUIDs.timeBased(),
                        CoinConstants.TO,
                        coinLogDTO.getCoinAmount() * 100 / coinLogDTO.getGiftConversionPercentage(),
                        transactionType));

            } else if (transactionType == CoinTransactionType.CHANNEL_SUBSCRIPTION_FEE) {
                if (coinLogDTO.getChannelId() == null) {
                    return ReasonCode.INVALID_INFORMATION;
                }
                batch.add(coinStmt.updateChannelIdInCoinGiftSummary.bind(
                        coinLogDTO.getChannelId(), coinLogDTO.getRecipientId(), logId));
                batch.add(coinStmt.updateChannelIdInCoinTransactionSummary.bind(
                        coinLogDTO.getChannelId(), coinLogDTO.getSenderId(), logId));
                // The channel id also goes on the recipient's transaction summary row, so both
                // parties' rows carry it.
                batch.add(coinStmt.updateChannelIdInCoinTransactionSummary.bind(
                        coinLogDTO.getChannelId(), coinLogDTO.getRecipientId(), logId));
            }

            // The page id was already checked in validateCoinLogDTO, so no further check is needed
            // here.
            if (isPageIdApplicableForGift(transactionType)) {
                batch.add(coinStmt.updatePageIdInCoinTransactionSummary.bind(
                        coinLogDTO.getPageId(), (genericTransactionType == GenericCoinTransactionType.GIFT_TRANSACTION ? coinLogDTO.getSenderId() : coinLogDTO.getRecipientId()), logId));
            }

            // Adds recipient-side gift and transaction rows with the full amount and direction
            // FROM. The sender-side row comes from the tuple below.
            if (genericTransactionType == GenericCoinTransactionType.GIFT_TRANSACTION) {
                batch.add(coinStmt.insertGiftTransactionSummary.bind(
                        coinLogDTO.getRecipientId(),
                        coinLogDTO.getSenderId(),
                        time,
                        logId,
                        coinLogDTO.getCoinAmount(),
                        transactionType,
                        CoinConstants.FROM));

                batch.add(coinStmt.insertCoinTransactionSummary.bind(
                        coinLogDTO.getRecipientId(),
                        coinLogDTO.getSenderId(),
                        time,
                        logId,
                        CoinConstants.FROM,
                        coinLogDTO.getCoinAmount(),
                        transactionType));
            }

            // Types the tuple mapping does not list make this method return INVALID_INFORMATION
            // here, after validation has passed. The queued batch is then discarded unexecuted.
            long[] tup = getVariableFieldValuesForCoinTransactionSummary(coinLogDTO);
            if (tup == null) {
                return ReasonCode.INVALID_INFORMATION;
            }

            // The tuple supplies owner, counterparty, direction and amount. For GIFT_CONVERSION
            // the amount is the remainder rather than the coin amount.
            batch.add(coinStmt.insertCoinTransactionSummary.bind(
                    tup[0],
                    tup[1],
                    time,
                    logId,
                    (int) tup[2],
                    (int) tup[3],
                    transactionType));

            session.execute(batch);
            return ReasonCode.NONE;

        } catch (Exception e) {
            LOGGER.error("", e);

        }
        return ReasonCode.EXCEPTION_OCCURED;
    }

	/**
	 * Scales the amount by 100/percentage in floats: percentage 80 and amount 40 give 40 * 1.25 =
	 * 50.0. A percentage of zero or below returns 0.
	 */
	private float giftConversionAmt(float giftConversionPercentage, float amount) {
		float amt = 0;
		if(giftConversionPercentage > 0) {
			amt = amount * (100.0f / giftConversionPercentage);
		}
		return amt;
	}

	/**
	 * Follows the same batch layout as addCoinTransaction, using the Gold statements and float
	 * amounts. Validation is lighter, and a missing page id is not rejected for CALL or
	 * LIVE_SUBSCRIPTION_FEE.
	 */
	public ReasonCode addGoldCoinTransaction(GoldCoinLogDTO coinLogDTO) {
		if (validateGoldCoinLogDTO(coinLogDTO) != ReasonCode.NONE) {
			return ReasonCode.INVALID_INFORMATION;
		}
		try {
			UUID logId = UUIDs.timeBased();
			long time = System.currentTimeMillis();
			int transactionType = coinLogDTO.getTransactionType();
			// Validation does not check the type group, so this can be -1. In that case neither
			// gift block runs, and the null TransferDirection below ends the call with
			// INVALID_INFORMATION.
			int genericTransactionType = getGenericTransactionType(transactionType);
			BatchStatement batch = new BatchStatement();
			if (transactionType == CoinTransactionType.GIFT_CONVERSION) {
				batch.add(coinStmt.insertGiftTransactionSummaryGold.bind(
						coinLogDTO.getSenderId(),
						coinLogDTO.getRecipientId(),
						time,
						logId,
						giftConversionAmt(coinLogDTO.getGiftConversionPercentage(), coinLogDTO.getCoinAmount()),
						transactionType,
						CoinConstants.TO));

				batch.add(coinStmt.insertCoinTransactionSummaryGold.bind(
						coinLogDTO.getSenderId(),
						coinLogDTO.getRecipientId(),
						time,
						UUIDs.timeBased(),
						CoinConstants.TO,
						giftConversionAmt(coinLogDTO.getGiftConversionPercentage(), coinLogDTO.getCoinAmount()),
						transactionType));

			} else if (transactionType == CoinTransactionType.CHANNEL_SUBSCRIPTION_FEE) {
				if (coinLogDTO.getChannelId() == null) {
					return ReasonCode.INVALID_INFORMATION;
				}
				batch.add(coinStmt.updateChannelIdInCoinGiftSummaryGold.bind(
						coinLogDTO.getChannelId(), coinLogDTO.getRecipientId(), logId));
				batch.add(coinStmt.updateChannelIdInCoinTransactionSummaryGold.bind(
						coinLogDTO.getChannelId(), coinLogDTO.getSenderId(), logId));
				batch.add(coinStmt.updateChannelIdInCoinTransactionSummaryGold.bind(
						coinLogDTO.getChannelId(), coinLogDTO.getRecipientId(), logId));
			}

			if (isPageIdApplicableForGift(transactionType)) {
				batch.add(coinStmt.updatePageIdInCoinTransactionSummaryGold.bind(
						coinLogDTO.getPageId(), (genericTransactionType == GenericCoinTransactionType.GIFT_TRANSACTION ? coinLogDTO.getSenderId() : coinLogDTO.getRecipientId()), logId));
			}

			if (genericTransactionType == GenericCoinTransactionType.GIFT_TRANSACTION) {
				batch.add(coinStmt.insertGiftTransactionSummaryGold.bind(
						coinLogDTO.getRecipientId(),
						coinLogDTO.getSenderId(),
						time,
						logId,
						coinLogDTO.getCoinAmount(),
						transactionType,
						CoinConstants.FROM));

				batch.add(coinStmt.insertCoinTransactionSummaryGold.bind(
						coinLogDTO.getRecipientId(),
						coinLogDTO.getSenderId(),
						time,
						logId,
						CoinConstants.FROM,
						coinLogDTO.getCoinAmount(),
						transactionType));
			}
			// Types not mapped by the gold switch return null here, and the batch built so far is
			// discarded.
			TransferDirection td = getVariableFieldValuesForCoinTransactionSummaryGold(coinLogDTO);
			if (td == null) {
				return ReasonCode.INVALID_INFORMATION;
			}

			batch.add(coinStmt.insertCoinTransactionSummaryGold.bind(
					td.getUserId(),
					td.getTransactionWithUserId(),
					time,
					logId,
					td.getDirection(),
					td.getAmount(),
					transactionType));

			session.execute(batch);
			return ReasonCode.NONE;

		} catch (Exception e) {
			LOGGER.error("", e);

		}
		return ReasonCode.EXCEPTION_OCCURED;
	}

    /**
     * Only GIFT, CALL and GIFT_CONVERSION set the flag. For every other type the DTO keeps
     * whatever isGift value it was created with.
     */
    private void setIsGift(CoinLogDTO dto) {
        switch (dto.getTransactionType()) {
            case CoinTransactionType.GIFT:
            case CoinTransactionType.CALL:
                dto.setIsGift(dto.getToOrFrom() == CoinConstants.FROM);
                break;
            case CoinTransactionType.GIFT_CONVERSION:
                dto.setIsGift(dto.getToOrFrom() == CoinConstants.TO);
                break;
        }
    }

    private void setIsGiftGold(GoldCoinLogDTO dto) {
        switch (dto.getTransactionType()) {
            case CoinTransactionType.GIFT:
            case CoinTransactionType.CALL:
                dto.setIsGift(dto.getToOrFrom() == CoinConstants.FROM);
                break;
            case CoinTransactionType.GIFT_CONVERSION:
                dto.setIsGift(dto.getToOrFrom() == CoinConstants.TO);
                break;
        }
    }

    /**
     * A userId below 1 returns an empty list without a query. The limit is passed to the query as
     * given.
     */
    public List<CoinLogDTO> getCoinTransaction(long userId, UUID pivotLogId, boolean isGift, int scrollDir, int limit) {
        if (userId < 1) {
            return Collections.emptyList();
        }
        try {
            // A null pivot becomes a time-based UUID for the current moment, so the first page is
            // read relative to now.
            pivotLogId = pivotLogId == null ? UUIDs.timeBased() : pivotLogId;
            ResultSet res;
            // Any scrollDir other than SCROLL_UP selects the Down query.
            if (isGift) {
                res = scrollDir == CoinConstants.SCROLL_UP
                        ? session.execute(coinStmt.getCoinGiftSummaryUp.bind(
                                userId, pivotLogId, limit))
                        : session.execute(coinStmt.getCoinGiftSummaryDown.bind(
                                userId, pivotLogId, limit));
            } else {             
                res = scrollDir == CoinConstants.SCROLL_UP
                        ? session.execute(coinStmt.getCoinTransactionSummaryUp.bind(
                                userId, pivotLogId, limit))
                        : session.execute(coinStmt.getCoinTransactionSummaryDown.bind(
                                userId, pivotLogId, limit));
            }
            List<CoinLogDTO> logList = new ArrayList<>();
            CoinLogDTO logDTO;
            // The owner id comes from the argument rather than the row. The channelid column is
            // read only for the transaction summary, because the gift query result is not read for
            // it.
            for (Row row : res) {
                logDTO = new CoinLogDTO();
                logDTO.setUserId(userId);
                logDTO.setTransactionWithUserId(row.getLong("transactionwith"));
                logDTO.setTransactionDate(row.getLong("transactiondate"));
                logDTO.setLogId(row.getUUID("logid"));
                logDTO.setCoinAmount(row.getInt("amount"));
                logDTO.setToOrFrom(row.getInt("direction"));
                logDTO.setTransactionType(row.getInt("transactiontype"));
                logDTO.setPageId(row.getLong("pageid"));
                if (!isGift) {
                    logDTO.setChannelId(row.getUUID("channelid"));
                }
                setIsGift(logDTO);
                logList.add(logDTO);
            }
            return logList;
        } catch (Exception e) {
            // Failures return an empty list, the same as a page with no rows.
            LOGGER.error("", e);
        }
        return Collections.emptyList();
    }

	/**
	 * Same flow as getCoinTransaction, but over the Gold queries, with the amount read as a float
	 * and the method name used as the log message.
	 */
	public List<GoldCoinLogDTO> getGoldCoinTransaction(long userId, UUID pivotLogId, boolean isGift, int scrollDir, int limit) {
		if (userId < 1) {
			return Collections.emptyList();
		}
		try {
			pivotLogId = pivotLogId == null ? UUIDs.timeBased() : pivotLogId;
			ResultSet res;
			if (isGift) {
				res = scrollDir == CoinConstants.SCROLL_UP
						? session.execute(coinStmt.getGoldCoinGiftSummaryUp.bind(
						userId, pivotLogId, limit))
						: session.execute(coinStmt.getGoldCoinGiftSummaryDown.bind(
						userId, pivotLogId, limit));
			} else {
				res = scrollDir == CoinConstants.SCROLL_UP
						? session.execute(coinStmt.getGoldCoinTransactionSummaryUp.bind(
						userId, pivotLogId, limit))
						: session.execute(coinStmt.getGoldCoinTransactionSummaryDown.bind(
						userId, pivotLogId, limit));
			}
			List<GoldCoinLogDTO> logList = new ArrayList<>();
			GoldCoinLogDTO logDTO;
			for (Row row : res) {
				logDTO = new GoldCoinLogDTO();
				logDTO.setUserId(userId);
				logDTO.setTransactionWithUserId(row.getLong("transactionwith"));
				logDTO.setTransactionDate(row.getLong("transactiondate"));
				logDTO.setLogId(row.getUUID("logid"));
				logDTO.setCoinAmount(row.getFloat("amount"));
				logDTO.setToOrFrom(row.getInt("direction"));
				logDTO.setTransactionType(row.getInt("transactiontype"));
				logDTO.setPageId(row.getLong("pageid"));
				if (!isGift) {
					logDTO.setChannelId(row.getUUID("channelid"));
				}
				setIsGiftGold(logDTO);
				logList.add(logDTO);
			}
			return logList;
		} catch (Exception e) {
			LOGGER.error("getGoldCoinTransaction", e);
		}
		return Collections.emptyList();
	}
}
