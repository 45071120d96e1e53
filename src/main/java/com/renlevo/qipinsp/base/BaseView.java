/*
 * Screen side of a presenter pair: holds its presenter and shows loading and toasts.
 */
package com.renlevo.qipinsp.base;

public interface BaseView {
    void setPresenter(Presenter presenter);

    void showLoading();

    void hideLoading();

    void showLongToast(String message);

    void showShortToast(String message);
}
