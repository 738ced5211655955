package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK (outside code not served here): the outcome of a platform action.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
