/*
 * Builds the buttons used by the notice screens and the two-image state-list backgrounds behind
 * them. Each button factory sizes its view from DisplayUtlis, then asks getSelector for a drawable
 * that shows one image while the button is selected and another otherwise. getSelector loads both
 * images through getDrawable, which reads from the packaged assets or from a file path depending
 * on FileUtils.folderPathToUse and the image name. A failed asset read is caught and yields a null
 * drawable instead of an exception.
 */
package com.elvano.noticesdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.noticesdk.constant.ConstantParam;

import java.io.IOException;

/**
 * 创建Button
 */
public class ViewUtils {
    /**
     * Tab button. In portrait the height is fixed to the tab size, and the width wraps its
     * single-line text but never drops below the tab width. In landscape the width is fixed, and
     * the height wraps with the tab height as its minimum. The LinearLayout params expect a
     * LinearLayout parent, which both tab bars in ViewWithTab provide.
     */
    public static Button createButton(Context context) {
        Button button = new Button(context);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtlis.getScaleFontSize(26));
        button.setGravity(Gravity.CENTER);
        button.setPadding(DisplayUtlis.getPaddingX(15), DisplayUtlis.getPaddingY(10), DisplayUtlis.getPaddingX(15),
                DisplayUtlis.getPaddingY(10));
        // x is the tab width and y is the tab height in both branches below.
        Point tabSize = DisplayUtlis.getTabButton();
        LinearLayout.LayoutParams params;
        if (ConstantParam.ORIENTATION.equals(ConstantParam.PORTRAIT)) {
            button.setSingleLine(true);
            button.setMinWidth(tabSize.x);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, tabSize.y);
        } else {
            button.setMinHeight(tabSize.y);
            params = new LinearLayout.LayoutParams(tabSize.x, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        button.setLayoutParams(params);
        Drawable selector = getSelector(context);
        button.setBackgroundDrawable(selector);
        button.setTextColor(Color.WHITE);
        if (null != ConstantParam.TYPE_FACE) {
            button.setTypeface(ConstantParam.TYPE_FACE);
        }
        return button;
    }

    /**
     * Square button whose side is the y value of the no-more-show size, backed by the plain
     * no-more-show image pair.
     */
    public static Button creatNoMoreShowButton(Context context) {
        Button button = new Button(context);
        Point tabSize = DisplayUtlis.noMoreShow();
        // AbsListView params suit a list-type parent; another parent type would not get the size
        // it expects.
        android.widget.AbsListView.LayoutParams params = new android.widget.AbsListView.LayoutParams(tabSize.y,
                tabSize.y);
        button.setLayoutParams(params);
        StateListDrawable selector = getSelector(context, "notshow.png", "notshow_select.png");
        button.setBackgroundDrawable(selector);
        return button;
    }

    /**
     * Same as the square variant, but it uses the full no-more-show width and height and the image
     * pair that carries text.
     */
    public static Button creatNoMoreShowWithText(Context context) {
        Button button = new Button(context);
        Point tabSize = DisplayUtlis.noMoreShow();
        android.widget.AbsListView.LayoutParams params = new android.widget.AbsListView.LayoutParams(tabSize.x,
                tabSize.y);
        button.setLayoutParams(params);
        StateListDrawable selector = getSelector(context, "notips_text.png", "notips_text_selected.png");
        button.setBackgroundDrawable(selector);
        return button;
    }

    @SuppressWarnings("deprecation")
    private static Drawable getSelector(Context context) {
        // Default tab images, shared by every button from createButton.
        return getSelector(context, "tab.png", "tab_selected.png");
    }

    /**
     * The selected drawable must be added first. StateListDrawable uses the first entry whose
     * state set matches, and the empty set matches every state, so adding the normal image first
     * would hide the selected one.
     */
    public static StateListDrawable getSelector(Context context, String unclickPng, String clickPng) {
        StateListDrawable selector = new StateListDrawable();
        Drawable selectDrawable = getDrawable(context, clickPng);
        selector.addState(new int[] { android.R.attr.state_selected }, selectDrawable);
        Drawable normalDrawable = getDrawable(context, unclickPng);
        selector.addState(new int[] {}, normalDrawable);
        return selector;
    }

    public static Drawable getDrawable(Context context, String picName) {
        Drawable selector = null;
        String path = "";
        try {
            // Uses assets when the folder in use is the packaged folder for the current
            // orientation. The four no-more-show images always come from assets, whatever the
            // folder setting.
            if (FileUtils.folderPathToUse.equals("assets/" + "noticesdk/" + ConstantParam.ORIENTATION)
                    || picName.equals("notshow.png") || picName.equals("notshow_select.png")
                    || picName.equals("notips_text.png") || picName.equals("notips_text_selected.png")) {
                // path starts empty, so the asset-relative path is noticesdk/ followed directly by
                // the orientation value and then the file name.
                path += "noticesdk/" + ConstantParam.ORIENTATION + picName;
                NoticeLog.d("ViewUtils:getDrawable:获取的照片选择资源为" + path);
                selector = Drawable.createFromResourceStream(context.getResources(), null, context.getAssets()
                        .open(path), path);
            } else {
                path = FileUtils.folderPathToUse + picName;
                NoticeLog.d("ViewUtils:getDrawable:获取的照片选择资源为" + path);
                // createFromPath is not declared to throw IOException, so only the asset read can
                // reach the catch. A failed load here appears only as a null result.
                selector = Drawable.createFromPath(path);
            }
        } catch (IOException e) {
            e.printStackTrace();
            NoticeLog.d("ViewUtils:getDrawable:获取的照片选择资源为null");
        }
        return selector;
    }
}
