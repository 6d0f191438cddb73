/*
 * Sends HTTP POST requests on background threads and hands the results back through callback
 * interfaces. The MyHttpRequest path first percent-encodes high characters in the URL with
 * isChinese. It then writes the body over HttpURLConnection on a new thread and posts either the
 * whole response text or an error flag to a Handler, which calls back on the thread that started
 * the request. The SumileHttpRequest path instead passes form parameters to AsyncHttpClient, whose
 * response handler forwards start, failure and success events. An instance method hands image
 * loading to OkHttpClientManager.
 */
package com.net.shop.car.manager.util;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 网络请求类
 */
public class HttpUtil {

    /**
     * Starts the POST at once and returns without waiting; the callback fires later on the calling
     * thread's Looper.
     */
    public static void sendRequest(String urlString, String data, MyHttpRequest request) {
        send(urlString, data, request);
    }

    /**
     * time is a delay in milliseconds that the worker thread waits before sending, so the caller
     * is not blocked by it.
     */
    public static void sendRequest(String urlString, String data, final int time, MyHttpRequest request) {
        send(urlString, data, request, time);

        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(30000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * requestData receives the full response text with a newline after each line. requestError
     * gets no detail and is called when the URL is malformed or any I/O step fails.
     */
    public interface MyHttpRequest {
        void requestData(String result);

        void requestError();
    }

    /**
     * Percent-encodes as UTF-8 every char at or above 0x4E00 and copies the rest unchanged, so
     * "a中" becomes "a%E4%B8%AD". Characters below that point, spaces included, are not encoded,
     * and a null input throws NullPointerException at toCharArray.
     */
    public static String isChinese(String oldString) {
        char[] charArray = oldString.toCharArray();
        String newString = "";
        for (char c : charArray) {
            if (c >= 0x4E00 && c <= 171941) {
                try {
                    newString += URLEncoder.encode(String.valueOf(c), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else
                newString += String.valueOf(c);
        }
        return newString;
    }

    private static void send(String oldUrlString, final String data, final MyHttpRequest request) {
        // The URL is encoded before the thread starts, so the worker only ever sees the final
        // string.
        final String urlString = isChinese(oldUrlString);

        // The no-argument Handler binds to the Looper of the thread that calls send, so the caller
        // must be on a thread that has one, such as the main thread. The callbacks then run on
        // that thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A success Message keeps what at its default of 0, so only the -1 sent from the
                // catch blocks leads to requestError.
                if (msg.what == -1) {
                    request.requestError();
                } else {
                    request.requestData(String.valueOf(msg.obj));
                }
            }
        };

        new Thread() {
            public void run() {
                try {
                    URL url = new URL(urlString);
                    HttpURLConnection connection = (HttpURLConnection) url
                            .openConnection();

                    connection.setDoOutput(true);//使用 URL 连接进行输出

                    //用来传递数据,用post请求的类型,
                    connection.setRequestMethod("POST");

                    // Flushing and closing the writer completes the request body before the
                    // response is read.
                    OutputStreamWriter out = new OutputStreamWriter(
                            connection.getOutputStream(), "UTF-8");
                    // 往服务器里面发送数据

                    out.write(data);
                    out.flush();
                    out.close();

                    String sCurrentLine = "";
                    String strResponse = "";
                    // For status codes of 400 and above, HttpURLConnection throws IOException
                    // here, which routes the request to the error callback.
                    InputStream responseStream = connection.getInputStream();

                    BufferedReader responseStreamReader = new BufferedReader(
                            new InputStreamReader(responseStream, "utf-8"));

                    // Each line gets a trailing newline, so a body of "ok" arrives as "ok\n".
                    while ((sCurrentLine = responseStreamReader.readLine()) != null)
                        strResponse += sCurrentLine + "\n";
                    Message msg = new Message();
                    msg.obj = strResponse;
                    handler.sendMessage(msg);

                } catch (MalformedURLException e) {
                    handler.sendEmptyMessage(-1);
                } catch (IOException e) {
                    handler.sendEmptyMessage(-1);
                }
                super.run();
            }
        }.start();
    }

    private static void send(String oldUrlString, final String data, final MyHttpRequest request, final int time) {
        final String urlString = isChinese(oldUrlString);

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == -1) {
                    request.requestError();
                } else {
                    request.requestData(String.valueOf(msg.obj));
                }
            }
        };

        new Thread() {
            public void run() {
                try {
                    // If the sleep is interrupted, the stack trace is printed and the request
                    // still goes ahead without the rest of the delay.
                    Thread.sleep(time);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                try {
                    URL url = new URL(urlString);
                    HttpURLConnection connection = (HttpURLConnection) url
                            .openConnection();

                    connection.setDoOutput(true);//使用 URL 连接进行输出

                    //用来传递数据,用post请求的类型,
                    connection.setRequestMethod("POST");

                    OutputStreamWriter out = new OutputStreamWriter(
                            connection.getOutputStream(), "UTF-8");
                    // 往服务器里面发送数据

                    out.write(data);
                    out.flush();
                    out.close();

                    String sCurrentLine = "";
                    String strResponse = "";
                    InputStream responseStream = connection.getInputStream();

                    BufferedReader responseStreamReader = new BufferedReader(
                            new InputStreamReader(responseStream, "utf-8"));
                    while ((sCurrentLine = responseStreamReader.readLine()) != null)
                        strResponse += sCurrentLine + "\n";

                    Message msg = new Message();
                    msg.obj = strResponse;
                    handler.sendMessage(msg);

                } catch (MalformedURLException e) {
                    handler.sendEmptyMessage(-1);
                } catch (IOException e) {
                    handler.sendEmptyMessage(-1);
                }
                super.run();
            }
        }.start();
    }

    /**
     * 图片请求
     */
    public void displayImage(ImageView iv, String imgUrl) {
        OkHttpClientManager.displayImage(iv, imgUrl);
    }


    /**
     * 异步请求数据
     */
    public static void send(String url, HashMap<String, String> requestParam, final SumileHttpRequest request) {
        // A new client is built for every call. The response timeout of 1000 * 120 ms is two
        // minutes.
        final AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setResponseTimeout(1000 * 120);
        RequestParams param = new RequestParams();
        // A null map sends an empty parameter set rather than failing.
        if (requestParam != null) {
            for (Map.Entry<String, String> entry : requestParam.entrySet()) {
                param.put(entry.getKey(), entry.getValue());
            }
        }

        // The library calls these overrides asynchronously. Each one checks request for null, so
        // callers may pass none and the request is still sent.
        httpClient.post(url, param, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (request != null) {
                    request.postStart();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (request != null) {
                    request.postError(statusCode, headers, responseBody, error);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (request != null) {
                    request.postSuccess(statusCode, headers, responseBody);
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                double progress = bytesWritten * 1.0 / totalSize * 100;
                int pro = (int) progress;
            }
        });

    }

    /**
     * Callback for the AsyncHttpClient path. The shown send calls postStart, postError and
     * postSuccess and passes the raw body bytes, leaving any decoding to the implementer.
     */
    public interface SumileHttpRequest {

        void postStart();

        void postError(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

        void postSuccess(int statusCode, Header[] headers, byte[] responseBody);

        void requestData(String result);
    }
}
