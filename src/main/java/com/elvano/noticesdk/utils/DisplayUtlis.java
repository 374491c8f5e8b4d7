/*
 * Scales layout sizes from a 750x1334 design (1334x750 in landscape) to the device screen. init
 * has to run first. It picks the design size from ConstantParam.ORIENTATION, reads the screen
 * pixels and shrinks one screen side so the usable area has the design's aspect ratio. Each sizing
 * method then turns a design value into its share of the design width or height, multiplied by
 * that fitted width or height, so results are zero before init. init also creates the shared
 * BitmapUtils.
 */
package com.elvano.noticesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.elvano.android.framework.BitmapUtils;
import com.elvano.noticesdk.constant.ConstantParam;

public class DisplayUtlis {

	// 屏幕宽度
	public static float screenWidthPx;
	public static float screenWidthDip;

	// 屏幕高度
	public static float screenhightPx;
	public static float screenHightDip;

	// 屏幕密度
	public static float density;

	// 屏幕密度(DPI)
	public static int densityDPI;

	// 以750*1334为基准
	public static float DESIGN_WIDTH_PX = 750;
	public static float DESIGN_HIGHT_PX = 1334;

	// 设计比例
	private static float designRatio;

	// 屏幕匹配
	private static float screenRation;
	
	public static BitmapUtils bitmapUtils;
	/**
	 * 获取设备宽高
	 */
	public static void init(Activity activity) {
		// 方向适配
		if(ConstantParam.ORIENTATION.equals(ConstantParam.LANDSCAPE)){
			// The swap must happen before the ratios are computed. These statics persist, so
			// portrait sets 750x1334 back.
			DESIGN_WIDTH_PX = 1334;
			DESIGN_HIGHT_PX = 750;
		} else {
			DESIGN_WIDTH_PX = 750;
			DESIGN_HIGHT_PX = 1334;
		}
		
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		screenWidthPx = dm.widthPixels;
		screenhightPx = dm.heightPixels;

		designRatio = DESIGN_HIGHT_PX / DESIGN_WIDTH_PX;
		screenRation = screenhightPx / screenWidthPx;

		// Portrait design ratio is 1334/750 ≈ 1.779. A 1080x2340 screen (≈ 2.167) is taller, so
		// its height is cut to 1080 × 1.779 ≈ 1921 px. A 1536x2048 screen (≈ 1.333) is wider, so
		// its width becomes 2048 / 1.779 ≈ 1151 px.
		if (designRatio < screenRation) {
			screenhightPx = screenWidthPx * designRatio;
		} else if (designRatio > screenRation) {
			screenWidthPx = screenhightPx / designRatio;
		}
		bitmapUtils=new BitmapUtils(activity);
	}


	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5,
		// so 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据字体缩放从 px(像素) 的单位 转成为 sp
	 */
	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
	
	
	/**
	 * 按比例计算标准像素
	 */
	private static Point calculatePx(float width, float height) {
		// The cast truncates: on the fitted 1080x1921 screen, a design width of 706 becomes
		// 706/750 × 1080 ≈ 1016 px.
		int widthResult = (int) ((width / DESIGN_WIDTH_PX) * screenWidthPx);
		int heightResult = (int) ((height / DESIGN_HIGHT_PX) * screenhightPx);
		return new Point(widthResult, heightResult);
	}

	
	/**
	 * 内容区域
	 */
	public static Point getContentArea() {
		// 横竖屏适配
		if(ConstantParam.ORIENTATION.equals(ConstantParam.LANDSCAPE)){
			// Landscape values are shares of the swapped 1334x750 design, so 1000 is out of 1334
			// here.
			return calculatePx(1000, 700);//横屏1000*700
		}
		else{
			return calculatePx(706, 1035);//竖屏706*1035
		}
	}

	/**
	 * 按钮
	 */
	public static Point getTabButton() {
		// 横竖屏适配
		if(ConstantParam.ORIENTATION.equals(ConstantParam.LANDSCAPE)){
			return calculatePx(60, 150);
		}
		else{
			return calculatePx(150, 59);
		}
		
	}

	/**
	 * Scaled against the design width in either orientation.
	 */
	public static int getScrollWidht() {
		return (int) ((560 / DESIGN_WIDTH_PX) * screenWidthPx);
	}

