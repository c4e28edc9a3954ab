package com.talrera.module.base;

import android.content.Context;

/**
 * Presenter over a Retrofit service (the model M) and a view V, both set by setMV.
 */
public abstract class BasePresenter<M, V> {

    protected Context mContext;
    protected M mModule;
    protected V mView;

    public void setMV(Context context, M module, V view) {
        this.mContext = context;
        this.mModule = module;
        this.mView = view;
        initRequest();
    }

    protected abstract void initRequest();
}
