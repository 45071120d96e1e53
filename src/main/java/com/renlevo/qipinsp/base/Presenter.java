/*
 * Contract for presenters: a single start call with no arguments.
 */
package com.renlevo.qipinsp.base;

public interface Presenter {
    void start();
}
