/*
 * Shows an image notice as a full-screen dimmed overlay, with a centred content area, a close
 * button and, in portrait, a toggle to stop showing notices today. init reads the close and toggle
 * labels from the language config and builds one click listener. It then builds the views for the
 * current orientation, and each view registers that listener. The listener picks its action by
 * view id: -1 closes, 233 reports an image click, 666 flips the toggle. Closing stores the time
 * when the toggle is selected, then hands off to viewWithoutTabModel.closeView.
 */
package com.elvano.noticesdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.android.framework.BitmapUtils;
import com.elvano.noticesdk.bean.ImageNotice;
import com.elvano.noticesdk.constant.ConstantParam;
import com.elvano.noticesdk.utils.DisplayUtlis;
import com.elvano.noticesdk.utils.FileUtils;
import com.elvano.noticesdk.utils.NoticeLog;
import com.elvano.noticesdk.utils.UserAction;
import com.elvano.noticesdk.utils.ViewUtils;

import java.io.File;
import java.io.IOException;

public class ViewWithoutTab extends ViewWithTab {

	/**
	 * One listener is shared by every clickable child; the view id picks the action.
	 */
	private OnClickListener clickListener;

	private ImageView imageView;
	private RelativeLayout backgroundArea;
	private RelativeLayout noMoreShow;
	private UserAction userAction;
	/**
	 * Stays null in landscape, and also when the image assets for the toggle are missing until
	 * initNoMoreShow creates the text version.
	 */
	public Button noMoreShowButton;
	public String noMoreShowText = "";
	private ViewWithoutTabModel viewWithoutTabModel;

	private ImageNotice bean;

	
	public ViewWithoutTab(Activity activity, ImageNotice imageNotice) {
		super(activity);
		this.bean = imageNotice;
	}

