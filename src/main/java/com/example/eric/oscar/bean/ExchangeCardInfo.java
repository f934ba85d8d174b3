/*
 * Holds one exchange row; only amount changes after construction.
 */
package com.example.eric.oscar.bean;

/** A row of the gift-card exchange list: icon, face value, its stock entry, count left and the amount chosen. */
public class ExchangeCardInfo {
    private int exchangeIcon;
    /**
     * Text that is parsed as a double when row totals are computed.
     */
    private String moneyNum;
    private GetExchangeInfo addNums;
    /**
     * Text that is parsed as an int to bound the row's stepper.
     */
    private String shengyuNum;
    /**
     * Starts at 0 because the constructor doesn't take it, and only the adapter's stepper listener
     * changes it.
     */
    private int amount;

    public ExchangeCardInfo(int exchangeIcon, String moneyNum, GetExchangeInfo addNums, String shengyuNum) {
        this.exchangeIcon = exchangeIcon;
        this.moneyNum = moneyNum;
        this.addNums = addNums;
        this.shengyuNum = shengyuNum;
    }

    public int getExchangeIcon() {
        return exchangeIcon;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public GetExchangeInfo getAddNums() {
        return addNums;
    }

    public String getShengyuNum() {
        return shengyuNum;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
