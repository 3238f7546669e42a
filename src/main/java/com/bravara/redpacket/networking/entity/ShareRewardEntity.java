/*
 * Holds one share task as plain values: its id, icon and title, how many times it must be done and
 * has been done, its reward and its share type. No field is derived from another; the class only
 * stores what its setters receive.
 */
package com.bravara.redpacket.networking.entity;

/**
 * 分享任务 ("tasks"). completeStatus 为 1 表示已完成; type: 6 QQ空间, 22 微信, 23 朋友圈, 24 QQ.
 */
public class ShareRewardEntity extends AbstractBaseEntity {

    private int id;
    private String icon;
    private String title;
    /**
     * taskCount and completeCount are independent counts. completeStatus is a separate field, so
     * nothing here keeps it in step with completeCount reaching taskCount.
     */
    private int taskCount;
    private int completeCount;
    private int completeStatus;
    /**
     * reward is a plain int, and this class does not fix its unit.
     */
    private int reward;
    private int type;

    public ShareRewardEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return null;
    }
}
