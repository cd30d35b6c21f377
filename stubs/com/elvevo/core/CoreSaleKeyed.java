// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core;

import java.math.BigDecimal;

public class CoreSaleKeyed extends CoreSale {
    public CoreSaleKeyed(BigDecimal amount) {
        super(amount);
    }
}
