/*
 * Holds a bound card's number as text, such as "6688000000000001" in the card-list test.
 */
package com.example.eric.oscar.bean;

/** One of the user's bound cards. */
public class OscarBean {
    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
