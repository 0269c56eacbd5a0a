/*
 * Serializable pair of a module flag and a notification message, both filled by its one
 * constructor and readable as public fields.
 */
package com.sylevo.mobile.commonlibrary.basebean;

import java.io.Serializable;

public class NotifyBean implements Serializable {
    public String module_flag ;
    public String notify_message ;

    public NotifyBean(String module_flag, String notify_message) {
        this.module_flag = module_flag;
        this.notify_message = notify_message;
    }
}
