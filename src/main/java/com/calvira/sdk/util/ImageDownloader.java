/*
 * Downloads an image on a background thread and hands the decoded bitmap back through a Handler,
 * which sets it on an ImageView. loadImage stores the target view in a field, then starts a thread
 * that performs a GET, decodes the body and posts a message. The Handler is bound to the Looper of
 * the thread that constructed this object, and it reads that field when it applies the bitmap.
 */
package com.calvira.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {

    /**
     * Overwritten by each loadImage call and read only when the message arrives, so a bitmap goes
     * to the view set by the most recent call.
     */
    private ImageView imageView;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 1 carries a bitmap and touches the view; codes 2 and 3 arrive with no
            // payload.
            switch (msg.what) {
                case 1:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    imageView.setImageBitmap(bitmap);
                    break;
            }
        }
    };

    public void loadImage(final String url, ImageView imageView) {
        this.imageView = imageView;

        new Thread() {
            @Override
            public void run() {
                try {
                    URL imageUrl = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
                    connection.setRequestMethod("GET");
                    // Only the connect phase is limited to 10 seconds; no timeout is set here for
                    // reading the body.
                    connection.setConnectTimeout(10000);

                    int responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = connection.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                        Message message = Message.obtain();
                        message.obj = bitmap;
                        message.what = 1; // 表示成功加载图片
                        handler.sendMessage(message);

                        inputStream.close();
                    } else {
                        handler.sendEmptyMessage(3); // 表示响应码不是200
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2); // 表示错误情况
                }
            }
        }.start();
    }
}
