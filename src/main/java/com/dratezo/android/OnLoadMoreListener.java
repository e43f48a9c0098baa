/*
 * Single no-argument callback that implementers receive through onLoadMore.
 */
package com.dratezo.android;

public interface OnLoadMoreListener {
    void onLoadMore();
}
