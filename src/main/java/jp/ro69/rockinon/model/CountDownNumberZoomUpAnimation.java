/*
 * Same number step, but this override also turns on the front-view zoom.
 */
package jp.ro69.rockinon.model;

public class CountDownNumberZoomUpAnimation extends CountDownNumberAnimation {
    public CountDownNumberZoomUpAnimation(int count, String imageName) {
        super(count, imageName);
    }

    @Override
    protected boolean isZoomUpNumberAnimation() {
        return true;
    }
}
