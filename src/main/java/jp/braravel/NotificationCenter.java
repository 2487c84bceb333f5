/*
 * Delivers named notifications from posters to observers within the app, keeping for each name an
 * ordered list of observers. Observers register per name with addObserver and leave with either
 * removeObserver form; postNotification calls each registered observer directly on the posting
 * thread. One instance is shared through getDefaultCenter, created on first call.
 */
package jp.braravel;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationCenter {
    public interface Observer {
        void receiveNotification(String notificationName, Object object, Bundle userInfo);
    }


    private static NotificationCenter sharedInstance = null;
    public static NotificationCenter getDefaultCenter() {
        if (sharedInstance == null) {
            sharedInstance = new NotificationCenter();
        }
        return sharedInstance;
    }


    private Map<String, List<Observer>> observers = new HashMap<String, List<Observer>>();

    public void addObserver(String notificationName, Observer observer) {
        List<Observer> observerList = observers.get(notificationName);
        if (observerList == null) {
            observerList = new ArrayList();
            observers.put(notificationName, observerList);
        }
        // An observer already registered under this name, by equals, is not added again, so it is
        // called once per post.
        if (!observerList.contains(observer)) {
            observerList.add(observer);
        }
    }

    public void removeObserver(String notificationName, Observer observer) {
        List<Observer> observerList = observers.get(notificationName);
        if (observerList != null) {
            if (observerList.contains(observer)) {
                observerList.remove(observer);
                // A name whose list empties is dropped, so the map holds no empty lists.
                if (observerList.size() == 0) {
                    observers.remove(notificationName);
                }
            }
        }
    }

    /**
     * Removes, under every name, each observer whose runtime class is exactly clazz; subclasses
     * are not matched.
     */
    public void removeObserver(Class clazz) {
        List<String> removeNotifications = new ArrayList<>();
        for (Map.Entry<String, List<Observer>> entry : observers.entrySet()) {
            List<Observer> observerList = entry.getValue();
            if (observerList != null) {
                observerList.removeIf(observer -> observer.getClass().equals(clazz));
                if (observerList.isEmpty()) {
                    removeNotifications.add(entry.getKey());
                }
            }
        }
        // Emptied names are removed after the loop because removing from the map while iterating
        // its entry set would break the iteration.
        for (String notificationName : removeNotifications) {
            observers.remove(notificationName);
        }
    }

    public void postNotification(String notificationName, Object object, Bundle userInfo) {
        List<Observer> observerList = observers.get(notificationName);
        if (observerList != null) {
            // Observers are called in registration order; a name with no observers does nothing.
            for (Observer observer : observerList) {
                observer.receiveNotification(notificationName, object, userInfo);
            }
        }
    }
}
