/*
 * Holds one x,y point of a signature as floats, which Jackson creates from JSON.
 */
package com.elvevo.middleware.messages;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class WSSignatureData implements Serializable {
    private float x;
    private float y;

    /**
     * Both coordinates are primitives and required, so a missing key fails deserialization instead
     * of quietly defaulting to zero.
     */
    @JsonCreator
    public WSSignatureData(@JsonProperty(value = "x", required = true) float x,
                           @JsonProperty(value = "y", required = true) float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
