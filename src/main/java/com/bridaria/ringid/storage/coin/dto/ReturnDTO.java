/*
 * Bundles a result of a list of CoinSaleOrderDTO, an int count and a ReasonCode, each stored and
 * returned directly.
 */
package com.bridaria.ringid.storage.coin.dto;

import com.bridaria.ringid.storage.coin.util.ReasonCode;

import java.util.List;

public class ReturnDTO {

    /**
     * The getter returns the same list the setter stored, not a copy, and count is set separately,
     * so it need not equal the list size.
     */
    private List<CoinSaleOrderDTO> coinSaleOrders;
    private int count;
    private ReasonCode reasonCode;

    public ReasonCode getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(ReasonCode reasonCode) {
        this.reasonCode = reasonCode;
    }

    public List<CoinSaleOrderDTO> getCoinSaleOrders() {
        return coinSaleOrders;
    }

    public void setCoinSaleOrders(List<CoinSaleOrderDTO> coinSaleOrders) {
        this.coinSaleOrders = coinSaleOrders;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
