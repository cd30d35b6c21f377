/*
 * Wraps a WSCoreSale together with a confirmation flag, bound from the required JSON keys sale and
 * confirmation; it only stores the two values.
 */
package com.elvevo.middleware.messages;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.elvevo.middleware.models.WSCoreSale;

import java.io.Serializable;

public class WSSubmitAmountRequest implements Serializable {

        /**
         * Read from the JSON key sale, not wsCoreSale.
         */
        private WSCoreSale wsCoreSale;
        /**
         * Primitive, so it holds only true or false and never null.
         */
        private boolean confirmation;

        @JsonCreator
        public WSSubmitAmountRequest(@JsonProperty(value = "sale",required = true) WSCoreSale wsCoreSale,
                                           @JsonProperty(value = "confirmation",required = true) boolean confirmation){
            this.wsCoreSale = wsCoreSale;
            this.confirmation = confirmation;
        }

    public WSCoreSale getWsCoreSale() {
        return wsCoreSale;
    }

    public void setWsCoreSale(WSCoreSale wsCoreSale) {
        this.wsCoreSale = wsCoreSale;
    }

    public boolean getConfirmation() {
        return confirmation;
    }

    public void setConfirmation(boolean confirmation) {
        this.confirmation = confirmation;
    }
}
