// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSecureCardResponse;
import com.elvevo.core.CoreSignature;

import java.util.HashMap;

public interface CoreAPISaleListener {
    void onSaleResponse(CoreSaleResponse saleResponse);

    void onSignatureRequired(CoreSignature signature);

    void onOfflineSaleRequest(CoreSale coreSale);

    void onRequestSetAmount(CoreSale coreSale);

    void onGiftCardDataReturned(HashMap<String, String> giftCardData);

    void onSecureCardResponse(CoreSecureCardResponse secureCardResponse);
}