	/**
	 * On a fitted height of 1921 px, 27.5 of 1334 gives 39 px.
	 */
	public static int NoticeTextMargin() {
		return (int) ((27.5f / DESIGN_HIGHT_PX) * screenhightPx);
	}

	/**
	 * 按钮区域的边距
	 */
	public static Point tabButtonMargin() {
		//横竖屏适配
		if(ConstantParam.ORIENTATION.equals(ConstantParam.LANDSCAPE)){
			return calculatePx(55, 100);
		}
		else{
			return calculatePx(71, 94);
		}
		
	}

	/**
	 * 文本背景
	 */
	public static Point getTextBackground() {
		//横竖屏适配
		if(ConstantParam.ORIENTATION.equals(ConstantParam.LANDSCAPE)){
			return calculatePx(830, 480);
		}
		else{
			return calculatePx(590, 706);
		}
		
	}

	public static Point textBackgroudMargin() {
		//横竖屏适配
		if(ConstantParam.ORIENTATION.equals(ConstantParam.LANDSCAPE)){
			return calculatePx(115, 100);
		}
		else{
			return calculatePx(58, 144);
		}
		
	}

	/**
	 * 文本
	 */
	public static Point textView() {
		
		//横竖屏适配
		if(ConstantParam.ORIENTATION.equals(ConstantParam.LANDSCAPE)){
			return calculatePx(710, 445);
		}
		else{
			return calculatePx(546, 648);
		}
		
	}

	public static Point textViewMargin() {
		//横竖屏适配
		if(ConstantParam.ORIENTATION.equals(ConstantParam.LANDSCAPE)){
			return calculatePx(175, 135);
		}
		else{
			return calculatePx(81, 175);
		}
		
	}

	/**
	 * 游戏内容区域
	 */
	public static Point gameContentArea() {
		//横竖屏适配
		if(ConstantParam.ORIENTATION.equals(ConstantParam.LANDSCAPE)){
			
			return calculatePx(1024, 600);
		}
		else{
			return calculatePx(706, 969);
		}
		
		

	}

	/**
	 * These have no orientation branch, so the same design numbers are scaled against whichever
	 * design size init chose.
	 */
	public static Point imageview() {
		return calculatePx(602, 806);
	}

	public static Point imageviewMargin() {
		return calculatePx(52, 48);
	}

	public static Point getCloseButton() {
		return calculatePx(244, 98);
	}
	
	public static Point getLandScapeCloseButton(){
		return calculatePx(64, 64);
	}

	public static Point noMoreShow() {
		return calculatePx(220, 60);
	}

	public static int closeButtonMargin() {
		
		//横竖屏适配
		if(ConstantParam.ORIENTATION.equals(ConstantParam.LANDSCAPE)){
			// Portrait 872 of 1334 on a 1921-px fitted height gives 1255 px.
			return (int) ((591 / DESIGN_HIGHT_PX) * screenhightPx);
		}
		else{
			return (int) ((872 / DESIGN_HIGHT_PX) * screenhightPx);
		}
		
	}

	public static int closeButtonMarginInGame() {
		//横竖屏适配
		if(ConstantParam.ORIENTATION.equals(ConstantParam.LANDSCAPE)){
			return (int) ((591 / DESIGN_HIGHT_PX) * screenhightPx);
		}
		else{
			return (int) ((860 / DESIGN_HIGHT_PX) * screenhightPx);
		}
		
	}

	/**
	 * 按屏幕比例缩放字体大小
	 */
	public static int getScaleFontSize(int px) {
		// The fitted area keeps the design's aspect ratio, so either branch gives about the same
		// factor; 24 px at 1080/750 becomes 34.
		if (designRatio < screenRation) {
			return (int) (px * (screenhightPx / DESIGN_HIGHT_PX));
		} else if (designRatio > screenRation) {
			return (int) (px * (screenWidthPx / DESIGN_WIDTH_PX));
		} else {
			return (int) (px * (screenWidthPx / DESIGN_WIDTH_PX));
		}

	}

	/**
	 * 获取X轴补偿值
	 */
	public static int getPaddingX(int px) {
		// The int is divided by a float, so nothing is truncated before scaling.
		return (int) ((px / DESIGN_WIDTH_PX) * screenWidthPx);

	}

	/**
	 * 获取Y轴补偿值
	 */
	public static int getPaddingY(int px) {
		return (int) ((px / DESIGN_HIGHT_PX) * screenhightPx);
	}
}
