/*
 * Carries a face value and its count left, both kept as text.
 */
package com.example.eric.oscar.bean;

/** A gift-card face value and how many cards of it are left. */
public class GetExchangeInfo {
    private String cardFace;
    /**
     * Text, so a reader that needs a number must parse it.
     */
    private String cardCount;

    public String getCardFace() {
        return cardFace;
    }

    public void setCardFace(String cardFace) {
        this.cardFace = cardFace;
    }

    public String getCardCount() {
        return cardCount;
    }

    public void setCardCount(String cardCount) {
        this.cardCount = cardCount;
    }
}
