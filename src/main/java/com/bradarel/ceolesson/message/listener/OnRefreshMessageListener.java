/*
 * Callback pair for a message refresh: a PersonalHomeBean on success, an error string on failure.
 */
package com.bradarel.ceolesson.message.listener;

import com.bradarel.ceolesson.message.bean.PersonalHomeBean;

public interface OnRefreshMessageListener {
    void refreshSuccess(PersonalHomeBean user);
    void refreshFailfure(String error);
}
