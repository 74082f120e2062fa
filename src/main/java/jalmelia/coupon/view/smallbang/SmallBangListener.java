package jalmelia.coupon.view.smallbang;

/**
 * Steps of a SmallBang burst: the burst starts, the burst ends (the caller may then play the
 * explode part), and every part has finished.
 */
public interface SmallBangListener {
    void onAnimationStart();

    void onAnimationEnd();

    void onAllFinished();
}
