// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core;

import com.elvevo.core.common.enums.CoreTransactionState;

/**
 * Which transactions to list: their state, the dates (dd-MM-yyyy, both included) and the page size.
 */
public class CoreTransactionFilter {
    private Integer resultsPerPage;
    private CoreTransactionState state;
    private String startDate;
    private String endDate;

    public Integer getResultsPerPage() {
        return resultsPerPage;
    }

    public void setResultsPerPage(Integer resultsPerPage) {
        this.resultsPerPage = resultsPerPage;
    }

    public CoreTransactionState getState() {
        return state;
    }

    public void setState(CoreTransactionState state) {
        this.state = state;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
