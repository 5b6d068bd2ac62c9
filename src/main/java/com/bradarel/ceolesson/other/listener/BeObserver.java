/*
 * Wraps one login listener and forwards success or failure to it; ObserverLogin calls these update
 * methods.
 */
package com.bradarel.ceolesson.other.listener;

public class BeObserver {
    IOnLoginListener iOnLoginListener;

    public BeObserver(IOnLoginListener iOnLoginListener) {
        this.iOnLoginListener=iOnLoginListener;
    }
    //定义一个方法用于更新
    public void  updateDataSuss(){
        // Unlike the failure path, there is no null check, so a null listener throws
        // NullPointerException here.
        iOnLoginListener.loginSuss();
    }
    public void  updateDataFail(){
        if(iOnLoginListener!=null){
            iOnLoginListener.loginFail();
        }

    }
    //定义一个接口
    public interface IOnLoginListener {
        //定义一个方法用于更新
        public void  loginSuss();
        public void  loginFail();
    }
}
