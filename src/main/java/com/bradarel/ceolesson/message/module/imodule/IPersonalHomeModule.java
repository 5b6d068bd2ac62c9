/*
 * Contract for refreshing a personal home page from a url, reporting through
 * OnRefreshMessageListener.
 */
package com.bradarel.ceolesson.message.module.imodule;

import com.bradarel.ceolesson.message.listener.OnRefreshMessageListener;

public interface IPersonalHomeModule {
    public void refreshMessage (String url, OnRefreshMessageListener onRefreshMessageListener);
}
