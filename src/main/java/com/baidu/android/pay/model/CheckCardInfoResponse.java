/*
 * Answer to a card check as Gson reads it; it keeps only send_sms_by_bfb inside content.
 */
package com.baidu.android.pay.model;

import java.io.Serializable;

public class CheckCardInfoResponse implements Serializable {
    public Content content;

    public static class Content implements Serializable {
        // true when the wallet sends the SMS code itself
        public boolean send_sms_by_bfb;
    }
}
