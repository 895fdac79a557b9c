/*
 * Keeps the app-wide state of the floating audio room window. startFloat and stopFloat start and
 * stop the float service, and a tap on the float calls resumeActivity to reopen the live room page
 * or a pending one. Pages opened meanwhile can be tracked with addActivity and are finished when
 * the room comes back. isSameRoom compares the floating room with the room of the page now open.
 * The registered FloatViewCallback gets the show and hide calls.
 */
package com.bratetix.commonapp.module.room.viewer.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Stack;

public class FloatViewManager {
    /**
     * Created on first getInstance call and kept for the life of the process.
     */
    private static FloatViewManager instance;
    private FloatViewCallback floatView;
    /**
     * The live room page; resumeActivity reopens its class, and finishMainActivity finishes it.
     */
    private Activity activity;
    /**
     * Page class used by resumeActivity when no live room page is set.
     */
    private Activity pendingActivity;
    /**
     * Pages finished when the room page comes back; null until addActivity runs and again after
     * stopFloat.
     */
    private Stack<Activity> activityStack;
    /**
     * Set by startFloat and cleared by stopFloat; resumeActivity uses it to decide if the live
     * page can come back.
     */
    private boolean floating = false;
    private String picPath;
    private String name;
    private String roomNumber;
    /**
     * Room of the page now open, matched against roomNumber by isSameRoom.
     */
    private String pageRoomNumber;//当前页面打开的房间号

    private FloatViewManager(){

    }

    public static FloatViewManager getInstance(){
        if(instance==null){
            instance = new FloatViewManager();
        }
        return instance;
    }

    /**
     * Nulled as well as cleared, so the next addActivity starts a new stack.
     */
    private void clearActivityStack(){
        if(activityStack!=null){
            activityStack.clear();
            activityStack = null;
        }
    }

    private void initActivityStack(){
        if(activityStack==null){
            activityStack = new Stack<>();
        }
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    /**
     * picPath and name are read here, so setPicPath and setName must come before this for them to
     * reach the service.
     */
    public void startFloat(Context context){
        floating = true;
        Intent intent = new Intent(context, AudioRoomFloatService.class);
        intent.putExtra("PICPATH",picPath);
        intent.putExtra("NAME",name);
        context.startService(intent);
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFloating() {
        return floating;
    }

    public boolean isSameRoom() {//当前浮窗的房间号，与当前打开页面的房间号是否相同
        // False whenever no page room is set, even if roomNumber is also null.
        return pageRoomNumber!=null&&pageRoomNumber.equals(roomNumber);
    }

    public void showFloat(){
        // With no callback registered, show and hide do nothing.
        if(floatView==null){
            return;
        }
        floatView.show();
    }

    public void finishMainActivity() {
        if (activity != null) {
            // The float is stopped before the page finishes; activity is cleared even when it was
            // already null.
            stopFloat(activity);
            activity.finish();
        }
        activity=null;
    }

    public void setPendingActivity(Activity pendingActivity) {
        this.pendingActivity = pendingActivity;
    }

    public void hideFloat(){
        if(floatView==null){
            return;
        }
        floatView.hide();
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    /**
     * Resets floating, the pending page and the page stack, stops the service and saves the window
     * position.
     */
    public void stopFloat(Context context){
        floating = false;
        pendingActivity = null;
        clearActivityStack();

        isSameRoom();

        Intent intent = new Intent(context, AudioRoomFloatService.class);
        context.stopService(intent);
        // Writes the float's last x and y so the next createFloatView puts it back in the same
        // place.
        FloatWindowHelper.saveFloatPosition(context);
    }

    public void resumeActivity(Context context) {
        // Returns early when there is no pending page and either no live page or no float, e.g. no
        // pending page with floating false.
        if((activity==null||!floating)&&pendingActivity==null){//没有存活的页面，和要打开的页面都为空，那么不操作了
            return;
        }
        Intent intent = new Intent();
        if(activity!=null){
            // A live page wins over the pending one, even when floating is false.
            intent.setClass(context,activity.getClass());
        }else{
            intent.setClass(context,pendingActivity.getClass());
        }
        // Needed because the context may not be an activity, such as a service or the float view's
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The pending page is used once, then cleared.
        pendingActivity = null;
        if (activityStack != null) {
            // Pops until empty and finishes each non-null page, so pages opened during the float
            // close once the room is back.
            while (!activityStack.empty()) {
                Activity activity = activityStack.pop();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    public void setPageRoomNumber(String pageRoomNumber) {
        this.pageRoomNumber = pageRoomNumber;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void removeActivity(Activity activity) {
        // Does nothing if no page was ever added or the page is not in the stack.
        if (activityStack != null) {
            if (activityStack.contains(activity)) {
                activityStack.remove(activity);
            }
        }
    }

    public void setFloatView(FloatViewCallback floatView) {
        this.floatView = floatView;
    }

    public void addActivity(Activity activity) {
        initActivityStack();
        // Creates the stack on first use; a page added twice is stored twice.
        activityStack.add(activity);
    }
}
