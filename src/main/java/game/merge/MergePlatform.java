/*
 * Platform services the game calls: input toggling, sound state, ads, rating, locale.
 */
package game.merge;

public interface MergePlatform {
    public void setInputEnabled(boolean enabled, boolean immediate);

    boolean isSoundOn();

    void showAd();

    void rateApp();
    String getLocale();
}
