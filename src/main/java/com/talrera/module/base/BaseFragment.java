/*
 * Base for fragments that inflate a layout, bind views with ButterKnife and, when the subclass
 * implements BaseView, build a model and presenter from the class's generic type arguments.
 * onCreateView inflates the layout id returned by setContentView, binds the views, then wires the
 * model and presenter. onActivityCreated later calls initData, so subclasses can already use bound
 * views, mModel and mPresenter there. onAttach stores the host activity in fragmentActivity.
 */
package com.talrera.module.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrera.module.app.App;
import com.talrera.util.InstanceUtil;

import java.lang.reflect.ParameterizedType;

public abstract class BaseFragment<M, P extends BasePresenter> extends Fragment {

    /**
     * Binding returned by ButterKnife.bind for the current root view.
     */
    private Unbinder mViewBind;
    protected M mModel;

    protected P mPresenter;
    protected Activity fragmentActivity;

    public BaseActivity mActivity;

    protected abstract void initData();

    protected abstract int setContentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(setContentView(), container, false);
        mViewBind = ButterKnife.bind(this, rootView);
        // The model and presenter are wired only after the views are bound and before the root
        // view is returned.
        initMVP();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initData();
    }

    private void initMVP() {
        if (this instanceof BaseView) {
            // Reads the first type argument of the direct generic superclass, so class X extends
            // BaseFragment<FooApi, FooPresenter> yields FooApi.class, which Retrofit then turns
            // into a service. A subclass that does not pass concrete type arguments directly fails
            // with a ClassCastException here.
            Class<M> modelClass = (Class<M>) ((ParameterizedType) ((this.getClass()).getGenericSuperclass())).getActualTypeArguments()[0];
            mModel = App.retrofit.create(modelClass);
            // Index 1 matches the position of the P type argument. A null result leaves mPresenter
            // null, and setMV is skipped.
            mPresenter = (P) InstanceUtil.getInstance(this, 1);
            if (mPresenter != null) {
                mPresenter.setMV(getActivity(), mModel, this);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Sets every given view to GONE, so it takes no layout space. A null element throws
     * NullPointerException.
     */
    protected void hide(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    protected void show(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.fragmentActivity = activity;
    }
}
