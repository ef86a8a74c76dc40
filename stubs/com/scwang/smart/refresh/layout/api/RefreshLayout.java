// Stands in for com.scwang.smart.refresh.layout.api.RefreshLayout (SmartRefreshLayout, served by no
// registry in an androidx build): what a pull-to-refresh layout offers its users.
package com.scwang.smart.refresh.layout.api;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    /** Whether pulling down starts a refresh. */
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Ends the refresh under way delayed milliseconds from now, and the header closes. */
    RefreshLayout finishRefresh(int delayed);
}
