/*
 * Describes a filter for listing transactions: a required state and page size, plus an optional
 * date range. Jackson builds it through the annotated constructor and reads both dates as strings
 * in a day-month-year pattern. The class itself checks neither the order of the two dates nor the
 * sign of the page size.
 */
package com.elvevo.middleware.messages;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;
import com.elvevo.core.common.enums.CoreTransactionState;

import java.io.Serializable;
import java.time.LocalDate;

public class WSTransactionListFilterRequest implements Serializable {


    private CoreTransactionState state;

    /**
     * Two-digit day, two-digit month and four-digit year, joined by hyphens; text in any other
     * shape fails to parse.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd-MM-yyyy")
    @JsonPropertyDescription("Start date with format dd-MM-yyyy")
    private LocalDate startDate;

    /**
     * Uses the same pattern as startDate, and is null when the JSON leaves it out.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd-MM-yyyy")
    @JsonPropertyDescription("End date with format dd-MM-yyyy")
    private LocalDate endDate;

    /**
     * Boxed; the constructor declares it required, yet the setter still accepts null.
     */
    private Integer resultsPerPage;

    @JsonCreator
    public WSTransactionListFilterRequest(@JsonProperty(value = "state", required = true) CoreTransactionState state,
                                          @JsonProperty("startDate") LocalDate startDate,
                                          @JsonProperty("endDate") LocalDate endDate,
                                          @JsonProperty(value = "resultsPerPage", required = true) Integer resultsPerPage){
        this.state = state;
        this.startDate = startDate;
        this.endDate = endDate;
        this.resultsPerPage = resultsPerPage;
    }


    public CoreTransactionState getState() {
        return state;
    }

    public void setState(CoreTransactionState state) {
        this.state = state;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public void setStartDate(LocalDate startDate) {
        this.startDate = startDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public void setEndDate(LocalDate endDate) {
        this.endDate = endDate;
    }

    public Integer getResultsPerPage() {
        return resultsPerPage;
    }

    public void setResultsPerPage(Integer resultsPerPage) {
        this.resultsPerPage = resultsPerPage;
    }
}
