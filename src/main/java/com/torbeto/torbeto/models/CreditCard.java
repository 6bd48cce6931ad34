/*
 * Holds one saved card as fields the parser sets through setters. The card type starts at -1,
 * which is none of the documented type values, so an unset type can be told apart from a real one.
 * The discount amount starts as Money.noValue() rather than null. The active flag can only be
 * raised, never cleared.
 */
package com.torbeto.torbeto.models;

/**
 * A saved card of the member: masked number, gateway account number, type (1 visa, 2 mastercard,
 * 3 amex), discount (type 0 value, 1 percent) and LiveUp benefit.
 */
public class CreditCard extends BaseModel {
    private String cardNumber, accountNumber, cardName;
    /**
     * cardType starts at -1 so a card whose type was never parsed matches none of the values 1 to
     * 3; discountType starts at 0.
     */
    private int cardType = -1, discountType;
    /**
     * Starts as Money.noValue() so getDiscountAmount never returns null unless null is passed to
     * the setter.
     */
    private Money discountAmount = Money.noValue();
    private boolean active;
    /**
     * Null until the parser sets a benefit.
     */
    private CreditCardBenefit creditCardBenefit;

    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public String getAccountNumber() { return accountNumber; }
    public void setAccountNumber(String accountNumber) { this.accountNumber = accountNumber; }
    public String getCardName() { return cardName; }
    public void setCardName(String cardName) { this.cardName = cardName; }
    public int getCardType() { return cardType; }
    public void setCardType(int cardType) { this.cardType = cardType; }
    public int getDiscountType() { return discountType; }
    public void setDiscountType(int discountType) { this.discountType = discountType; }
    public Money getDiscountAmount() { return discountAmount; }
    public void setDiscountAmount(Money discountAmount) { this.discountAmount = discountAmount; }
    public boolean isActive() { return active; }
    /**
     * Takes no argument and only sets true; there is no way back to false, so once marked a card
     * stays active for the life of this object.
     */
    public void setActive() { this.active = true; }
    public CreditCardBenefit getCreditCardBenefit() { return creditCardBenefit; }
    public void setCreditCardBenefit(CreditCardBenefit benefit) { this.creditCardBenefit = benefit; }
}
