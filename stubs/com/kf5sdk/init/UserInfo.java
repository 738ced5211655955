package com.kf5sdk.init;

/**
 * Stand-in for the KF5 customer service SDK (outside code not served here): the user the
 * customer service knows the app's user as.
 */
public class UserInfo {
    public String name;
    public String phone;
}
