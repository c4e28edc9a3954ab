package com.talrera.module.common.adapter;

/**
 * The name some screens use for OnLoadMoreListener.
 */
public interface RequestLoadMoreListener extends OnLoadMoreListener {
}
