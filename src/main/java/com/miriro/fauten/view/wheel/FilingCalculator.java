package com.miriro.fauten.view.wheel;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.ViewConfiguration;

/**
 * Works out how far and how long a fling travels from its release velocity, using the usual
 * spline-deceleration model of a scroller: the view slows under scroll friction, so faster
 * flings go further and last longer.
 */
public class FilingCalculator {

    private static final float INFLEXION = 0.35f;
    private static final float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));

    private final float mFlingFriction;
    private final float mPhysicalCoeff;

    public FilingCalculator(Context context) {
        mFlingFriction = ViewConfiguration.getScrollFriction();
        final float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        mPhysicalCoeff = SensorManager.GRAVITY_EARTH // g (m/s^2)
                * 39.37f // inch/meter
                * ppi
                * 0.84f; // look and feel tuning
    }

    private double getSplineDeceleration(float velocity) {
        return Math.log(INFLEXION * Math.abs(velocity) / (mFlingFriction * mPhysicalCoeff));
    }

    /**
     * Duration in milliseconds of a fling released at {@code velocity} px/s; 0 for no velocity.
     */
    public int getSplineFlingDuration(float velocity) {
        if (velocity == 0) {
            return 0;
        }
        final double l = getSplineDeceleration(velocity);
        final double decelMinusOne = DECELERATION_RATE - 1.0;
        return (int) (1000.0 * Math.exp(l / decelMinusOne));
    }

    /**
     * Distance in pixels a fling released at {@code velocity} px/s travels, with the velocity's
     * sign; 0 for no velocity.
     */
    public int getSplineFlingDistance(float velocity) {
        if (velocity == 0) {
            return 0;
        }
        final double l = getSplineDeceleration(velocity);
        final double decelMinusOne = DECELERATION_RATE - 1.0;
        double distance = mFlingFriction * mPhysicalCoeff * Math.exp(DECELERATION_RATE / decelMinusOne * l);
        return (int) (Math.signum(velocity) * distance);
    }
}
