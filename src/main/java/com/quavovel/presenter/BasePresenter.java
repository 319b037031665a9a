/*
 * Lifecycle hooks for presenters: onStart begins work, onDestroy releases it.
 */
package com.quavovel.presenter;

/**
 * presenter基类
 */
public interface BasePresenter {
    void onStart();
    void onDestroy();

}
