/*
 * Rebuilds a UserLeaveMsg from the JSON string in the intent, lists its messages as timestamped
 * text views, and sends a reply through CommentApi. On a successful reply it posts "true" under
 * the EventBus tag "refreshMsg" and closes the screen.
 */
package com.valvivik.hjcfk.comment.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.comment.api.CommentApi;
import com.valvivik.hjcfk.comment.model.UserLeaveMsg;
import com.valvivik.hjcfk.util.DateUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * 留言详情：显示饭友的留言记录，并回复留言
 * 参数：UserLeaveMsg（JSON字符串）
 */
public class LeaveMsgDetailsActivity extends BaseActivity {

    private UserLeaveMsg mUserLeaveMsg;
    private LinearLayout mContentLL;
    private EditText mReplyET;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavemsg_details);
        // Everything below reads mUserLeaveMsg, so the intent must carry a parseable
        // "UserLeaveMsg" extra.
        mUserLeaveMsg = JSONUtil.json2Object(getIntent().getStringExtra("UserLeaveMsg"), UserLeaveMsg.class);

        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("留言详情");
        mMyTitleLayout.setEditBtnVisible(false);
        mContentLL = (LinearLayout) findViewById(R.id.ll_content);
        mReplyET = (EditText) findViewById(R.id.et_reply);
        // The activity itself is the click listener, and onClick routes btn_send to the reply.
        findViewById(R.id.btn_send).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_nickname)).setText(mUserLeaveMsg.nickName + "（下单" + mUserLeaveMsg.eatNum + "次）");
        // A non-empty content list is shown in its own order; the single leaveTime and
        // leaveMessage pair is shown only when that list is null or empty.
        if (mUserLeaveMsg.content != null && !mUserLeaveMsg.content.isEmpty()) {
            for (UserLeaveMsg.ContentBean bean : mUserLeaveMsg.content) {
                addMessage(bean.createTime, bean.message);
            }
        } else {
            addMessage(mUserLeaveMsg.leaveTime, mUserLeaveMsg.leaveMessage);
        }
    }

    /**
     * Each entry is appended below the previous one, with 20px of top padding, the time formatted
     * by DateUtil.dateFormat2 on the first line and the message on the next.
     */
    private void addMessage(long time, String message) {
        TextView tv = new TextView(this);
        tv.setPadding(0, 20, 0, 0);
        tv.setText(DateUtil.dateFormat2(time) + "\n" + message);
        mContentLL.addView(tv);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            doTaskReply();
        }
    }

    /**
     * 回复留言
     */
    private void doTaskReply() {
        String reply = mReplyET.getText().toString().trim();
        // The text is trimmed first, so a reply of only spaces shows the prompt and sends nothing.
        if (TextUtils.isEmpty(reply)) {
            toast("请输入回复内容");
        } else if (checkNetWork()) {
            showProgressDialog(false);
            HashMap<String, String> paramMap = new HashMap<>();
            // The reply is tied to the original message by messageId.
            paramMap.put("messageId", mUserLeaveMsg.messageId);
            paramMap.put("message", reply);
            CommentApi.replyLeaveMessage(paramMap, this);
        }
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        // Replies for other task ids are ignored here.
        if (taskId == CommentApi.task.replyLeaveMessage) {
            toast("回复成功");
            // 通知留言列表刷新，回到列表
            EventBus.getDefault().post("true", "refreshMsg");
            // The event is posted before the screen closes, so the list already has the refresh
            // request when it shows again.
            doFinish();
        }
    }
}
