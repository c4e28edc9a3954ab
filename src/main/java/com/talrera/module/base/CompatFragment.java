/*
 * Lightweight fragment base that provides a DollService API handle, view visibility helpers, a
 * typed findViewById and an empty event hook. The service is taken from a BaseActivity host when
 * there is one. Otherwise getApi creates it lazily from App.retrofit on its first call.
 */
package com.talrera.module.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.net.DollService;

public class CompatFragment extends Fragment {

    private DollService mDollService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a BaseActivity host can share its service. Other hosts leave the field null for
        // getApi to fill later.
        if (getActivity() instanceof BaseActivity)
            mDollService = ((BaseActivity) getActivity()).getApi();
    }

    protected DollService getApi(){
        if(mDollService == null){
            mDollService = App.retrofit.create(DollService.class);
        }
        return mDollService;
    }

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

    /**
     * The generic return lets callers assign without a cast, as in TextView t = $(R.id.x). It
     * returns null before the view exists or after it is destroyed, and a wrong target type fails
     * with ClassCastException at the assignment.
     */
    protected <T extends View> T $(int id) {
        if (getView() == null) {
            return null;
        } else {
            return (T) getView().findViewById(id);
        }
    }

    /**
     * Empty by default; subclasses override it to react to a MsgEvent.
     */
    public void onEventMainThread(MsgEvent event) {

    }
}
