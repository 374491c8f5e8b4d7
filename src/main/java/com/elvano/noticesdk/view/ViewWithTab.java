/*
 * Full-screen dimmed overlay that shows notice pages behind a row or column of tab buttons, with a
 * title in portrait and a close button. init() reads the titles and tab count from
 * SharedPreferences. It has ViewWithTabModel build the tab list and one ListView per tab, then
 * builds a content area and adds the tab bar, text background, pager and close button into it. One
 * click listener serves every button: view id -1 closes through the model, and any other id is
 * both the tab index and the pager page to show. Back key presses go to the listener stored by
 * setOnKeyListener.
 */
package com.elvano.noticesdk.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.noticesdk.bean.NoticeTab;
import com.elvano.noticesdk.constant.ConstantParam;
import com.elvano.noticesdk.utils.DisplayUtlis;
import com.elvano.noticesdk.utils.FileUtils;
import com.elvano.noticesdk.utils.NoticeLog;
import com.elvano.noticesdk.utils.UserAction;
import com.elvano.noticesdk.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewWithTab extends RelativeLayout {
	public Button closeButton;// 关闭按钮
	private RelativeLayout textBackground;// 公告栏的背景图片
	private ScrollView scrollView;// 横屏tab布局
	private HorizontalScrollView horizontalScrollView;// 竖屏tab布局
	public RelativeLayout contentArea;// 页面内容区域
	private ViewPagerWithoutScroll viewPager;
	/**
	 * Taken from the model in initData, or set to an empty list when no configuration strings were
	 * found.
	 */
	public List<NoticeTab> tabs;
	/**
	 * Set to the first tab button when a tab bar is built. Only tab buttons reach the listener
	 * branch that swaps it.
	 */
	private Button selectButton;// 当前选中的tab
	private ViewWithTabModel model;// 公共资源
	/**
	 * Pages served by the pager adapter. A tab button with id i shows the page at index i.
	 */
	private List<ListView> viewPagerViews;
	private UserAction action;
	/**
	 * True when no TabCounts value was stored. It is passed on to the model's query.
	 */
	public boolean isDefault = false;
	public View.OnKeyListener mOnKeyListener = null;
	private String noticeTitle = "";
	public String closeText = "";
	private OnClickListener listener;
	public Activity activity;

	public ViewWithTab(Activity activity) {
		super(activity);
		this.activity = activity;
		// FileUtils is set up at construction, before init() builds views from images under
		// FileUtils.folderPathToUse.
		FileUtils.init(activity);
	}

	/**
	 * Call once after construction. The listener is created before the tab bars because every tab
	 * button is given it. initContentArea runs before the other builders because they all add
	 * their views to contentArea.
	 */
	public void init(final UserAction action, final ViewWithTabModel model) {
		this.model = model;
		this.action = action;
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Semi-transparent black covers the whole screen around the content. Because the overlay
		// is clickable, it consumes touches so they do not reach views underneath.
		setBackgroundColor(Color.parseColor("#88000000"));
		setClickable(true);
		// 关闭和选中按钮的监听事件，id为-1的为选项卡中的关闭按钮，id>=0的为当前选中的选项卡按钮
		listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tab ids start at 0, so -1 can only be the close button.
				if (v.getId() == -1) {
					if (ViewWithTab.this.action != null) {
						ViewWithTab.this.action.actionCallback(ConstantParam.YZNoticeActionType.CLICK_CLOSE, "");
					}
					ViewWithTab.this.model.closeView();
				} else {
					if (ViewWithTab.this.action != null) {
						ViewWithTab.this.action.actionCallback(ConstantParam.YZNoticeActionType.CLICK_TABBUTTON, "");
					}
					// The old button is cleared before the swap, so exactly one tab shows the
					// selected image from the ViewUtils state list.
					selectButton.setSelected(false);
					selectButton = (Button) v;
					selectButton.setSelected(true);
					// false switches pages without a scroll animation.
					viewPager.setCurrentItem(v.getId(), false);
				}
			}
		};
		// With zero tabs only the dimmed overlay is set up. No content area, pager or close button
		// is created, and closeButton stays null.
		if (initData() == 0) {
			NoticeLog.d("initData后，公告列表为0");
		} else {
			initContentArea();
			if (ConstantParam.ORIENTATION.equals(ConstantParam.LANDSCAPE)) {
				initLandScapeTab();
			} else {
				initListTab();
				// The title appears only in portrait. The landscape layout has no title view.
				initNoticeTitle();
			}
			initTextBackground();
			initTextViews();
			initCloseButton();
			// The listener can only be attached here, because the button does not exist until
			// initCloseButton has run.
			closeButton.setOnClickListener(listener);
		}
	}

	private void initNoticeTitle() {
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.setMargins(0, DisplayUtlis.NoticeTextMargin(), 0, 0);
		TextView noticeBar = new TextView(getContext());
		noticeBar.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtlis.getScaleFontSize(34));
		noticeBar.setGravity(Gravity.CENTER);
		noticeBar.setPadding(0, 0, 0, 0);
		noticeBar.setBackgroundColor(Color.TRANSPARENT);
		noticeBar.setTextColor(Color.WHITE);
		noticeBar.setText(noticeTitle);
		noticeBar.setLayoutParams(layoutParams);
		if (null != ConstantParam.TYPE_FACE) {
			noticeBar.setTypeface(ConstantParam.TYPE_FACE);
		}
		contentArea.addView(noticeBar);
	}

	/**
	 * Returns the tab count. It returns 0 when the title or the close text is missing, which
	 * stands for configuration that was never fetched.
	 */
	private int initData() {
		int size = 0;
		SharedPreferences preferencesTotal = getContext().getSharedPreferences(
				ConstantParam.LANG + "NoticedSdkTotalConfig", 0);
		// -1 marks a missing TabCounts entry.
		int tabsCount = preferencesTotal.getInt("TabCounts", -1);
		noticeTitle = preferencesTotal.getString("noticekey", "");
		closeText = preferencesTotal.getString("knowkey", "");
		NoticeLog.d("ConstantParam.LANGPREVIOUS:" + ConstantParam.LANGPREVIOUS + ",ConstantParam.LANG:"
				+ ConstantParam.LANG);
		// Only the two strings fall back to the previous language's file. The tab count always
		// comes from the current language's file.
		if (TextUtils.isEmpty(noticeTitle) || TextUtils.isEmpty(closeText)) {
			SharedPreferences preferencesTotalPre = getContext().getSharedPreferences(
					ConstantParam.LANGPREVIOUS + "NoticedSdkTotalConfig", 0);
			noticeTitle = preferencesTotalPre.getString("noticekey", "");
			closeText = preferencesTotalPre.getString("knowkey", "");
		}
		NoticeLog.d("noticeTitle:" + noticeTitle + ",closeText:" + closeText);
		if (TextUtils.isEmpty(noticeTitle) || TextUtils.isEmpty(closeText)) {
			NoticeLog.d("读取本地配置时,noticeTitle和closeText有控制，认为是没有拉取到配置，不显示");
			tabs = new ArrayList<NoticeTab>();
			return size;
		}
		// With no stored count, the model is asked for one tab in default mode.
		if (tabsCount == -1) {
			isDefault = true;
			tabsCount = 1;
		}
		// The model fills its own tabs and viewPagerViews, and both are read straight after the
		// query.
		model.queryAndGetNoticeList(activity, tabsCount, isDefault);
		tabs = model.tabs;
		viewPagerViews = model.viewPagerViews;
		size = tabs.size();
		return size;
	}

	public void initContentArea() {
		contentArea = new RelativeLayout(getContext());
		Point recSize = DisplayUtlis.getContentArea();
		// Fixed size from DisplayUtlis, centered on the screen. Every other view is positioned
		// inside this area.
		LayoutParams layoutParams = new LayoutParams(recSize.x, recSize.y);
		layoutParams.addRule(CENTER_IN_PARENT);
		contentArea.setLayoutParams(layoutParams);
		DisplayUtlis.bitmapUtils.display(contentArea, FileUtils.folderPathToUse + "background.png");
		this.addView(contentArea);
	}

	public void initLandScapeTab() {
		scrollView = new ScrollView(getContext());
		Point tab = DisplayUtlis.getTabButton();
		// Three tab heights tall. Each landscape button is at least one tab height, so at most
		// three show at once and the rest scroll.
		LayoutParams layoutParams = new LayoutParams(tab.x, tab.y * 3);
		Point tabButtonMargin = DisplayUtlis.tabButtonMargin();
		layoutParams.setMargins(tabButtonMargin.x, tabButtonMargin.y, 0, 0);
		scrollView.setLayoutParams(layoutParams);
		scrollView.setVerticalScrollBarEnabled(false);
		FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(linearLayoutParams);
		// a single tab with id "666" gets no tab bar
		if (tabs.size() != 1 || !"666".equals(tabs.get(0).getId())) {
			for (int i = 0; i < tabs.size(); i++) {
				Button button = ViewUtils.createButton(getContext());
				if (i == 0) {
					selectButton = button;
					selectButton.setSelected(true);
				}
				// The id equals the index, which the listener passes to the pager as the page
				// number.
				button.setId(i);
				button.setText(tabs.get(i).getName());
				button.setOnClickListener(listener);
				linearLayout.addView(button);
			}
			scrollView.addView(linearLayout);
			contentArea.addView(scrollView);
		}
	}

	public void initListTab() {
		horizontalScrollView = new HorizontalScrollView(getContext());
		Point tab = DisplayUtlis.getTabButton();
		// One tab tall and as wide as DisplayUtlis.getScrollWidht(). Tabs beyond that width scroll
		// sideways.
		LayoutParams layoutParams = new LayoutParams(DisplayUtlis.getScrollWidht(), tab.y);
		Point tabButtonMargin = DisplayUtlis.tabButtonMargin();
		layoutParams.setMargins(tabButtonMargin.x, tabButtonMargin.y, 0, 0);
		horizontalScrollView.setLayoutParams(layoutParams);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		LinearLayout mLinearLayout = new LinearLayout(getContext());
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mLinearLayout.setLayoutParams(linearLayoutParams);
		NoticeLog.d("tabs.size() :" + tabs.size());
		// a single tab with id "666" gets no tab bar
		if (tabs.size() != 1 || !"666".equals(tabs.get(0).getId())) {
			for (int i = 0; i < tabs.size(); i++) {
				Button button = ViewUtils.createButton(getContext());
				if (i == 0) {
					selectButton = button;
					selectButton.setSelected(true);
				}
				button.setId(i);
				button.setText(tabs.get(i).getName());
				NoticeLog.d("tabs :" + tabs.get(i).toString());
				button.setOnClickListener(listener);
				button.setVisibility(View.VISIBLE);
				mLinearLayout.addView(button);
			}
			horizontalScrollView.addView(mLinearLayout);
			contentArea.addView(horizontalScrollView);
		}
	}

	public void initTextBackground() {
		textBackground = new RelativeLayout(getContext());
		Point bgBounds = DisplayUtlis.getTextBackground();
		Point tMargin = DisplayUtlis.textBackgroudMargin();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bgBounds.x, bgBounds.y);
		layoutParams.setMargins(tMargin.x, tMargin.y, 0, 0);
		textBackground.setLayoutParams(layoutParams);
		// The text background image is loaded from the same folder as the other overlay images.
		DisplayUtlis.bitmapUtils.display(textBackground, FileUtils.folderPathToUse + "text-background.png");
		contentArea.addView(textBackground);
	}

	public void initTextViews() {
		Point textViewBounds = DisplayUtlis.textView();
		Point textMargin = DisplayUtlis.textViewMargin();
		LayoutParams params = new LayoutParams(textViewBounds.x, textViewBounds.y);
		// Landscape offsets the pager on both axes to sit beside the tab column. Portrait centers
		// it horizontally and uses only the vertical margin.
		if (ConstantParam.ORIENTATION.equals(ConstantParam.LANDSCAPE)) {
			params.setMargins(textMargin.x, textMargin.y, 0, 0);
		} else {
			params.setMargins(0, textMargin.y, 0, 0);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}
		viewPager = new ViewPagerWithoutScroll(getContext());
		viewPager.setLayoutParams(params);
		viewPager.setBackgroundColor(Color.argb(1, 0, 0, 0));
		// Keeps up to ten pages on each side of the current page attached, so switching tabs
		// normally reuses ListViews that are already in the container.
		viewPager.setOffscreenPageLimit(10);
		contentArea.addView(viewPager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View v, Object o) {
				// Identity check works because instantiateItem returns the page view itself as its
				// key.
				return v == o;
			}

			@Override
			public int getCount() {
				return viewPagerViews.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the page at that position from viewPagerViews, the same list
				// instantiateItem added it from.
				container.removeView(viewPagerViews.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(viewPagerViews.get(position));
				return viewPagerViews.get(position);
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				// Ignores null observers instead of passing them to the base class.
				if (observer != null) {
					super.unregisterDataSetObserver(observer);
				}
			}
		});
	}

	private void initCloseButton() {
		closeButton = new Button(getContext());
		// -1 sends clicks from this button to the close branch of the shared listener.
		closeButton.setId(-1);
		Point size = DisplayUtlis.getCloseButton();
		int cbMargin = DisplayUtlis.closeButtonMargin();
		LayoutParams layoutParams = new LayoutParams(size.x, size.y);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.setMargins(0, cbMargin, 0, 0);
		closeButton.setLayoutParams(layoutParams);
		closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtlis.getScaleFontSize(34));
		closeButton.setGravity(Gravity.CENTER);
		closeButton.setPadding(0, 0, 0, 0);
		// closeText comes from initData, which has already confirmed it is not empty.
		closeButton.setText(closeText);
		closeButton.setTextColor(Color.parseColor("#fefefe"));
		closeButton.setShadowLayer(0, 3, 3, Color.parseColor("#a6591b"));
		if (null != ConstantParam.TYPE_FACE) {
			closeButton.setTypeface(ConstantParam.TYPE_FACE);
		}
		DisplayUtlis.bitmapUtils.display(closeButton, FileUtils.folderPathToUse + "close.png");
		contentArea.addView(closeButton);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
		// The key action is not checked, so the down and the up event of the back key each reach
		// the listener and are consumed. Other keys, and the back key when no listener is set, use
		// normal dispatch.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (this.mOnKeyListener != null)) {
			this.mOnKeyListener.onKey(this, KeyEvent.KEYCODE_BACK, event);
			ret = true;
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	@Override
	public void setOnKeyListener(OnKeyListener onKeyListener) {
		mOnKeyListener = onKeyListener;
	}
}
