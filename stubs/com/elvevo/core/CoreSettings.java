// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core;

import com.elvevo.core.common.enums.Currency;

/**
 * The settings that the gateway holds for a terminal.
 */
public class CoreSettings {
    private final Currency currency;

    public CoreSettings(Currency currency) {
        this.currency = currency;
    }

    public Currency getCurrency() {
        return currency;
    }
}
