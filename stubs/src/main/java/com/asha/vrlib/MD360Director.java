// Stand-in for the unavailable MD360Player4Android library: camera settings of a 360 view; nothing renders, so none are kept.
package com.asha.vrlib;

public class MD360Director {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setPitch(float pitch) {
            return this;
        }

        public MD360Director build() {
            return new MD360Director();
        }
    }
}
