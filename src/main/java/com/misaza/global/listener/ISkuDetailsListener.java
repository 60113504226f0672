/*
 * Hears the result of GoogleUtil.getSkuDetailsList: the goods that Google Play lists, or why the
 * list could not be had.
 */
package com.misaza.global.listener;

import com.misaza.global.bean.GoodsIdBean;

import java.util.List;

public interface ISkuDetailsListener {
    void onSuccess(List<GoodsIdBean> goods);

    void onFailed(String msg);
}
