/*
 * Response bean holding one drawings record. Each of its five private fields is read and written
 * only through its getter and setter pair, and no accessor checks or converts anything.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

public class DrawingResponse extends BaseResponse {
    private String drawingsAccount;
    /**
     * Stored as a double, so money values are binary floating-point and are kept exactly as passed
     * to the setter.
     */
    private double drawingsMoney;
    /**
     * Number and time are plain strings, and nothing here parses or checks their format.
     */
    private String drawingsNum;
    private String drawingsTime;

    private int drawingsStatus;

    public String getDrawingsAccount() {
        return drawingsAccount;
    }

    public void setDrawingsAccount(String drawingsAccount) {
        this.drawingsAccount = drawingsAccount;
    }

    public double getDrawingsMoney() {
        return drawingsMoney;
    }

    public void setDrawingsMoney(double drawingsMoney) {
        this.drawingsMoney = drawingsMoney;
    }

    public String getDrawingsNum() {
        return drawingsNum;
    }

    public void setDrawingsNum(String drawingsNum) {
        this.drawingsNum = drawingsNum;
    }

    public String getDrawingsTime() {
        return drawingsTime;
    }

    public void setDrawingsTime(String drawingsTime) {
        this.drawingsTime = drawingsTime;
    }

    public int getDrawingsStatus() {
        return drawingsStatus;
    }

    public void setDrawingsStatus(int drawingsStatus) {
        this.drawingsStatus = drawingsStatus;
    }
}
