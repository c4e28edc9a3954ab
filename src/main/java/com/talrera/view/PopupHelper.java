/*
 * Dismisses the held PopupWindow when one is set; with none, dismissPopup does nothing.
 */
package com.talrera.view;

import android.widget.PopupWindow;

public class PopupHelper {

    private PopupWindow mPopupWindow;

    public void dismissPopup() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
}
