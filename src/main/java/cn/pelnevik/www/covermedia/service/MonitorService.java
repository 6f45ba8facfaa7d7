/*
 * Runs a small socket listener inside a Service so that another local client can ask the app to
 * open a news page. onStartCommand creates the shared serverSocket once, then hands an endless
 * accept loop to BackgroundExecutor. Each accepted connection gets its own task that reads one
 * line, answers "200", pulls the query string out of an HTTP-style request line, and turns it into
 * a Uri through buildUri. The id and flag parameters are copied into a NewsListItemEntity and
 * passed, with the optional url, to NewsNavigator.openNews.
 */
package cn.pelnevik.www.covermedia.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.util.NewsNavigator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 监听页面打开接口，并根据不同参数打开不同类型新闻页面
 */
public class MonitorService extends Service {
    public MonitorService() {
    }

    /**
     * Created on the first start command and kept for the life of the service; later start
     * commands reuse it rather than binding again.
     */
    ServerSocket serverSocket;

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported, so a null binder is returned.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        if (serverSocket == null) {
            try {
                // Listens on port 22021 at the fixed address given as four bytes, with a backlog
                // of 50 pending connections; a failure here is only printed and leaves the field
                // null.
                serverSocket = new ServerSocket(22021, 50,
                        InetAddress.getByAddress(new byte[]{127, 0, 0, 1})); // 初始化ServerSocket
                serverSocket.setReuseAddress(true);// 设置端口重用
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every start command queues another accept loop on BackgroundExecutor; each loop blocks
        // in accept and sleeps 600 ms after each connection or error before accepting again.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket socket = serverSocket.accept();
                        BackgroundExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Only the first line of the request is read, which for an
                                    // HTTP client is the request line, e.g. "GET
                                    // /open?id=12&flag=3 HTTP/1.1"; headers and body are ignored.
                                    BufferedReader br = new BufferedReader(new InputStreamReader(
                                            socket.getInputStream()));
                                    StringBuffer sb = new StringBuffer();
                                    String tmp = br.readLine();
                                    if (tmp != null) {
                                        sb.append(tmp);
                                    }
                                    // The reply "200" is written and the output closed before any
                                    // parsing, so the client gets the same answer whether or not a
                                    // page is opened.
                                    socket.getOutputStream().write("200".getBytes());
                                    socket.getOutputStream().flush();
                                    socket.getOutputStream().close();
                                    br.close();
                                    Log.e("MonitorService", sb.toString());
                                    // Positions are searched in the lower-cased copy, but the
                                    // substring is cut from the original text so parameter values
                                    // keep their case; for "GET /open?id=12&flag=3 HTTP/1.1" the
                                    // text between the "?" and the last " http" is "id=12&flag=3".
                                    if (sb.toString().toLowerCase().contains("http")) {
                                        String strURL = sb.toString().toLowerCase();
                                        int startParam = strURL.indexOf("?");
                                        int endParam = strURL.lastIndexOf(" http");
                                        // A missing "?", a "?" at position 0, or no " http" after
                                        // it skips the request.
                                        if (startParam > 0 && endParam > startParam) {
                                            String tmpValue = sb.substring(startParam + 1,
                                                    endParam);
                                            if (!TextUtils.isEmpty(tmpValue)) {
                                                Uri result = buildUri(tmpValue);
                                                if (result != null) {
                                                    // 获取参数
                                                    NewsListItemEntity listItemEntity = new NewsListItemEntity();
                                                    // id and flag must be present and numeric; a missing
                                                    // or malformed value throws, and the outer catch
                                                    // drops the request without opening anything.
                                                    long id = Long.parseLong(result
                                                            .getQueryParameter("id"));
                                                    int flag = Integer.parseInt(result
                                                            .getQueryParameter("flag"));
                                                    // url is optional and stays null when absent.
                                                    String newsUrl = null;
                                                    try {
                                                        newsUrl = result.getQueryParameter("url");
                                                    } catch (Exception e) {

                                                    }
                                                    listItemEntity.setNews_id(id);
                                                    listItemEntity.setFlag(flag);
                                                    NewsNavigator.openNews(MonitorService.this,
                                                            listItemEntity, newsUrl, true);
                                                }
                                            }
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        // The socket is closed in every case, including after a
                                        // parse failure.
                                        socket.close();
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        });

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        Thread.sleep(600);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Returns whatever the base Service chose for restart behaviour; the listener loop keeps
        // running on its own thread.
        return result;
    }

    public Uri buildUri(String url) {
        Uri uri = null;
        try {
            // Builds a Uri with only an encoded query and no scheme or path, so getQueryParameter
            // can split and decode the key=value pairs; any exception is printed and null
            // returned, which the caller treats as nothing to open.
            uri = new Uri.Builder().encodedQuery(url).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }
}
