package io.realm;

/**
 * Accessor pairs for the alarm model's scheduleCode and minutes.
 */
public interface AlarmRealmProxyInterface {
    public int realmGet$scheduleCode();
    public void realmSet$scheduleCode(int value);
    public int realmGet$minutes();
    public void realmSet$minutes(int value);
}
