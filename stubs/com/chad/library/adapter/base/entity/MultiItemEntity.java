// Stand-in for BaseRecyclerViewAdapterHelper (com.github.CymChad) MultiItemEntity.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
