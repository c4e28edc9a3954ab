package com.talrera.module.base;

import com.talrera.module.app.App;

import java.lang.reflect.ParameterizedType;

/**
 * An activity whose model is a service of the economic (payment) server.
 */
public abstract class EconomicsActivity<M, P extends BasePresenter> extends BaseActivity<M, P> {

    @Override
    @SuppressWarnings("unchecked")
    public M buildM() {
        return (M) App.economicRetrofit.create((Class) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0]);
    }
}
