// Stands in for com.scwang.smart.refresh.layout.listener.OnRefreshListener (SmartRefreshLayout,
// served by no registry in an androidx build): told when a pull has started a refresh.
package com.scwang.smart.refresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
