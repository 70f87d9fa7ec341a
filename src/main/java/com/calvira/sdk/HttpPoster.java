/*
 * Sends a string body by HTTP POST and returns the response text. A 2xx reply is read line by line
 * into one string. Any other status, or a ProtocolException, becomes a BaseXJException with no
 * retry. Other exceptions are retried as the loop allows and then reported as a network error.
 */
package com.calvira.sdk;

import android.text.TextUtils;

import com.calvira.sdk.exception.BaseXJException;
import com.calvira.sdk.util.common.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class HttpPoster {

    private static final String logTag = "m3";

    public static String doPost(String url, String postString, boolean isRetry) throws BaseXJException {
        LogUtil.debug(logTag + " => doPost " + url + " params => " + postString);
        // Counts attempts: it starts at 1, and a third failure takes it to 4, ending the loop.
        int i = 1;

        // retries up to three attempts on network errors when isRetry is set
        while(true) {
            try {
                HttpURLConnection connection = HttpConnector.openConnection(url);
                connection.setRequestMethod(HttpConnector.HttpMethod.POST.name());
                DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                out.write(postString.getBytes("UTF-8"));
                out.flush();
                out.close();
                // The body is already written when timing starts, so the logged time covers the
                // response wait and read.
                long startTime = System.currentTimeMillis();
                connection.connect();
                int responseCode = connection.getResponseCode();
                if (responseCode >= 200 && responseCode < 300) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    // available() is only a sizing hint for the builder, not the body length.
                    StringBuilder total = new StringBuilder(inputStream.available());

                    String line;
                    String body;
                    // The work happens in the loop header: each line is appended followed by the
                    // separator, so a body "a\nb" returns as "a", separator, "b", separator.
                    for (String lineSeparator = System.getProperty("line.separator"); (line = reader.readLine()) != null; total.append(line).append(lineSeparator)) {
                        ;
                    }

                    inputStream.close();
                    reader.close();
                    body = total.toString();
                    LogUtil.debug("[" + logTag + "] ==> times : " + (System.currentTimeMillis() - startTime) + " code : " + responseCode + "\t response :" + body);
                    return TextUtils.isEmpty(body) ? "" : body;
                } else {
                    LogUtil.debug("[" + logTag + "] ==> code : " + responseCode);
                    throw new BaseXJException("请求异常，请联系客服");
                }
            } catch (ProtocolException | BaseXJException e) {
                e.printStackTrace();
                throw new BaseXJException("请求异常，请联系客服");
            } catch (Exception e) {
                e.printStackTrace();
                ++i;
                if (i > 3 || !isRetry) {
                    throw new BaseXJException("您的网络不稳定，请确认网络环境后再尝试");
                }
            }
        }
    }
}
