// Stand-in for the unavailable MD360Player4Android library: makes the director of each eye.
package com.asha.vrlib;

public abstract class MD360DirectorFactory {
    public abstract MD360Director createDirector(int index);
}
