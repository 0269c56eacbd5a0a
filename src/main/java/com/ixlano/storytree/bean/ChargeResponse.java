/*
 * Recharge response carrying an order info string and an order number.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

/**
 * <p>
 * Description:充值的response
 * </p>
 */
public class ChargeResponse  extends BaseResponse {
    public String orderInfo;
    public String orderNum;
}
