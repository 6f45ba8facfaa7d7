/*
 * Computes scroll positions over time for two kinds of motion. startScroll moves a fixed distance
 * over a given duration through an interpolator or splineCurve. fling derives duration and
 * distance from a starting velocity and follows the precomputed splinePositions table, clamped to
 * the given bounds. Both methods only record a start state and a timestamp; the caller then calls
 * computeScrollOffset on each frame and reads getCurrY until it returns false. The static
 * initializer fills splinePositions and calibrates splineNormalizer before any instance exists.
 */
package cn.pelnevik.www.covermedia.ui.widget.coverdialog;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {

    /**
     * 0 selects the startScroll path in computeScrollOffset and 1 the fling path.
     */
    private int mode;

    private int startX;
    private int startY;
    private int finalX;
    private int finalY;

    private int minX;
    private int maxX;
    private int minY;
    private int maxY;

    private int currX;
    private int currY;
    private long startTime;
    private int duration;
    private float deltaX;
    private float deltaY;
    /**
     * Starts true through the instance initializer, so computeScrollOffset returns false before
     * any scroll has been started.
     */
    private boolean finished;
    /**
     * When true, a fling started while another motion is still running can add the running
     * velocity to the new one.
     */
    private boolean flywheel;
    private final float physicalCoeff;

    /**
     * Exponent of the fling curve: ln(0.75) / ln(0.9) = -0.2877 / -0.1054, about 2.73. fling uses
     * it for both duration and distance.
     */
    private static float decelerationRate = (float) (Math.log(0.75D) / Math.log(0.9D));
    private static final float startTension = 800.0F;
    private static final float inflexion = 0.4F;
    private static final float inflexionComplement = 1.0F - inflexion;

    private Interpolator interpolator;
    /**
     * Holds 101 samples of fling progress for time fractions 0, 0.01, up to 1.0, filled once by
     * the static initializer.
     */
    private static final float splinePositions[] = new float[101];
    private float durationReciprocal;
    private float velocity;
    private float flingFriction;

    /**
     * splineScale stretches the input of splineCurve; splineNormalizer rescales its output so that
     * splineCurve(1) equals 1.
     */
    private static float splineScale;
    private static float splineNormalizer;
    {
        finished = true;
    }

    public FlingScroller(Context context, Interpolator interpolatorInJava) {
        this(context, interpolatorInJava, true);
    }

    public FlingScroller(Context context, Interpolator interpolatorInJava, boolean flywheel) {
        interpolator = interpolatorInJava;
        // Scales friction by screen density, so the deceleration used in getCurrVelocity grows
        // with density.
        physicalCoeff = context.getResources().getDisplayMetrics().density * 160F;
        flingFriction = computeDeceleration(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
    }

    /**
     * Inputs below 1 / splineScale take the first branch. Larger inputs take the second, which
     * continues the curve upward from exp(-1). Either result is then multiplied by
     * splineNormalizer.
     */
    static float splineCurve(float val) {
        val = splineScale * val;
        if(val < 1.0F) {
            val = val - (1.0F - (float)Math.exp(-val));
        }
        else {
            float start = 0.36787945F; // 1/e == exp(-1)
            val = 1.0F - (float)Math.exp(1.0F - val);
            val = start + val * (1.0F - start);
        }
        return val * splineNormalizer;
    }

    private float computeDeceleration(float friction) {
        return 386.0878F * physicalCoeff * friction;
    }

    /**
     * In mode 0, the position depends on elapsed time alone, with no bounds clamping, and ends at
     * start plus dx and dy.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mode = 0;
        finished = false;
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        finalX = startX + dx;
        finalY = startY + dy;
        deltaX = dx;
        deltaY = dy;
        // A duration of 0 makes this reciprocal infinite, but computeScrollOffset then finds no
        // time left and jumps straight to the end.
        durationReciprocal = 1.0F / (float)this.duration;
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX,
            int maxX, int minY, int maxY) {
        // This applies only while a previous motion is unfinished. The current speed is split
        // along the old direction and added to the new velocity when both axes keep their sign;
        // otherwise the new velocity is used unchanged.
        if(flywheel && !finished) {
            float velocity = getCurrVelocity();
            float distance = (finalX - this.startX);
            float dist1 = (finalY - this.startY);
            float l = (float)Math.sqrt(distance * distance + dist1 * dist1);
            float x = (distance / l) * velocity;
            float y = (dist1 / l) * velocity;
            if(Math.signum(velocityX) == Math.signum(x) && Math.signum(velocityY) == Math.signum(y)) {
                velocityX = (int) (x + velocityX);
                velocityY = (int) (y + velocityY);
            }
        }
        mode = 1;
        finished = false;
        float velocity = (float)Math.sqrt(velocityX * velocityX + velocityY * velocityY);
        this.velocity = velocity;
        // Example: a speed of 2000 gives logRatio = ln(0.4 * 2000 / 800) = 0, so duration is 1000
        // ms and totalDistance is 800. A speed of 0 makes logRatio negative infinity, which gives
        // duration 0 and distance 0.
        double logRatio = Math.log((inflexion * velocity) / startTension);
        duration = (int)(1000D * Math.exp(logRatio / (decelerationRate - 1.0D)));
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        // For zero speed the direction falls back to 1, which moves nothing because totalDistance
        // is then 0.
        float velocityX1 = (velocity == 0.0F) ? 1.0F : velocityX / velocity;
        float velocityY1 = (velocity == 0.0F) ? 1.0F : velocityY / velocity;
        double rate = decelerationRate;
        int totalDistance = (int)(startTension * Math.exp(logRatio * (rate / (rate - 1))));
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        // The end point is clamped to the bounds, so a fling can stop short of totalDistance.
        finalX = startX + Math.round(velocityX1 * totalDistance);
        finalX = Math.min(finalX, this.maxX);
        finalX = Math.max(finalX, this.minX);
        finalY = startY + Math.round(velocityY1 * totalDistance);
        finalY = Math.min(finalY, this.maxY);
        finalY = Math.max(finalY, this.minY);

    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final int getCurrY() {
        return currY;
    }

    /**
     * Linear decay of the stored fling speed: friction times elapsed milliseconds, divided by
     * 2000.
     */
    public float getCurrVelocity() {
        return velocity - (flingFriction * (float)getTimePassed() / 2000F);
    }

    public final int getStartY() {
        return startY;
    }

    public final int getFinalY() {
        return finalY;
    }

    /**
     * Returns false only when the motion was already finished before this call; the call that
     * reaches the end still returns true, with the final position set.
     */
    public boolean computeScrollOffset() {
        if(finished) {
            return false;
        }
        int timePassed = (int)(AnimationUtils.currentAnimationTimeMillis() - startTime);
        if(timePassed < duration) {
            switch(mode) {
                case 0:
                    float sc;
                    if(interpolator == null) {
                        // splineCurve takes the place of an interpolator when none was given.
                        sc = splineCurve((float)timePassed * durationReciprocal);
                    }
                    else {
                        sc = interpolator.getInterpolation((float)timePassed * durationReciprocal);
                    }
                    currX = startX + Math.round(sc * deltaX);
                    currY = startY + Math.round(sc * deltaY);
                    break;

                case 1:
                    float t = (float)timePassed / (float)duration;
                    // timePassed < duration keeps t below 1, so index is at most 99 and index + 1
                    // stays inside the 101-entry table. For example, t = 0.255 gives index 25 and
                    // the midpoint between entries 25 and 26.
                    int index = (int)(100F * t);
                    float t_inf = (float)index / 100F;
                    float t_sup = (float)(index + 1) / 100F;
                    float dist_inf = splinePositions[index];
                    float dist_sup = splinePositions[index + 1];
                    float distanceCoef = dist_inf + (t - t_inf) / (t_sup - t_inf) * (dist_sup - dist_inf);
                    currX = startX + Math.round(distanceCoef * (finalX - startX));
                    // Clamped on every frame; the fling finishes early once both axes sit exactly
                    // on their end points.
                    currX = Math.min(currX, maxX);
                    currX = Math.max(currX, minX);
                    currY = (startY + Math.round(distanceCoef * (finalY - startY)));
                    currY = Math.min(currY, maxY);
                    currY = Math.max(currY, minY);
                    if(currX == finalX && currY == finalY) {
                        finished = true;
                    }
                    break;

                default:
                    break;
            }
        }
        else {
            // Once the duration has passed, the position snaps to the end point, even if the last
            // frames were skipped.
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }

    public int getTimePassed() {
        return (int)(AnimationUtils.currentAnimationTimeMillis() - startTime);
    }

    static {
        // x_min only grows across samples, so each bisection for a larger alpha starts at or above
        // the previous solution.
        float x_min = 0.0F;
        for(int i = 0; i <= 100; i++) {
            float alpha = (float) i / 100F;
            float x_max = 1.0F;
            float x;
            float tx;
            float coef;
            do {
                x = x_min + (x_max - x_min) / 2.0F;
                coef = 3F * x * (1.0F - x);
                tx = coef * ((1.0F - x) * inflexion + x * inflexionComplement) +
                        x * x * x;
                // The search ends only when tx is within 0.00001 of alpha.
                if(Math.abs(tx - alpha) < 0.00001D)
                    break;
                if(tx > alpha) {
                    x_max = x;
                }
                else {
                    x_min = x;
                }
            }
            while(true);
            splinePositions[i] = coef + x * x * x;
        }

        // Forces the last entry to exactly 1, so full progress maps to the full distance.
        splinePositions[100] = 1.0F;
        // This controls the viscous fluid effect (how much of it)
        splineScale = 8F;
        // Reset to 1 first so that splineCurve(1) on the next line returns the raw value, whose
        // reciprocal then normalizes the curve.
        splineNormalizer = 1F;
        splineNormalizer = 1F / splineCurve(1F);
    }
}
