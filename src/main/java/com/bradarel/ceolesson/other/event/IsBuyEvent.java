package com.bradarel.ceolesson.other.event;

/*
描述:
课程购买状态的事件, isBuy 为服务器返回的 is_buy ("1" 已购买)
*/
public class IsBuyEvent {

    private String isBuy;

    public IsBuyEvent(String isBuy) {
        this.isBuy = isBuy;
    }

    public String getIsBuy() {
        return isBuy;
    }
}
