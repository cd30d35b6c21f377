// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreTransactions;

public interface CoreAPIReportingListener {
    void onTransactionListResponse(CoreTransactions coreTransactions);

    void onRequestCloseBatchResponse(CoreCloseBatchResponse coreCloseBatchResponse);
}
