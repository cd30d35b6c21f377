// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core;

import com.elvevo.core.common.enums.Currency;
import com.elvevo.core.common.enums.TipType;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CoreUtil {
    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);

    private CoreUtil() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * The sale's amount, plus each tax's percentage of it, plus the tip (a fixed amount, or a percentage
     * of the amount), rounded to the currency's decimals.
     */
    public static String addUpAllAmounts(CoreSale sale, Currency currency) {
        BigDecimal amount = sale.getAmount();
        BigDecimal total = amount;
        for (CoreTax tax : sale.getTaxes()) {
            total = total.add(amount.multiply(tax.getPercentage()).divide(HUNDRED));
        }
        CoreTip tip = sale.getTip();
        if (tip != null) {
            total = total.add(tip.getTipType() == TipType.PERCENTAGE
                    ? amount.multiply(tip.getPercentage()).divide(HUNDRED)
                    : tip.getAmount());
        }
        return total.setScale(currency.getDecimals(), RoundingMode.HALF_UP).toPlainString();
    }
}
