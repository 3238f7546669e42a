/*
 * Holds app-wide flags and login-related identifier strings, plus a click throttle shared through
 * the class lock.
 */
package com.bravara.redpacket.appdefine;

public class AppConstants {

    public final static boolean DEBUG = false;
    public static String PASSPORT = "";
    public static String LoginResult = "com.bravara.redpacket.LoginResult";
    public static String LoginSuccess = "com.bravara.redpacket.LoginSuccess";
    public static String LoginCancel = "com.bravara.redpacket.LoginCancel";
    public static String LoginAction = "com.bravara.redpacket.LoginAction";

    private static long lastClickTime;

    /**
     * Returns true when called under 500 ms after the last accepted call; only accepted calls
     * update lastClickTime, so with one accepted at 1000 ms a call at 1300 is rejected and one at
     * 1600 accepted.
     */
    public synchronized static boolean isFastClick(){
        boolean flag = false;
        long currentTime = System.currentTimeMillis();
        if(currentTime - lastClickTime < 500){
            flag = true;
        }else{
            lastClickTime = currentTime;
            flag = false;
        }
        return flag;
    }

}
