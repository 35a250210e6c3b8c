package com.oblalio.view;

/**
 * Pull-to-refresh listener of the screens; SwipeRefreshLayout calls its onRefresh().
 */
public interface RefreshListener extends OnRefreshListener {

}
