package motion;

import android.content.Context;

import q2.y_2;

public class AnimationScaleMotionSource implements MotionPreferenceSource {
    @Override
    public MotionPreference getMotionPreference(Context context) {
        // A null context means standard motion; only a value of exactly 0.0 from y_2.f gives
        // reduced motion.
        return (context == null || y_2.f(context) != 0.0F) ? MotionPreference.STANDARD_MOTION : MotionPreference.REDUCED_MOTION;
    }
}
