/*
 * Base grid adapter whose convert always hands off to bindItem, which binds nothing here, so a
 * subclass overriding bindItem supplies all row binding; the layout id passed up is 0.
 */
package com.talrera.module.dolls;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;

public class CaughtDollAdapter extends BaseQuickAdapter<UserDollsEntity.Dolls, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, UserDollsEntity.Dolls item) {
bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder holder, UserDollsEntity.Dolls doll) {
    }

    protected CaughtDollAdapter() {
        super(0);
    }
}
