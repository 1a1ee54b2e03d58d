package com.dorrobex.mix.core;

/**
 * 脚本异常处理接口
 *
 *
 */
public interface ErrorHandler {

    /**
     * 脚本异常回调函数
     *
     * @param e
     *            脚本异常
     */
    public void onError(Throwable e);
}
