/*
 * Wraps the card lookup result as the answer's content object.
 */
package com.baidu.android.pay.model;

import java.io.Serializable;

public class GetCardInfoResponse implements Serializable {
    public GetCardInfo content;
}
