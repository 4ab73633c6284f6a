/*
 * Adapts a libGDX Preferences store to the game's Preferences interface by forwarding each method
 * to the store. The put methods return this so writes can chain, as in
 * putInteger(...).putBoolean(...).flush(). The store holds puts until flush persists them.
 */
package app.platform;

/**
 * Preferences over a libGDX preferences store.
 */
public class GdxPreferences implements Preferences {
    private final com.badlogic.gdx.Preferences store;

    public GdxPreferences(com.badlogic.gdx.Preferences store) {
        this.store = store;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    @Override
    public Preferences putInteger(String key, int value) {
        store.putInteger(key, value);
        return this;
    }

    @Override
    public int getIntegerOrDefault(String key, int defaultValue) {
        // Uses libGDX's two-argument getInteger; the one-argument getInteger and getLong below use
        // libGDX's forms, which give 0 for a missing key.
        return store.getInteger(key, defaultValue);
    }

    @Override
    public Preferences putLong(String key, long value) {
        store.putLong(key, value);
        return this;
    }

    @Override
    public long getLong(String key) {
        return store.getLong(key);
    }

    @Override
    public Preferences putBoolean(String key, boolean value) {
        store.putBoolean(key, value);
        return this;
    }

    @Override
    public void flush() {
        store.flush();
    }

    @Override
    public int getInteger(String key) {
        return store.getInteger(key);
    }
}
