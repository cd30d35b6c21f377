// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core;

import java.math.BigDecimal;

public class CoreSaleTrack extends CoreSale {
    public CoreSaleTrack(BigDecimal amount) {
        super(amount);
    }
}
