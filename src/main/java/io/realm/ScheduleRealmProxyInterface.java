/*
 * Accessor pairs for a schedule entry. Every field is a primitive int: its own code, a stage
 * order, the date, start and end values, and the codes of its artist and stage.
 */
package io.realm;

public interface ScheduleRealmProxyInterface {
    public int realmGet$code();
    public void realmSet$code(int value);
    public int realmGet$stageOrder();
    public void realmSet$stageOrder(int value);
    public int realmGet$date();
    public void realmSet$date(int value);
    public int realmGet$start();
    public void realmSet$start(int value);
    public int realmGet$end();
    public void realmSet$end(int value);
    public int realmGet$artistCode();
    public void realmSet$artistCode(int value);
    public int realmGet$stageCode();
    public void realmSet$stageCode(int value);
}