	/**
	 * The listener must be created before the init methods run, because initImageArea and
	 * initLandScapeContentArea register it on the image. Creating it later would register null.
	 */
	public void init(UserAction action,ViewWithoutTabModel viewWithoutTabModel) {
		this.viewWithoutTabModel = viewWithoutTabModel;
		userAction = action;
		SharedPreferences sp = getContext().getSharedPreferences(ConstantParam.LANG+"NoticedSdkTotalConfig", Context.MODE_PRIVATE);
		closeText = sp.getString("knowkey", "");
		noMoreShowText = sp.getString("untipkey", "");
		if(TextUtils.isEmpty(closeText)||TextUtils.isEmpty(noMoreShowText)){// fall back to the previous language's config
			SharedPreferences spPrevious = getContext().getSharedPreferences(ConstantParam.LANGPREVIOUS+"NoticedSdkTotalConfig", Context.MODE_PRIVATE);
			closeText = spPrevious.getString("knowkey", "");
			noMoreShowText = spPrevious.getString("untipkey", "");
		}
		NoticeLog.d("ViewWithoutTab:init:closeText:"+closeText+",noMoreShowText:"+noMoreShowText);
		if (TextUtils.isEmpty(closeText)||TextUtils.isEmpty(noMoreShowText)) {
			NoticeLog.d("ViewWithoutTab:init:ViewWithoutTab读取本地配置时,closeText和noMoreShowText有控制，认为是没有拉取到配置，不显示");
		}
		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		// A semi-transparent black layer. Being clickable, it takes touches so they do not reach
		// the content beneath.
		this.setBackgroundColor(Color.parseColor("#88000000"));
		this.setClickable(true);
		clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == -1) {
					if (userAction!=null){
						userAction.actionCallback(ConstantParam.YZNoticeActionType.CLICK_CLOSE, "");
					}
					// The time is saved only when the toggle is selected. In landscape there is no
					// toggle, so closing never saves it.
					if (noMoreShowButton != null&&noMoreShowButton.isSelected()) {
						NoticeLog.d("ViewWithoutTab:init:保存时间");
						SharedPreferences sp = getContext().getSharedPreferences(ConstantParam.LANG+ "NoticedSdkTotalConfig",Context.MODE_PRIVATE);
						sp.edit().putLong("NoMoreShowTime", System.currentTimeMillis()).commit();
					}
					viewWithoutTabModel.closeView();
				}
				else if (v.getId() == 233) {

					if (userAction != null) {
						NoticeLog.d("ViewWithoutTab:init:bean :"+bean.toString());
						// The notice's extend value goes to the callback as the click payload.
						userAction.actionCallback(ConstantParam.YZNoticeActionType.CLICK_IMAGE,bean.getExtend());
					}

				}
				else if(v.getId() == 666){
					boolean isselected = noMoreShowButton.isSelected();
					NoticeLog.d("ViewWithoutTab:init:不在提示是否选中"+isselected);
					noMoreShowButton.setSelected(!isselected);
					// The model is told the new selection state, which is the opposite of the
					// state read above.
					viewWithoutTabModel.changeNoMoreShowButton(!isselected);
					userAction.actionCallback(ConstantParam.YZNoticeActionType.CLICK_NOMORE_TIPS_TODAY,"");
				}
			}
		};
		// Landscape builds only the image and a close button. Portrait adds the background, image,
		// close button and toggle, and the order matters because each step adds views to
		// contentArea.
		if (ConstantParam.ORIENTATION.equals(ConstantParam.LANDSCAPE)) {
			initLandScapeContentArea();
			initLandScapeCloseInGame();
			closeButton.setOnClickListener(clickListener);
		}else {
			initContentArea();
			initImageArea();
			initCloseButton();
			closeButton.setOnClickListener(clickListener);
			initNoMoreShowWithText();
			initNoMoreShow();
		}
	
	}
	/**
	 * Places an image-only close button at the top right of contentArea, so contentArea must
	 * already exist.
	 */
	private void initLandScapeCloseInGame(){
		closeButton = new Button(getContext());
		closeButton.setId(-1);
		Point closeButtonSize = DisplayUtlis.getLandScapeCloseButton();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(closeButtonSize.x,closeButtonSize.y);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButton.setLayoutParams(params);
		closeButton.setPadding(0, 0, 0, 0);
		DisplayUtlis.bitmapUtils.display(closeButton,
				FileUtils.folderPathToUse + "delete.png");
		contentArea.addView(closeButton);
	}
	private void initLandScapeContentArea(){
		contentArea = new RelativeLayout(getContext());
		Point backgroundAreaSize = DisplayUtlis.gameContentArea();
		RelativeLayout.LayoutParams contentAreaParams = new RelativeLayout.LayoutParams(backgroundAreaSize.x,backgroundAreaSize.y);
		contentAreaParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentArea.setLayoutParams(contentAreaParams);
		contentArea.setBackgroundColor(Color.RED);
		RelativeLayout.LayoutParams imagecontentAreaLp = new RelativeLayout.LayoutParams(backgroundAreaSize.x,backgroundAreaSize.y);
		imageView = new ImageView(getContext());
		imageView.setLayoutParams(imagecontentAreaLp);
		imageView.setId(233);
		imageView.setOnClickListener(clickListener);
		String dirName = ConstantParam.APPID+"_"+ConstantParam.GAMEID;
		// Prefers a cached copy under <APPID>_<GAMEID>/<LANG>. The id and update values are joined
		// into the name, so id "9" with update "3" gives NoticekeyImage93.png. Without the file,
		// the image loads from its URL.
		File file = new File(getContext().getExternalFilesDir(null)+"/notice/cache/resource/"
				+dirName+"/"+ConstantParam.LANG+"/NoticekeyImage"+bean.getId()+bean.getUpdate()+".png");
		if (file.exists()) {
			DisplayUtlis.bitmapUtils.display(imageView, file.getAbsolutePath());
		}else {
			DisplayUtlis.bitmapUtils.display(imageView, bean.getImageUrl());
		}
		// contentArea is added to the overlay first, and the image is then added inside it.
		this.addView(contentArea);
		contentArea.addView(imageView);
	}
	/**
	 * contentArea is centred and sized by getContentArea. It holds a background sized by
	 * gameContentArea at its top-left corner.
	 */
	public void initContentArea(){
		contentArea = new RelativeLayout(getContext());
		Point contentAreaSize = DisplayUtlis.getContentArea();
		RelativeLayout.LayoutParams contentAreaParams = new RelativeLayout.LayoutParams(contentAreaSize.x, contentAreaSize.y);
		contentAreaParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentArea.setLayoutParams(contentAreaParams);
		contentArea.setBackgroundColor(Color.TRANSPARENT);
		backgroundArea = new RelativeLayout(getContext());
		Point backgroundAreaSize = DisplayUtlis.gameContentArea();
		RelativeLayout.LayoutParams backgroundAreaParams = new RelativeLayout.LayoutParams(backgroundAreaSize.x,backgroundAreaSize.y);
		backgroundArea.setLayoutParams(backgroundAreaParams);
		DisplayUtlis.bitmapUtils.display(backgroundArea,FileUtils.folderPathToUse + "gamebackground.png");
		contentArea.addView(backgroundArea);
		this.addView(contentArea);
	}
	/**
	 * Placed inside contentArea by left and top margins. It uses a new BitmapUtils instead of the
	 * shared DisplayUtlis.bitmapUtils.
	 */
	private void initImageArea(){
		imageView = new ImageView(getContext());
		Point imageViewSize = DisplayUtlis.imageview();
		Point imageViewMargin = DisplayUtlis.imageviewMargin();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageViewSize.x, imageViewSize.y);
		layoutParams.setMargins(imageViewMargin.x, imageViewMargin.y, 0, 0);
		imageView.setLayoutParams(layoutParams);
		imageView.setId(233);
		imageView.setOnClickListener(clickListener);
		String dirName = ConstantParam.APPID+"_"+ConstantParam.GAMEID;
		File file = new File(getContext().getExternalFilesDir(null)+"/notice/cache/resource/"
				+dirName+"/"+ConstantParam.LANG+"/NoticekeyImage"+bean.getId()+bean.getUpdate()+".png");
		if (file.exists()) {
			NoticeLog.d("viewWithoutTab:initImageArea:展示照片用的是本地文件:"+file.getAbsolutePath());
			new BitmapUtils(getContext()).display(imageView, file.getAbsolutePath());
		}else {
			NoticeLog.d("viewWithoutTab:initImageArea:展示照片用的是网络路径:"+bean.getImageUrl());
			new BitmapUtils(getContext()).display(imageView, bean.getImageUrl());
		}
		contentArea.addView(imageView);
	}
	/**
	 * Opening and closing both assets only tests that they exist. If either is missing, the
	 * IOException leaves noMoreShowButton null and initNoMoreShow builds the text version.
	 */
	private void initNoMoreShowWithText() {
		noMoreShow = new RelativeLayout(getContext());
		Point noMoreShowSize = DisplayUtlis.noMoreShow();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				noMoreShowSize.x, noMoreShowSize.y);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		noMoreShow.setLayoutParams(layoutParams);
		noMoreShow.setBackgroundColor(Color.TRANSPARENT);
		noMoreShow.setId(666);
		noMoreShow.setOnClickListener(clickListener);
		try {
			getContext().getAssets().open("noticesdk/"+ConstantParam.ORIENTATION+"notips_text.png").close();
			getContext().getAssets().open("noticesdk/"+ConstantParam.ORIENTATION+"notips_text_selected.png").close();
			noMoreShowButton = ViewUtils.creatNoMoreShowWithText(getContext());
			noMoreShowButton.setClickable(false);
			RelativeLayout.LayoutParams tButtonParams = new RelativeLayout.LayoutParams(
					noMoreShowSize.x, noMoreShowSize.y);
			tButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
			tButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			noMoreShowButton.setLayoutParams(tButtonParams);
			noMoreShow.addView(noMoreShowButton);
			contentArea.addView(noMoreShow);
			// The marker tells initNoMoreShow that the image toggle is already in place.
			// initCloseButton has already set its label, so the close button keeps the configured
			// text.
			closeText = "防空处理";
			noMoreShowText = "防空处理";
		} catch (IOException e) {
			e.printStackTrace();
			noMoreShowButton = null;
		}
	}
	/**
	 * Builds the text toggle only when the marker is absent: a checkbox button on the right and
	 * the label text on the left.
	 */
	private void initNoMoreShow() {
		if ("防空处理".equals(noMoreShowText)) {
			NoticeLog.d("viewWithoutTab:initNoMoreShow|使用了图片资源来显示今日不再提示");
		}else {
			
			noMoreShowButton = ViewUtils.creatNoMoreShowButton(getContext());
			noMoreShowButton.setClickable(false);
			Point noMoreShowSize = DisplayUtlis.noMoreShow();
			RelativeLayout.LayoutParams tButtonParams = new RelativeLayout.LayoutParams(
					noMoreShowSize.y, noMoreShowSize.y);
			tButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
			tButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			noMoreShowButton.setLayoutParams(tButtonParams);
			noMoreShow.addView(noMoreShowButton);

			TextView text = new TextView(getContext());
			text.setBackgroundColor(Color.TRANSPARENT);
			text.setText(noMoreShowText);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					DisplayUtlis.getScaleFontSize(24));
			
			RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			textParams.addRule(RelativeLayout.CENTER_VERTICAL);
			textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			text.setLayoutParams(textParams);
			noMoreShow.addView(text);
			contentArea.addView(noMoreShow);
		}
		
	}

	/**
	 * Centred horizontally with a top margin. It shows closeText over close.png with a scaled
	 * font, and uses the shared typeface when one is set.
	 */
	private void initCloseButton() {
		closeButton = new Button(getContext());
		closeButton.setId(-1);
		Point closeButtonSize = DisplayUtlis.getCloseButton();
		int closeButtonMargin = DisplayUtlis.closeButtonMarginInGame();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(closeButtonSize.x, closeButtonSize.y);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, closeButtonMargin, 0, 0);
		closeButton.setLayoutParams(params);
		closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtlis.getScaleFontSize(34));
		closeButton.setGravity(Gravity.CENTER);
		closeButton.setPadding(0, 0, 0, 0);
		closeButton.setText(closeText);
		closeButton.setTextColor(Color.parseColor("#fefefe"));
		closeButton.setShadowLayer(0, 3, 3, Color.parseColor("#a6591b"));
		if (ConstantParam.TYPE_FACE != null) {
			closeButton.setTypeface(ConstantParam.TYPE_FACE);
		}
		DisplayUtlis.bitmapUtils.display(closeButton,FileUtils.folderPathToUse + "close.png");
		contentArea.addView(closeButton);
	}
}
