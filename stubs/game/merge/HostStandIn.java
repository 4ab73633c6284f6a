package game.merge;

import app.game.screen.GameScreen;
import app.platform.Engine;

/**
 * STAND-IN for the phone host (ads, rewarded video, store page), not the real host: it shows no
 * ad and plays no video, it logs them. A rewarded video is always ready, and playing it gives its
 * reward at once on the render thread.
 */
public class HostStandIn implements MergePlatform {
    private static final String TAG = "HostStandIn";

    @Override
    public void setInputEnabled(boolean enabled, boolean immediate) {
    }

    @Override
    public boolean isSoundOn() {
        return true;
    }

    @Override
    public void showAd() {
        Engine.app.log(TAG, "ad shown");
    }

    @Override
    public void rateApp() {
        Engine.app.log(TAG, "rewarded video played");
        Engine.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                GameScreen.current.closeBoosterMenu();
            }
        });
    }

    @Override
    public String getLocale() {
        return "https://example.com/store/merge-block";
    }
}
