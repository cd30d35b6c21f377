// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreSettings;

public interface CoreAPISettingsListener {
    void onSettingsRetrieved(CoreSettings settings);

    void onLoginUrlRetrieved(String loginUrl);
}
