/*
 * Wraps six server endpoints as static calls that each post a parameter map through OkHttpHelp and
 * report back to the given HttpCallback. Each method pairs an integer from task with the path
 * string of the same name in api. The integer comes back as the callback's taskId, which is how a
 * caller such as a fragment's onSuccess tells the responses apart. The two nested classes must
 * therefore stay in step. Parameters always pass through HJCFKApi.createParamsMap before posting.
 */
package com.valvivik.hjcfk.comment.api;

import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.api.OkHttpHelp;
import com.valvivik.hjcfk.base.HttpCallback;

import java.util.HashMap;

public class CommentApi {

    private static final String TAG = "CommentApi";

    /**
     * Request ids 1801 to 1806, one per endpoint and all distinct. Callers switch on these values,
     * so changing one breaks any switch that matches it.
     */
    public static final class task {
        public static final int rgetUserCommentTab = 1801;
        public static final int rgetUserComment = 1802;
        public static final int rsendReply = 1803;
        public static final int leaveMessage = 1804;
        public static final int urgeOpenShopLog = 1805;
        public static final int replyLeaveMessage = 1806;

    }

    /**
     * Endpoint paths, each relative to whatever base OkHttpHelp posts to.
     */
    public static final class api {
        public static final String rgetUserCommentTab = "Kitchen/getCommentNum";    //评论数量
        public static final String rgetUserComment = "Comment/CommentList";    //评论列表
        public static final String rsendReply = "Comment/replyComment";   //回复评论
        public static final String leaveMessage = "Kitchen/leaveMessage";   //留言列表
        public static final String urgeOpenShopLog = "Kitchen/urgeOpenShopLog";   //催开店列表
        public static final String replyLeaveMessage = "Kitchen/replyLeaveMessage";   //回复留言
    }

    /**
     * Takes no caller parameters; the map comes only from createParamsMap().
     */
    public static void getUserCommentTab(HttpCallback httpResponse) {
        HashMap<String, String> params = HJCFKApi.createParamsMap();
        OkHttpHelp.post(task.rgetUserCommentTab, api.rgetUserCommentTab, params, httpResponse);
    }

    /**
     * The caller's map goes through createParamsMap(params) rather than being posted as given; the
     * same holds for the four methods below.
     */
    public static void getUserComments(HashMap<String, String> params, HttpCallback httpResponse) {
        OkHttpHelp.post(task.rgetUserComment, api.rgetUserComment, HJCFKApi.createParamsMap(params), httpResponse);
    }

    public static void sendReply(HashMap<String, String> params, HttpCallback httpResponse) {
        OkHttpHelp.post(task.rsendReply, api.rsendReply, HJCFKApi.createParamsMap(params), httpResponse);
    }

    public static void getLeaveMessageList(HashMap<String, String> params, HttpCallback httpResponse) {
        OkHttpHelp.post(task.leaveMessage, api.leaveMessage, HJCFKApi.createParamsMap(params), httpResponse);
    }

    public static void getUrgeOpenShopLogList(HashMap<String, String> params, HttpCallback httpResponse) {
        OkHttpHelp.post(task.urgeOpenShopLog, api.urgeOpenShopLog, HJCFKApi.createParamsMap(params), httpResponse);
    }

    public static void replyLeaveMessage(HashMap<String, String> params, HttpCallback httpResponse) {
        OkHttpHelp.post(task.replyLeaveMessage, api.replyLeaveMessage, HJCFKApi.createParamsMap(params), httpResponse);
    }
}
