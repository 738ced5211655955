/*
 * Shows a banner and four audience rows for sending coupons to chosen user groups. initData
 * requests public info; the response arrives in onSuccess, which loads the banner image and keeps
 * its link in bannerUrl for later banner taps. Each row starts ChooseUserSendCouponActivity with a
 * "user_type" extra from "1" to "4". Bindings made in initView are released in onDestroyView.
 */
package com.valvivik.hjcfk.operation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseLazyLoadFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.operation.activity.ChooseUserSendCouponActivity;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.MarketInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.StringUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChooseUserTypeFragment extends BaseLazyLoadFragment {
    Unbinder unbinder;

    private ImageLoader mImageLoader = null;
    /**
     * mOptions is passed as a one-element array to UiUtil.initImageLoader, and its first slot
     * gives the display options used by displayImage in onSuccess.
     */
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
    /**
     * Stays null until a response carries a fixed-user ticket entry, so a banner tap before that
     * does nothing.
     */
    private String bannerUrl;

    @BindView(R.id.banner_image)
    ImageView bannerImage;
    @BindView(R.id.rl_user_forget)
    RelativeLayout rlUserForget;
    @BindView(R.id.rl_user_focus)
    RelativeLayout rlUserFocus;
    @BindView(R.id.rl_user_most)
    RelativeLayout rlUserMost;
    @BindView(R.id.rl_user_self)
    RelativeLayout rlUserSelf;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_usertype, container, false);
        unbinder = ButterKnife.bind(this, view);

        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, R.drawable.ic_selfoperatebanner);

        return view;
    }

    @Override
    public void initData() {
        requestInfo();
    }

    /**
     * The reply comes back through onSuccess with a task id; only OperationApi.task.getMarketInfo
     * is handled there.
     */
    private void requestInfo(){
        //请求广告信息
        OperationApi.getPublicInfo(this);
    }


    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        // The progress dialog is hidden for every task id, before the switch looks at which
        // request finished.
        UiManager.hideProgressDialog(mMyProgressDialog);

        switch (taskId) {
            case OperationApi.task.getMarketInfo: {
                String data = message.getResult();
                MarketInfo marketInfo = JSONUtil.json2Object(data, MarketInfo.class);
                // Both the parsed object and its fixed-user entry must be present; otherwise
                // neither the banner image nor bannerUrl changes.
                if(marketInfo!=null && marketInfo.getSendTicketToFixedUser()!=null) {
                    mImageLoader.displayImage(marketInfo.getSendTicketToFixedUser().getImage(), bannerImage, mOptions[0]);
                    bannerUrl = marketInfo.getSendTicketToFixedUser().getUrl();
                }
                break;
            }
        }
    }

    @OnClick({R.id.banner_image, R.id.rl_user_forget, R.id.rl_user_focus, R.id.rl_user_most, R.id.rl_user_self})
    public void onViewClicked(View view) {
        // The network check only shows a toast; the switch below still runs, so rows still start
        // the next activity.
        if(!NetUtil.hasNetWork()){
            toast("网络异常");
        }
        switch (view.getId()) {
            case R.id.banner_image:
                //跳转去webview
                if (StringUtil.notEmpty(bannerUrl)) {
                    NavigateManager.startWebView(getContext(), WebViewVO.getLoadUrlVO("", bannerUrl));
                }
                break;
            case R.id.rl_user_forget:
                //跳转到选择人群界面 传递1
                overIntent(ChooseUserSendCouponActivity.class,"1");
                break;
            case R.id.rl_user_focus:
                //跳转到选择人群界面 传递2
                overIntent(ChooseUserSendCouponActivity.class,"2");
                break;
            case R.id.rl_user_most:
                //跳转到选择人群界面 传递3
                overIntent(ChooseUserSendCouponActivity.class,"3");
                break;
            case R.id.rl_user_self:
                    //跳转到选择人群界面 传递4
                overIntent(ChooseUserSendCouponActivity.class,"4");
                    break;
            default:
                break;
        }
    }


    /**
     * Builds an explicit intent from the host activity to myClass and puts the type under the
     * "user_type" key that the started activity reads.
     */
    private void  overIntent(Class<?> myClass,String user_type){
        Intent i=new Intent(getActivity(),myClass);
        i.putExtra("user_type",user_type);
        startActivity(i);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling unbinder after the call keeps a later onDestroyView from unbinding twice, which
        // would throw because the bindings are already cleared.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

    }
}
