package videostatus.scratch.spin.wpstatus.Callback_cls;

import android.view.animation.Interpolator;

public class SpringInterpolator implements Interpolator {
    private double amplitude = 1.0d;
    private double frequency = 10.0d;

    public SpringInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    // Damped oscillation: 1 - e^(-t / amplitude) * cos(frequency * t)
    @Override
    public float getInterpolation(float t) {
        // With amplitude 1 and frequency 10, t=0 gives 0 and t=1 gives about
        // 1.309, overshooting 1.
        return (float) ((Math.pow(Math.E, -t / amplitude) * -1.0d * Math.cos(frequency * t)) + 1.0d);
    }
}
