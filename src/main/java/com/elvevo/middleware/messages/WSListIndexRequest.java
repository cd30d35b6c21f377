/*
 * Request carrying a single integer index, which Jackson builds from JSON.
 */
package com.elvevo.middleware.messages;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class WSListIndexRequest implements Serializable {

    private Integer index;

    /**
     * Required only means the key must appear. A JSON null still arrives here, so getIndex may
     * return null.
     */
    @JsonCreator
    public WSListIndexRequest(@JsonProperty(value = "index", required = true) Integer index) {
        this.index = index;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }
}
