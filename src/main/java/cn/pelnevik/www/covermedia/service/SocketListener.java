/*
 * Opens an OkHttp WebSocket for the given request, logs every incoming frame and hands text frames
 * to an optional callback. connect enqueues the call and then shuts down the client's dispatcher
 * executor, so onFailure builds a client with a fresh Dispatcher before each retry. Retries are
 * posted to the main looper one second apart, for at most ten failures in total. shutdown cancels
 * the call and stops the executors, and dropping the handler keeps later failures from scheduling
 * retries.
 */
package cn.pelnevik.www.covermedia.service;

import android.os.Handler;
import android.os.Looper;

import okhttp3.ResponseBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketCall;
import okhttp3.ws.WebSocketListener;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import cn.pelnevik.www.covermedia.util.LogUtil;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class SocketListener implements WebSocketListener {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    WebSocketCall call;
    /**
     * Counts failures across every reconnect attempt. Nothing shown resets it, so the retry limit
     * applies to the listener's whole life.
     */
    public int failureCount=0;
    private WebSocket webSocket;
    private MessageCallback messageCallback;

    private Request request;
    /**
     * A read timeout of 0 disables read timeouts, so an idle socket stays open. A connection
     * attempt still gives up after 30 seconds.
     */
    OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Retries posted here run their reconnect on the main thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    public SocketListener(Request request) {
        this.request = request;
    }

    public void connect() throws Exception{
        if(request == null) {
            throw new Exception("request null");
        }

        call = WebSocketCall.create(client, request);
        call.enqueue(this);

        // shutdown() lets the already enqueued call run but rejects new work on this executor.
        client.dispatcher().executorService().shutdown();
    }

    @Override
    public void onClose(int code, String reason) {
        System.out.println("CLOSE: " + code + " " + reason);
        executor.shutdown();
    }

    @Override
    public void onMessage(ResponseBody message) throws IOException {
        // Frames that are not text are only logged, as hex, and never reach the callback.
        if (message.contentType() == WebSocket.TEXT) {
            String msg = message.string();
            LogUtil.logInfo ("MESSAGE: " + msg);
            if(messageCallback != null) {
                messageCallback.onMessage(msg);
            }
        }else {
            LogUtil.logInfo ("MESSAGE: " + message.source().readByteString().hex());
        }
        message.close();
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        this.webSocket = webSocket;
        LogUtil.logDebug("open success");

    }

    public interface MessageCallback {
        void onMessage(String message);
    }

    public void setMessageCallback(MessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }



    @Override
    public void onPong(okio.Buffer pong) {
        System.out.println("PONG: " + pong.readUtf8());
    }

    @Override
    public void onFailure(IOException e, Response response) {
        failureCount = failureCount + 1;
        // Failures 1 to 10 each schedule a retry. The eleventh and later ones are ignored.
        if(failureCount <= 10){
            // After shutdown() sets the handler to null, a later failure schedules nothing.
            if(mHandler != null){
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // connect shut down the last dispatcher's executor, which refuses new calls.
                            client = client.newBuilder().dispatcher(new Dispatcher()).build();
                            connect();
                        } catch (Exception exception) {
                        }

                    }
                },1000);
            }
        }
    }


    public void shutdown() {
        try {
            if (executor != null)
                executor.shutdownNow();

            if (call != null) {
                // This cancels every call on the current dispatcher before its executor is forced
                // down.
                client.dispatcher().cancelAll();
                client.dispatcher().executorService().shutdownNow();
                call.cancel();
            }


        } catch (Exception e) {

        }
        mHandler = null;
    }
}
