/*
 * Value holder for one transfer between two users: the user, the counterparty, an int direction
 * and a float amount. All four are set only by the constructor and read through getters.
 */
package com.bridaria.ringid.storage.coin.dao;

class TransferDirection {

    private long userId;
    private long transactionWithUserId;
    private int direction;
    private float amount;

    public TransferDirection(long userId, long transactionWithUserId, int direction, float amount) {
        this.userId = userId;
        this.transactionWithUserId = transactionWithUserId;
        this.direction = direction;
        this.amount = amount;
    }

    public long getUserId() {
        return userId;
    }

    public long getTransactionWithUserId() {
        return transactionWithUserId;
    }

    public int getDirection() {
        return direction;
    }

    public float getAmount() {
        return amount;
    }

}
