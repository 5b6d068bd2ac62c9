package com.bradarel.ceolesson.other.event;

/*
描述:
关于我的余额的事件
*/
public class MyBalanceEvent {
}
