package com.bradarel.ceolesson.other.event;

/*
描述:
关于登陆的事件
*/
public class LoginEvent {
}
