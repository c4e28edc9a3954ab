/*
 * Caches a row's child views by id in a SparseArray, so each id is searched with findViewById at
 * most once per holder while found. The typed setters fetch through getView and cast to the view
 * type they need.
 */
package com.talrera.module.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrera.util.image.ImageUtil;

/**
 * A RecyclerAdapter row with setters by child view id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * id to child view; entries live as long as the holder.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // A null result is stored as well, but get() returns null again next time, so a missing id
        // is simply looked up once more.
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        // Unchecked: asking for the wrong V shows up as a ClassCastException at the caller.
        return (V) v;
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    /** A server image path or full url. */
    public void setImageUrl(int id, String url) {
        // Loading is handed to ImageUtil.loadImg; the view must be an ImageView or the cast
        // throws.
        ImageUtil.loadImg((ImageView) getView(id), url);
    }

    public void setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
    }

    /** Hidden means GONE. */
    public void setVisible(int id, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setChecked(int id, boolean checked) {
        ((Checkable) getView(id)).setChecked(checked);
    }

    public void setSelected(int id, boolean selected) {
        getView(id).setSelected(selected);
    }

    public void setEnabled(int id, boolean enabled) {
        getView(id).setEnabled(enabled);
    }

    /** A click on the whole row. */
    public void setOnClickListener(View.OnClickListener listener) {
        // The listener is set on itemView, not on any child view.
        itemView.setOnClickListener(listener);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        // Just another name for setOnClickListener; both replace the row's listener.
        setOnClickListener(listener);
    }
}
