/*
 * Keeps a process-wide registry of live activities, each mapped to a state string, behind a lazily
 * created singleton, and finishes all of them or a chosen subset. Screens add and remove
 * themselves through addActivity and removeActivityMap. The exit methods walk the same map, call
 * finish on each selected activity that is not already finishing, and drop it from the map. The
 * exit variants differ in how they pick activities (all, all but given instances, all but given
 * classes, only one class). They also differ in threading: the no-argument one returns before its
 * thread finishes, the instance-based one waits for its thread, and the rest run on the caller's
 * thread.
 */
package com.garsario.ferroalloynet.manager;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActivityManager {

    /**
     * Keyed by activity instance, so adding the same instance again only replaces its state
     * string.
     */
    private Map<Activity,String> curActivityStateMap = new HashMap<>();
    private static ActivityManager instance;

    /**
     * Synchronized so that concurrent first calls still create one shared instance.
     */
    public static synchronized ActivityManager getInstance(){
        if (instance == null){
            instance = new ActivityManager();
        }
        return instance;
    }

    //增加activity
    public void addActivity(Activity activity,String state){
        curActivityStateMap.put(activity,state);
    }

    //删除Activity
    public void removeActivityMap(Activity activity){
        // Removing an activity that was never added, or one added before the map was cleared, does
        // nothing.
        if(curActivityStateMap != null && !curActivityStateMap.isEmpty()
                && curActivityStateMap.containsKey(activity)){
            curActivityStateMap.remove(activity);
        }
    }

    //获取Activity集合
    public Map<Activity,String> getAllActivityMap(){
        // Returns the live map itself, so a caller that adds or removes entries changes the
        // registry that the exit methods walk.
        return curActivityStateMap;
    }

    /**
     * Finishes every registered activity on a new thread and returns without waiting, so the map
     * can still hold entries right after the call; it is cleared only after the loop. Errors from
     * starting the thread are swallowed.
     */
    public void exitAllActivity(){
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for(Map.Entry<Activity,String> entry:curActivityStateMap.entrySet()){
                        Activity key = entry.getKey();
                        if (key != null && !key.isFinishing()){
                            key.finish();
                        }
                    }
                    curActivityStateMap.clear();
                }
            }).start();
        }catch (Exception e){
        }

    }

    /**
     * Matches exceptions by reference, so only those exact instances survive and stay registered;
     * with no arguments every entry is finished and removed. join makes the caller wait until the
     * loop is done, and an interrupt while waiting is swallowed.
     */
    public void exitAllActivity(final Activity... exceptActivities){
        try {
            Thread exitThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Iterator<Map.Entry<Activity,String>> it = curActivityStateMap.entrySet().iterator();
                    while (it.hasNext()){
                        Map.Entry<Activity,String> entry = it.next();
                        Activity key = entry.getKey();
                        boolean shouldFinish = true;
                        for (Activity exceptActivity:exceptActivities){
                            if (exceptActivity == key){
                                shouldFinish = false;
                                break;
                            }
                        }
                        if (shouldFinish){
                            if (key != null && !key.isFinishing()){
                                key.finish();
                            }
                            // Removing through the iterator keeps the traversal valid while
                            // entries are deleted.
                            it.remove();
                        }
                    }
                }
            });
            exitThread.start();
            exitThread.join();
        }catch (Exception e){
        }

    }

    /**
     * Keeps activities whose class name equals that of one of the given classes, so passing one
     * class spares all of its instances and finishes the rest. Runs on the calling thread.
     */
    public void exitAllActivity(Class<?>... cls){
        Iterator<Map.Entry<Activity,String>> it = curActivityStateMap.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry<Activity,String> entry = it.next();
            Activity key = entry.getKey();
            boolean shouldFinish = true;
            for (Class<?> exceptClass:cls){
                if (key.getClass().getName().equals(exceptClass.getName())){
                    shouldFinish = false;
                    break;
                }
            }
            if (shouldFinish){
                if (key != null && !key.isFinishing()){
                    key.finish();
                }
                it.remove();
            }
        }
    }

    /**
     * The reverse filter: finishes only activities of exactly class cls, compared by name so
     * subclasses do not match, except the one instance given, which stays registered. For example,
     * with three instances of cls open and except set to one of them, the other two are finished
     * and removed.
     */
    public void exitAllActivity(Activity except,Class<?> cls){
        Iterator<Map.Entry<Activity,String>> it = curActivityStateMap.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry<Activity,String> entry = it.next();
            Activity key = entry.getKey();
            boolean shouldFinish = false;
            if (except != key && key.getClass().getName().equals(cls.getName())){
                shouldFinish = true;
            }
            if (shouldFinish){
                if (key != null && !key.isFinishing()){
                    key.finish();
                }
                it.remove();
            }
        }
    }

    /**
     * Finishes every registered activity on the caller's thread, then empties the map.
     */
    public void exitSystem(Context context, boolean isExitApp){
        for (Map.Entry<Activity,String> entry:curActivityStateMap.entrySet()){
            Activity key = entry.getKey();
            if (key != null && !key.isFinishing()){
                key.finish();
            }
        }
        curActivityStateMap.clear();
    }

    /**
     * True when the system's running-process list holds a process named after this package; false
     * when none matches or the service cannot be obtained.
     */
    public static boolean isAppAlive(Context context) {
        android.app.ActivityManager activityManager =
                (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null != activityManager){
            List<android.app.ActivityManager.RunningAppProcessInfo> processInfos
                    = activityManager.getRunningAppProcesses();
            for (int i = 0; i < processInfos.size(); i++) {
                if (processInfos.get(i).processName.equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }



}
