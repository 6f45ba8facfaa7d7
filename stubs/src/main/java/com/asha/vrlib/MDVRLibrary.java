// Stand-in for the unavailable MD360Player4Android library: renders nothing; it keeps the interactive mode it is switched to, and hands a video surface or asks for the bitmap once built.
package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;
import com.asha.vrlib.texture.MD360BitmapTexture;

public class MDVRLibrary {
    private int interactiveMode;
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    private MDVRLibrary(Builder builder) {
        interactiveMode = builder.interactiveMode;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onDestroy() {
        if (surface != null) {
            surface.release();
            surfaceTexture.release();
            surface = null;
        }
    }

    public void onOrientationChanged(Activity activity) {
    }

    public void onTextureResize(float width, float height) {
    }

    public void switchInteractiveMode(Activity activity, int mode) {
        interactiveMode = mode;
    }

    /**
     * The display mode is dropped here, so a choice of single or glass view changes nothing,
     * unlike the MD360 library, which switches between these views.
     */
    public void switchDisplayMode(Activity activity, int mode) {
    }

    public int getInteractiveMode() {
        return interactiveMode;
    }

    public void setAntiDistortionEnabled(boolean enabled) {
    }

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface INotSupportCallback {
        void onNotSupport(int mode);
    }

    public interface IBitmapProvider {
        void onProvideBitmap(MD360BitmapTexture.Callback callback);
    }

    public static class Builder {
        private int interactiveMode;
        private IOnSurfaceReadyCallback surfaceReadyCallback;
        private IBitmapProvider bitmapProvider;

        private Builder(Activity activity) {
        }

        public Builder displayMode(int displayMode) {
            return this;
        }

        public Builder interactiveMode(int interactiveMode) {
            this.interactiveMode = interactiveMode;
            return this;
        }

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            surfaceReadyCallback = callback;
            return this;
        }

        public Builder asBitmap(IBitmapProvider provider) {
            bitmapProvider = provider;
            return this;
        }

        /**
         * The callback is not kept, so onNotSupport never fires in this stub, unlike the library,
         * which calls it when a requested mode cannot run on the device.
         */
        public Builder ifNotSupport(INotSupportCallback callback) {
            return this;
        }

        public Builder pinchConfig(MDPinchConfig config) {
            return this;
        }

        public Builder pinchEnabled(boolean enabled) {
            return this;
        }

        public Builder directorFactory(MD360DirectorFactory factory) {
            return this;
        }

        public Builder barrelDistortionConfig(BarrelDistortionConfig config) {
            return this;
        }

        /** The surface or bitmap request follows on the view's message queue, after build returns. */
        public MDVRLibrary build(GLSurfaceView glSurfaceView) {
            final MDVRLibrary library = new MDVRLibrary(this);
            glSurfaceView.post(new Runnable() {
                @Override
                public void run() {
                    if (surfaceReadyCallback != null) {
                        library.surfaceTexture = new SurfaceTexture(0);
                        library.surface = new Surface(library.surfaceTexture);
                        surfaceReadyCallback.onSurfaceReady(library.surface);
                    } else if (bitmapProvider != null) {
                        bitmapProvider.onProvideBitmap(new MD360BitmapTexture.Callback() {
                            @Override
                            public void texture(Bitmap bitmap) {
                            }
                        });
                    }
                }
            });
            return library;
        }
    }
}
