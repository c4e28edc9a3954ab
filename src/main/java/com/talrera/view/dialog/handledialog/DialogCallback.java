package com.talrera.view.dialog.handledialog;

import android.app.Dialog;

/**
 * The two buttons of the game result dialogs; eventWhat tells which action the button stands for.
 */
public interface DialogCallback {
    void onClickLeftBtn(int eventWhat, Dialog dialog);

    void onCLickRightBtn(int eventWhat, Dialog dialog);
}
