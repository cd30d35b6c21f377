// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core;

import java.util.ArrayList;

public class CoreTransactions {
    private final ArrayList<CoreTransactionSummary> transactionSummary;

    public CoreTransactions(ArrayList<CoreTransactionSummary> transactionSummary) {
        this.transactionSummary = transactionSummary;
    }

    public ArrayList<CoreTransactionSummary> getTransactionSummary() {
        return transactionSummary;
    }
}
