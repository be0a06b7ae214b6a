/*
 * Carries query options as a mutable bean: an ordering code, a sort direction, a row limit, a
 * payment value and two pivot values. Each is set and read through plain accessors with no checks,
 * so when unset, limit reads 0 and isDesc reads false.
 */
package com.bridaria.ringid.storage.coin.dto;

public class InputDTO {

    private int orderBy;
    /**
     * Typed Object, so any value fits; a reader must cast it to the type it expects, and a wrong
     * cast fails with ClassCastException at the reader, not in setPivot.
     */
    private Object pivot;
    private int limit;
    private boolean isDesc;
    private int paymentVal;
    private long pivotTransactionId;

    public long getPivotTransactionId() {
        return pivotTransactionId;
    }

    public void setPivotTransactionId(long pivotTransactionId) {
        this.pivotTransactionId = pivotTransactionId;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public Object getPivot() {
        return pivot;
    }

    public void setPivot(Object pivot) {
        this.pivot = pivot;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean getIsDesc() {
        return isDesc;
    }

    public void setIsDesc(boolean isDesc) {
        this.isDesc = isDesc;
    }

    public int getPaymentVal() {
        return paymentVal;
    }

    public void setPaymentVal(int paymentVal) {
        this.paymentVal = paymentVal;
    }

}
