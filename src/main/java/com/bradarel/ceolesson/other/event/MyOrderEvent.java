package com.bradarel.ceolesson.other.event;

/*
描述:
关于我的订单的事件
*/
public class MyOrderEvent {
}
