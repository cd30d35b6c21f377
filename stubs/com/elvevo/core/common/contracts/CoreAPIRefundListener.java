// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreRefundResponse;

public interface CoreAPIRefundListener {
    void onRefundResponse(CoreRefundResponse response);
}
