/*
 * Screen for choosing up to maxLabelNum labels, either from a grouped list loaded from the server
 * or as custom labels typed into a dialog, and returning them to the calling activity. initView
 * reads the extras and starts the request, and onTaskComplete parses the reply into mLabelsList.
 * It then builds the list adapter, one category RadioButton per group and the strip of selected
 * chips. mSelectedLabels is shared by list clicks, the dialog and chip deletion. complete encodes
 * that list into '*'-joined strings for setResult, and saveTip decides whether to ask before
 * leaving.
 */
package com.talnorel.huijiachifan.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.adapter.MyLabelsAdapter;
import com.talnorel.huijiachifan.model.LabelItem;
import com.talnorel.huijiachifan.model.LabelsList;
import com.talnorel.huijiachifan.ui.custom.MyAddLabelDialog;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MySelectedLabelWithDelBtn;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.ui.custom.stickylistheaders.ExpandableStickyListHeadersListView;
import com.talnorel.huijiachifan.ui.custom.stickylistheaders.StickyListHeadersListView;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.ComparatorUtil;
import com.talnorel.huijiachifan.util.DensityUtil;
import com.talnorel.huijiachifan.util.HttpUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择标签
 */
public class UiSelectLabels extends BaseUi implements MySelectedLabelWithDelBtn.MySelectedLabelWithDelBtnDelegate, MyAddLabelDialog.MyAddLabelDialogDelegate, MyLabelsAdapter.MyLabelsAdapterDelegate {

	/**
	 * Offline banner, shown or hidden by isNetWorkOK.
	 */
	private MyNoNetTip mNetTipLL = null;
	/** 已选标签列表HorizontalScrollView */
	private HorizontalScrollView mSelectedLabelsHSV = null;
	/** 已选标签列表 */
	private LinearLayout mSelectedLabelsLL = null;
	/** 标签列表类别 */
	private RadioGroup mLabelGroupsRG = null;
	/** 标签列表 */
	private ExpandableStickyListHeadersListView mLabelsLV = null;
	/** 自定义标签 */
	private TextView mAddCustomLabelTV = null;
	/** 提示已选标签 */
	private TextView mAddLabelsTipTV = null;
	/** 提示已选标签 */
	private TextView mSelectedLabelsTipTV = null;

	/**
	 * Dialog for typing a custom label; it calls back into saveLabel through the delegate set in
	 * initView.
	 */
	private MyAddLabelDialog mAddLabelDialog = null;
	
	/** 标签列表适配器 */
	private MyLabelsAdapter mLabelsAdapter = null;
	/** 标签列表数据 */
	private LabelsList mLabelsList = null;
	/** 标签列表分组信息 */
	private int[][] groupSizes = null;
	/** 已选标签列表 */
	private List<LabelItem> mSelectedLabels = null;
	/** 最多能选几个标签 */
	private int maxLabelNum = 5;
	/** 传过来的参数 标签类型 */
	private int mLabelType = 0;
	/** 数据传给哪个Activity */
	private Class mFromClazz;
	/** 传过来的参数 */
	private String title;
	/** 传过来的参数 */
	private String[] featuresArr;

