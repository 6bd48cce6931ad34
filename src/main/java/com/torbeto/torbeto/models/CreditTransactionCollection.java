/*
 * CreditTransactionCollection wraps a list of credit transactions. The list has no initializer, so
 * getTransactions returns null until setTransactions is called.
 */
package com.torbeto.torbeto.models;

import java.util.ArrayList;

public class CreditTransactionCollection extends BaseModel {

    private ArrayList<CreditTransaction> transactions;

    public ArrayList<CreditTransaction> getTransactions() {
        return transactions;
    }

    public void setTransactions(ArrayList<CreditTransaction> transactions) {
        this.transactions = transactions;
    }
}
