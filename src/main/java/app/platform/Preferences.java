/*
 * Typed key-value settings; each put returns a Preferences so puts can be chained, and the getters
 * with a default take the fallback as their second argument.
 */
package app.platform;

public interface Preferences {
    boolean getBoolean(String key, boolean defaultValue);

    app.platform.Preferences putInteger(String key, int value);

    int getIntegerOrDefault(String key, int defaultValue);

    app.platform.Preferences putLong(String key, long value);

    long getLong(String key);

    app.platform.Preferences putBoolean(String key, boolean value);

    void flush();

    int getInteger(String key);
}
