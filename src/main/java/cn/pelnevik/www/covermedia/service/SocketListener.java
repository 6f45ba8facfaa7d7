package cn.pelnevik.www.covermedia.service;

import android.os.Handler;
import android.os.Looper;

import c.aa;
import c.b.a_2;
import c.b.b_2;
import c.b.c_2;
import c.u;
import c.x;
import c.z;

import cn.pelnevik.www.covermedia.util.LogUtils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class SocketListener implements c_2 {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    b_2 call;
    public int failureCount=0;
    private a_2 webSocket;
    private MessageCallback messageCallback;

    private x request;
    u client = new u.a_2()
            .b(0, TimeUnit.MILLISECONDS)
            .a(30, TimeUnit.SECONDS)
            .a();

    Handler mHandler = new Handler(Looper.getMainLooper());
    public SocketListener(x request) {
        this.request = request;
    }

    public void connect() throws Exception{
        if(request == null) {
            throw new Exception("request null");
        }

        call = b_2.a(client, request);
        call.a(this);

        client.s().a().shutdown();
    }

    @Override
    public void a(int code, String reason) {
        System.out.println("CLOSE: " + code + " " + reason);
        executor.shutdown();
    }

    @Override
    public void a(aa message) throws IOException {
        if (message.a() == a_2.a) {
            String msg = message.e();
            LogUtils.logInfo ("MESSAGE: " + msg);
            if(messageCallback != null) {
                messageCallback.onMessage(msg);
            }
        }else {
            LogUtils.logInfo ("MESSAGE: " + message.c().o().c());
        }
        message.close();
    }

    @Override
    public void a(a_2 webSocket, z response) {
        this.webSocket = webSocket;
        LogUtils.logDebug("open success");

    }

    public interface MessageCallback {
        void onMessage(String message);
    }

    public void setMessageCallback(MessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }



    @Override
    public void a(d.c_2 pong) {
        System.out.println("PONG: " + pong.p());
    }

    @Override
    public void a(IOException e, z response) {
        failureCount = failureCount + 1;
        if(failureCount <= 10){
            if(mHandler != null){
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            connect();
                        } catch (Exception exception) {
                        }

                    }
                },1000);
            }
        }
    }


    public void shutdown2() {
        try {
            if (executor != null)
                executor.shutdownNow();

            if (call != null) {
                client.s().b();
                client.s().a().shutdownNow();
                call.a();
            }


        } catch (Exception e) {

        }
        mHandler = null;
    }
}
