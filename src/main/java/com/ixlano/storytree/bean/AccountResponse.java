/*
 * Response to account operations. The account call also fills remainingSum, the leaf balance,
 * which is held as a string.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

/**
 * <p>
 * Description:账户类操作返回，account接口带叶子余额
 * </p>
 */
public class AccountResponse extends BaseResponse {
    private String remainingSum;//叶子余额

    public String getRemainingSum() {
        return remainingSum;
    }
}
