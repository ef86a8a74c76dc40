package motion;

import android.content.Context;

import com.airbnb.lottie.utils.Utils;

public class AnimationScaleMotionSource implements MotionPreferenceSource {
    @Override
    public MotionPreference getMotionPreference(Context context) {
        // A null context means standard motion; only a value of exactly 0.0 from
        // Utils.getAnimationScale gives reduced motion.
        return (context == null || Utils.getAnimationScale(context) != 0.0F) ? MotionPreference.STANDARD_MOTION : MotionPreference.REDUCED_MOTION;
    }
}