	/** 是否正在滚动列表 */
	private boolean isLabelListScrolling = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_selectlabels);
		// The handler is installed before initView, because the load started there may post to
		// mHandler (message 401) if building the request throws.
		setHandler(new InnerHandler(this));
		initView();
		initListener();

		// The result of this check is applied only to the banner; the request itself was already
		// gated in doTaskGetLabelInfo through checkNetwork.
		hasNetWork = (HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT);
		isNetWorkOK(hasNetWork);
	}

	private void initView() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mLabelType = bundle.getInt("labeltype");
			// When extras exist but lack this key, Bundle.getInt returns 0 and replaces the
			// default of 5.
			maxLabelNum = bundle.getInt("maxLabelNum");
			title = bundle.getString("title");
			featuresArr = bundle.getStringArray("featuresArr");
			try {
				// If the class name cannot be resolved, mFromClazz stays null and complete then
				// finishes without setting a result.
				mFromClazz = Class.forName(bundle.getString("fromClazz"));
			} catch (ClassNotFoundException e) {
				Logger.e(TAG, e.getMessage());
			}
		}

		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);
		mAddCustomLabelTV = (TextView) findViewById(R.id.aci_addcustomlabel_tv);
		mAddLabelsTipTV = (TextView) findViewById(R.id.aci_addlabelstip_tv);
		mSelectedLabelsHSV = (HorizontalScrollView) findViewById(R.id.aci_selectedlabels_hsv);
		mSelectedLabelsLL = (LinearLayout) findViewById(R.id.aci_selectedlabels_ll);
		mLabelGroupsRG = (RadioGroup) findViewById(R.id.aci_labelgroups_rg);
		mLabelsLV = (ExpandableStickyListHeadersListView) findViewById(R.id.aci_labels_lv);
		mAddLabelDialog = new MyAddLabelDialog(this, R.style.com_cheng_dialog);

		// Type 1001 also selects the kitchen-feature endpoint in doTaskGetLabelInfo; every other
		// type is treated as dish labels.
		mMyTitleLayout.setTitle(mLabelType == 1001 ? "厨房特色" : "菜品标签");
		mMyTitleLayout.setEditBtnText("保存");
		mAddLabelDialog.setDelegate(this);
		
		String html = "<u><font color='#F27243'>添加自定义标签</font></u>";
		mAddCustomLabelTV.setText(Html.fromHtml(html));
		
		mSelectedLabels = new ArrayList<LabelItem>();
		
		// The selection starts empty here and is replaced by the server's view of featuresArr once
		// the load succeeds.
		doTaskGetLabelInfo();
	}
	

	private void initListener() {
		mMyTitleLayout.setListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first listener handles the back side of the title bar, so it goes through
				// the same save prompt as the system back key.
				saveTip();
			}
		}, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				complete();
			}
		});
		mAddCustomLabelTV.setOnClickListener(this);
		mLabelsLV.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The flag is true for any state other than idle. It keeps header-driven radio
				// clicks from moving the list back to a category top while the user is scrolling.
				isLabelListScrolling = (SCROLL_STATE_IDLE != scrollState);
				Logger.e(TAG, "isLabelListScrolling == " + isLabelListScrolling);
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
        });
		mLabelsLV.setOnStickyHeaderChangedListener(new StickyListHeadersListView.OnStickyHeaderChangedListener() {

            @Override
            public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
                int count = mLabelGroupsRG.getChildCount();
                // headerId is used directly as a RadioButton index. This matches because
                // updateGroupRadioGroup gives button i the id i.
                if (headerId <= count) {
                	((RadioButton)mLabelGroupsRG.getChildAt((int)headerId)).performClick();
                }
            }
        });
		mLabelGroupsRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (isLabelListScrolling) return;
				// checkedId is the group index because of the ids set in updateGroupRadioGroup.
				// Example: groupSizes rows 3, 4, 2 and checkedId 2 give position 7.
				int position = getLabelsListTitlePosition(checkedId);
				mLabelsLV.setSelection(position);
				isLabelListScrolling = false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aci_addcustomlabel_tv: // 自定义标签
			// The limit is checked before the dialog opens, so saveLabel never receives a label
			// beyond maxLabelNum.
			if (mSelectedLabels != null && maxLabelNum <= mSelectedLabels.size()) {
				toast("最多只能选" + maxLabelNum + "个");
				break;
			}
			if (mAddLabelDialog != null && !mAddLabelDialog.isShowing()) {
				mAddLabelDialog.show();
			}
			break;
		}
	};

	@Override
	protected void isNetWorkOK(boolean hasNetWork) {
		if (hasNetWork) {
			mNetTipLL.setVisibility(View.GONE);
		} else {
			// When offline, any pending progress dialog is hidden so the banner is not covered.
			UiManager.hideProgressDialog(mMyProgressDialog);
			mNetTipLL.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void saveLabel(String labelName) {
		LabelItem item = new LabelItem();
		item.setTag_name(labelName);
		// A typed label is added without any tag id or group position. complete reports items
		// whose position is -1 as custom tags.
		mSelectedLabels.add(item);
		updateSelectedLabelsLL();
		scrollToRight();
	};
	
	@Override
	public void onLabelItemClickListener(int position, LabelItem item) {
		// Unchecking is always allowed; only checking a new item is refused once the count has
		// reached maxLabelNum.
		if (mSelectedLabels != null && maxLabelNum <= mSelectedLabels.size() && !item.isCheck()) {
			toast("最多只能选" + maxLabelNum + "个");
			return;
		}
		// Items with position -1 do not belong to the list, so they are not toggled here.
		if (item == null || item.getPosition() == -1) return;
		boolean isCheck = !item.isCheck();
		item.setCheck(isCheck);
		if (isCheck) {
			mSelectedLabels.add(item);
		} else {
			// remove uses LabelItem equality; nothing is removed if the item is absent, which
			// happens when onDeleteClick has already removed it.
			mSelectedLabels.remove(item);
		}
		// The item is written back into mLabelsList so that the adapter shows the new check state
		// after notifyDataSetChanged.
		mLabelsList.setLabelItemByPosition(position, item);
		mLabelsAdapter.notifyDataSetChanged();
		updateSelectedLabelsLL();
		scrollToRight();
	}
	
	/**
	 * Runs only when more than two chips exist. The scroll is posted 300 ms later on the handler,
	 * after the current strip rebuild has returned.
	 */
	private void scrollToRight() {
		// 滚到右边
		if (mSelectedLabels != null && mSelectedLabels.size() > 2)
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mSelectedLabelsHSV.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
				}
			}, 300);
	}
	
	/** 某个类别的标题在标签列表中的位置 */
	private int getLabelsListTitlePosition(int position) {
		int sumCount = 0;
		// Each groupSizes row contributes only its first entry, the count of rows that group takes
		// in the list. An index above the group count yields 0, the top of the list.
		int count = groupSizes.length; // groupsCount
		if (position > count) {
			return sumCount;
		}
		for (int i = 0; i < position; i++) {
			sumCount += groupSizes[i][0];
		}
		return sumCount;
	}

	private void updateSelectedLabelsLL() {
		if (mSelectedLabels == null) return;
		// The whole strip is rebuilt from mSelectedLabels each time, so chip order always matches
		// list order.
		mSelectedLabelsLL.removeAllViews();
		for (LabelItem item : mSelectedLabels) {
			MySelectedLabelWithDelBtn child = new MySelectedLabelWithDelBtn(getContext());
			child.setDelegate(this);
			child.setLabelInfo(item);
			mSelectedLabelsLL.addView(child);
		}
		// The hint text is shown only while no chip is present.
		mAddLabelsTipTV.setVisibility(mSelectedLabelsLL.getChildCount() > 0 ? View.GONE : View.VISIBLE);
	}
	
	private void updateGroupRadioGroup() {
		if (mLabelsList == null) return;
		List<String> groupsList = mLabelsList.getGroupsList();
		int i = 0;
		// Buttons are recreated on each load. The first one is checked, and each id equals its
		// index, which both scroll listeners rely on.
		mLabelGroupsRG.removeAllViews();
		for (String item :groupsList) {
			RadioButton rb = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.ui_lablegroup_item, null);
			rb.setText(item);
			if (i == 0) {
				rb.setChecked(true);
			}
			rb.setId(i);
			rb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50.0F)));
			mLabelGroupsRG.addView(rb);
			i++;
		}
		// Note that this scrolls the selected-label strip, not the category group.
		scrollToRight();
	}
	
	@Override
	public void onDeleteClick(LabelItem item) {
		// Removing first and then calling the click handler makes a still-checked list item toggle
		// to unchecked and refresh the adapter. For a custom item the handler returns early, so
		// only this removal applies.
		mSelectedLabels.remove(item);
		updateSelectedLabelsLL();
		onLabelItemClickListener(item.getPosition(), item);
	}

	/** 已选标签数组 */
	private String[] getSelectedLabelsArr() {
		// Names are kept in selection order. A null selection gives an empty array, which
		// ComparatorUtil.arrayCompare then compares against featuresArr.
		String[] labelsArr = null;
		if (mSelectedLabels == null) {
			labelsArr = new String[0];
		} else {
			labelsArr = new String[mSelectedLabels.size()];
			int i = 0;
			for (LabelItem item : mSelectedLabels) {
				labelsArr[i] = item.getTag_name();
				i++;
			}
		}
		return labelsArr;
	}

	/** 保存提示。 */
	private void saveTip() {
	    String[] temp = getSelectedLabelsArr();
	    // When names match the values passed in, or when nothing is selected, the screen closes
	    // without a prompt. Otherwise the user chooses between saving and discarding.
	    boolean noChange = ComparatorUtil.arrayCompare(temp, featuresArr);
		if (noChange) { // 没有修改
			doFinish();
		} else {
			if (mSelectedLabels == null || mSelectedLabels.size() == 0) {
				doFinish();
			} else {
				mConfirmBackDialog = UiUtil.showTwoBtnDialog(getContext(), "保存当前修改内容", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {//保存
						complete();
						hideConfirmDialog();
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {//取消
						hideConfirmDialog();
						doFinish();
					}
				});
				mConfirmBackDialog.show();
			}
		}
	}

	/**
	 * Example: list A (id 5), custom X and list B (id 9) give labels "A*B", ids "5*9" and tags
	 * "X". The length checks strip the trailing '*' and leave an empty string when no item fell
	 * into a group.
	 */
	private void complete() {
		if (mFromClazz != null) {
			Intent intent = new Intent(getContext(), mFromClazz);
			Bundle bundle = new Bundle();
			StringBuilder labelsSB = new StringBuilder();
			StringBuilder labelIDsSB = new StringBuilder();
			StringBuilder tagsSB = new StringBuilder();
			String labels = "";
			String labelIDs = "";
			String tags = "";
			// Selected items whose position is -1 go to ADD_CUSTOM_LABELS; every other item adds
			// both its id and its name.
			for (LabelItem item : mSelectedLabels) {
				if (-1 == item.getPosition()) {
					tagsSB.append(item.getTag_name() + "*");
				} else {
					labelIDsSB.append(item.getTag_id() + "*");
					labelsSB.append(item.getTag_name() + "*");
				}
			}
			if (labelIDsSB.length() > 1) {
				labelIDs = labelIDsSB.substring(0, labelIDsSB.length() - 1);
			}
			if (labelsSB.length() > 1) {
				labels = labelsSB.substring(0, labelsSB.length() - 1);
			}
			if (tagsSB.length() > 1) {
				tags = tagsSB.substring(0, tagsSB.length() - 1);
			}
			Logger.i(TAG, labelsSB.toString());
			bundle.putString("SELECT_LABELS", labels);
			bundle.putString("SELECT_LABEL_IDS", labelIDs);
			bundle.putString("ADD_CUSTOM_LABELS", tags);
			intent.putExtras(bundle);
			// 1006 is the result code the caller receives along with the three strings.
			setResult(1006, intent);
			doFinish();
		} else {
			doFinish();
		}
	}
	
	private void doTaskGetLabelInfo() {
		// checkNetwork refreshes hasNetWork. When there is no network, no request is sent and the
		// progress dialog is never shown.
		checkNetwork();
		if (hasNetWork) {
			try {
				HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
				urlParams.put("ktoken", BaseAuth.getKtoken());
				if (mLabelType != 1001) {
					// Type 1003 maps to "1", 1004 to "2" and 1005 to "3"; any other value except
					// 1001 falls back to "1". Type 1001 sends no type parameter.
					urlParams.put("type", mLabelType == 1003 ? "1" : mLabelType == 1004 ? "2" : mLabelType == 1005 ? "3" : "1");
				}
				// type 标签类型标示,传1为菜品标签
				UiManager.hideProgressDialog(mMyProgressDialog);
				mMyProgressDialog = UiManager.showProgressDialog(getContext(), "", false);
				if (mMyProgressDialog != null) {
					mMyProgressDialog.show();
				}
				if (mLabelType == 1001) {
					// Both endpoints share task id 990007, so onTaskComplete parses either reply
					// into the same LabelsList format.
					doTaskAsync(990007, "/Kitchen/feature", urlParams);
				} else {
					doTaskAsync(990007, "/KDish/label", urlParams);
				}
			} catch (Exception e) {
				UiManager.hideProgressDialog(mMyProgressDialog);
				// Message 401 only hides the progress dialog through InnerHandler.
				mHandler.sendEmptyMessage(401);
				Logger.i(TAG, e.getMessage());
			}
		}
	}
	
	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);
		switch (taskId) {
		case 990007: {
			Logger.w(TAG, String.valueOf(message));
			UiManager.hideProgressDialog(mMyProgressDialog);
			// A null message, a null code or code "-1" is a failure, and the server text is shown
			// only when a message exists. Any code not handled below is ignored apart from the
			// progress dialog being hidden.
			if (message == null || message.getCode() == null || message.getCode().equals("-1")) {
				if (message != null) toast(message.getMsg());
			} else if (message.getCode().equals("0")) {//成功
				String data = message.getResult();
				mLabelsList = JSONUtil.json2Object(data, LabelsList.class);
				Logger.e(TAG, mLabelsList.toString());
				
				// 刷新标签列表
				groupSizes = mLabelsList.getGroupSizes(); // 标签数量信息
				mLabelsList.setSelectedArr(featuresArr); // 传入已选标签,获取已选标签信息
				// mSelectedLabels now comes from the parsed list and is marked from featuresArr.
				// Any chip added before the reply arrived is dropped from the selection.
				mSelectedLabels = mLabelsList.getSelectedLabels();
				mLabelsAdapter = new MyLabelsAdapter(getContext(), mLabelsList);
				mLabelsAdapter.setDeleagate(this);
				mLabelsLV.setAdapter(mLabelsAdapter);
				
				// 更新标签类别列表
				updateGroupRadioGroup();
				
				// 更新已选标签列表
				updateSelectedLabelsLL();
			} else if ("1".equals(message.getCode()) || "2".equals(message.getCode())) {//提示
				toast(message.getMsg());
			} else if (message.getCode().equals("201")) {
				UiUtil.showFailedStateDialog(this).show();
			} 
		}
		break;
		}
	}
	
	@Override
	public void onBackPressed() {
		saveTip();
	}
	
	private Dialog mConfirmBackDialog = null;
	/**
	 * 隐藏dialog
	 */
	private void hideConfirmDialog() {
		// cancel is called only while the dialog is actually showing; both of its buttons go
		// through here.
		if (mConfirmBackDialog != null && mConfirmBackDialog.isShowing()) {
			mConfirmBackDialog.cancel();
		}
	}

	/**
	 * Maps message codes to UI actions: 401 and 402 hide the progress dialog, 404 also shows a
	 * network-error toast and rechecks the network, and 111111 only rechecks it.
	 */
	private class InnerHandler extends BaseHandler {
		public InnerHandler(IBase ui) {
			super(ui);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 401:
				UiManager.hideProgressDialog(mMyProgressDialog);
				break;
			case 402:
				UiManager.hideProgressDialog(mMyProgressDialog);
				break;
			case 404:
				toast("网络错误");
				UiManager.hideProgressDialog(mMyProgressDialog);
				checkNetwork();
				break;
			case 111111:
				checkNetwork();
				break;
			}
		}
	}
	
}
