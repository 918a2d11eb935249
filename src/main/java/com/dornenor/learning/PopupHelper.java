/*
 * Shows the view passed to the constructor as the content of a PopupWindow that slides in at the
 * bottom-left of the window holding a given view. The popup is kept in a static field, so dismiss
 * on any instance acts on whichever popup was configured last.
 */
package com.dornenor.learning;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupHelper {
    private View anchorView;

    private boolean focusable = true;
    public static PopupWindow popupWindow;

    public PopupHelper(View anchorView) {
        this.anchorView = anchorView;
    }

    public void dismiss(){
        if (popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }
    /**
     * Type 0 sizes the popup to its content and type 1 stretches it to full width; any other value
     * keeps whatever popup the static field already holds.
     */
    public void configure(int type) {

        if(type == 0) {
            popupWindow = new PopupWindow(anchorView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }else if (type == 1){
            popupWindow = new PopupWindow(anchorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With focusable true, the popup takes focus and a tap outside it closes it.
        if(focusable) {
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        } else {
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);

        }
    }

    @SuppressLint("RtlHardcoded")
    public void show(View view) {
        configure(1);
        if (popupWindow != null) {
            try {
                popupWindow.setAnimationStyle(R.style.AnimationFromButtom);
                popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            }catch (Exception e){

            }
        }
    }


}
