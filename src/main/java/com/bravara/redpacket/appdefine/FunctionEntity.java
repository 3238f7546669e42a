/*
 * Describes one menu entry: an icon resource id, a name string resource id and the activity class
 * it opens, which may be null.
 */
package com.bravara.redpacket.appdefine;

public class FunctionEntity {
    private int icon;
    /**
     * A string resource id, not the text itself.
     */
    private int functionName;
    private Class<?> activityClass;

    public FunctionEntity(int icon,int functionName, Class<?> activityClass) {
        this.icon = icon;
        this.functionName = functionName;
        this.activityClass = activityClass;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getFunctionName() {
        return functionName;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }
}
