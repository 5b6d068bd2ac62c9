/*
 * Exposes the brainEnter request as a stream that OiCommonCompose schedules and unwraps into
 * completion or error.
 */
package com.bradarel.ceolesson.other.utils;

import io.reactivex.Observable;

public class OiApiWrapper extends OiRetrofitUtil {
    public Observable<Void> isBrainEnter(String user_id) {
        return getService()
                .brainEnter(user_id)
                .compose(new OiCommonCompose<>());
    }
}
