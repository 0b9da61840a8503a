/*
 * RequestSender reads the whole wallet answer into this class for PaymentRequest, so the user, pay
 * and sp parts come from its content object.
 */
package com.baidu.android.pay.model;

import java.io.Serializable;

/**
 * The wallet's answer to the pay content request.
 */
public class DirectPayContentResponse implements Serializable {
    public Content content;

    public static class Content implements Serializable {
        public UserInfo user;
        public DirectPayPay pay;
        public SpInfo sp;
    }

    public static class UserInfo implements Serializable {
        public String has_mobile_pwd;

        public boolean hasMobilePwd() {
            // Only the exact string "1" counts; null or any other value gives false.
            return "1".equals(has_mobile_pwd);
        }
    }

    public static class SpInfo implements Serializable {
        public String sp_no;
        public String goods_name;
    }
}
