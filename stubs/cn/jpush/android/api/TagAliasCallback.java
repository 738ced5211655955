package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush SDK (outside code not served here): the answer to setting an alias;
 * code 0 is success.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
