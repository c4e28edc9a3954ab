/*
 * Renders each chat message as "nick:body" in one TextView. The nick and colon are drawn in gold
 * over a white body, and both colors become semi-transparent when colorAlpha is set.
 */
package com.talrera.module.wawajiLive;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.bean.im.Message;
import com.talrera.wawaji.mitv.R;

import java.util.List;

public class WawaMessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    public WawaMessageAdapter(Context context, @Nullable List<Message> data) {
        super(R.layout.fr_ww_chat_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        bindMessage(helper,item);
    }

    protected void bindMessage(BaseViewHolder viewHolder, Message message) {
        // A null nick becomes empty, and a nick over five characters is cut, so "abcdefg" shows as
        // "abcde...". Content is then "abcde...:hi" and nameLength is 8, so the span covers
        // indices 0 to 9, the nick plus the colon. With an empty nick, only the colon is colored.
        String name = message.nick == null ? "" : message.nick;
        try {
            if (name.length() > 5) {
                name = name.substring(0, 5) + "...";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String content = name + ":" + message.body;
        viewHolder.setText(R.id.tv_name, content);
        int nameLength = 0;
        if (!TextUtils.isEmpty(name)) {
            nameLength = name.length();
        }

        //是否透明 设置昵称颜色
        String color = "#FFD542";
        String bodyColor = "#FFFFFF";
        // Colors use the #AARRGGBB form accepted by Color.parseColor, and the 99 prefix sets a
        // partial alpha.
        if (message.colorAlpha) {
            color = "#99FFD542";
            bodyColor = "#99FFFFFF";
        }
        // The body color applies to the whole text; the span set below overrides it for the nick
        // prefix.
        viewHolder.setTextColor(R.id.tv_name, Color.parseColor(bodyColor));

        SpannableString spanString = new SpannableString(content);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(color));
        spanString.setSpan(span, 0, nameLength + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        viewHolder.setText(R.id.tv_name, spanString);
    }
}
