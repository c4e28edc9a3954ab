/*
 * Declares the catch-record presenter. BasePresenter's two type parameters tie it to that endpoint
 * and that view; implementations supply the single request method.
 */
package com.talrera.module.dolls.dollscatchrecord;

import com.talrera.module.base.BasePresenter;

/**
 * The catch-record presenter over DollsCatchRecordContract's endpoint and view.
 */
public interface IDollsCatchRecordMVP {

    abstract class Presenter extends BasePresenter<DollsCatchRecordContract.DollsCatchRecordApi, DollsCatchRecordContract.DollsCatchRecordView> {
        public abstract void requestCatchRecords(String roomId, String pageBegin, String pageCount);
    }
}
