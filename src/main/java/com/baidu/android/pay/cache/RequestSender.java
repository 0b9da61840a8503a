/*
 * Runs each CacheRequest on a new thread. answer builds the URL or body from the params, reads the
 * whole reply as JSON and turns its ret into a Message, and send delivers that Message through the
 * caller's Handler, so the result code runs on that handler's looper. The message starts out as
 * the failure case, so any exception along the way leaves that result.
 */
package com.baidu.android.pay.cache;

import android.os.Handler;
import android.os.Message;

import com.baidu.android.pay.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;

/**
 * Sends a CacheRequest off the main thread and posts the wallet's answer {ret, msg, content} to
 * the handler: ret 0 as -57344 with the answer read into resultClass under extra_pay_result, the
 * wrong-SMS-code ret as -57352, any other ret or no answer as -57345 with arg2 = ret (-1).
 */
public final class RequestSender {
    static final int RET_SMS_CODE_WRONG = 15801;

    public static void send(final CacheRequest request, final Class<?> resultClass, final Handler handler) {
        new Thread("ebpay-request") {
            @Override
            public void run() {
                handler.sendMessage(answer(request, resultClass, handler));
            }
        }.start();
    }

    static Message answer(CacheRequest request, Class<?> resultClass, Handler handler) {
        // Preset to the no-answer result: any exception below leaves it unchanged with arg2 -1.
        // Such exceptions include a failed connection, an HTTP error status, an empty or non-JSON
        // body and a missing ret.
        Message msg = handler.obtainMessage(-57345);
        msg.arg2 = -1;
        try {
            String query = encode(request.params);
            String url = request.url;
            if (request.method == ResMethod.get && query.length() > 0) {
                // For a GET, params go into the query string, joined with & when the url already
                // has a query. For example, url pay?a=1 with query token=x becomes
                // pay?a=1&token=x.
                url += (url.contains("?") ? "&" : "?") + query;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (request.method == ResMethod.post) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            // The \A delimiter makes Scanner return the whole body as one token.
            String body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            int ret = json.get("ret").getAsInt();
            if (ret == 0) {
                msg.what = -57344;
                if (resultClass != null) {
                    // Gson reads the whole answer, not only its content, into resultClass; a null
                    // resultClass still gives -57344, just with no extra.
                    msg.getData().putSerializable("extra_pay_result", (Serializable) new Gson().fromJson(json, resultClass));
                }
            } else {
                msg.what = ret == RET_SMS_CODE_WRONG ? -57352 : -57345;
                msg.arg2 = ret;
                msg.obj = json.has("msg") ? json.get("msg").getAsString() : "";
            }
        } catch (Exception e) {
            LogUtil.errord("request " + request.url + " failed: " + e);
        }
        return msg;
    }

    private static String encode(List params) throws Exception {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Object param : params) {
                // Names are sent as they are and only values are URL-encoded, with a null value
                // sent as empty. For example, pairs name=a b and x=null give name=a+b&x=.
                NameValuePair pair = (NameValuePair) param;
                query.append(query.length() > 0 ? "&" : "").append(pair.getName()).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        }
        return query.toString();
    }
}
