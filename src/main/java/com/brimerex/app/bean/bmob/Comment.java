/*
 * Holds the two-way review between a driver and an owner: each side's comment, reply and score,
 * plus links to both info records. The read helpers choose a field from the runtime type of the
 * caller's own info object. setCommentText and setReplyText instead choose the side from the role
 * in BrimeRexApp's static state. Each branch dereferences the linked records or that static state
 * directly, so these must be set before the helper runs.
 */
package com.brimerex.app.bean.bmob;

import cn.bmob.v3.BmobObject;

import com.brimerex.app.BrimeRexApp;

public class Comment extends BmobObject {

    private static final long serialVersionUID = 1L;

    /**
     * setCommentText stamps this with the objectId of the writer's own DriverInfo or OwnerInfo, so
     * it names whoever wrote a comment last.
     */
    private String infoId;

    private OwnerInfo ownerInfo;
    private DriverInfo driverInfo;

    private String driverComment;
    private String driverReply;
    private String ownerComment;
    private String ownerReply;

    private Float scoreToOwner;
    private Float scoreToDriver;

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public OwnerInfo getOwnerInfo() {
        return ownerInfo;
    }

    public void setOwnerInfo(OwnerInfo ownerInfo) {
        this.ownerInfo = ownerInfo;
    }

    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

    public void setDriverInfo(DriverInfo driverInfo) {
        this.driverInfo = driverInfo;
    }

    public String getDriverComment() {
        return driverComment;
    }

    public void setDriverComment(String driverComment) {
        this.driverComment = driverComment;
    }

    public String getDriverReply() {
        return driverReply;
    }

    public void setDriverReply(String driverReply) {
        this.driverReply = driverReply;
    }

    public String getOwnerComment() {
        return ownerComment;
    }

    public void setOwnerComment(String ownerComment) {
        this.ownerComment = ownerComment;
    }

    public String getOwnerReply() {
        return ownerReply;
    }

    public void setOwnerReply(String ownerReply) {
        this.ownerReply = ownerReply;
    }

    // 辅助方法
    public String getCommnetUserPhotoUrl(Object userInfo) {

        // Returns the other party's picture: a DriverInfo argument gets the owner's photo, an
        // OwnerInfo argument gets the driver's. ownerInfo or driverInfo must be linked for that
        // branch, and any other argument, null included, returns null.
        if (userInfo instanceof DriverInfo) {
            return ownerInfo.getUserPicUrl();
        } else if (userInfo instanceof OwnerInfo) {
            return driverInfo.getUserPicUrl();
        }
        return null;
    }

    // 辅助方法
    public String getCommnetUserName(Object userInfo) {

        // Same pairing as the photo helper: the name belongs to the side opposite the passed type.
        if (userInfo instanceof DriverInfo) {
            return ownerInfo.getUserName();
        } else if (userInfo instanceof OwnerInfo) {
            return driverInfo.getUserName();
        }
        return null;
    }

    // 获取评论者对我的评分
    public float getScore(Object infoType) {

        // A score not given yet reads 0.
        if (infoType instanceof DriverInfo) {
            return scoreToDriver == null ? 0 : scoreToDriver;
        } else if (infoType instanceof OwnerInfo) {
            return scoreToOwner == null ? 0 : scoreToOwner;
        }
        // Reached only for an argument of neither type, null included; a known role with no score
        // still gets 0 from the branches above, not this value.
        return 2.5f; // 默认中等评分
    }

    // 辅助方法,设置评论
    public void setCommentText(String comment) {
        // The role flag picks both fields: a driver writes driverComment and takes infoId from
        // BrimeRexApp.driverInfo. Any other role writes ownerComment and takes infoId from
        // BrimeRexApp.ownerInfo, which must then be set.
        if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_DRIVER)
        {
            setInfoId(BrimeRexApp.driverInfo.getObjectId());
            setDriverComment(comment);
        }
        else
            {setOwnerComment(comment);setInfoId(BrimeRexApp.ownerInfo.getObjectId());}
    }

    // 辅助方法,获得别人对我的评论
    public String getCommentText(Object infoType) {

        // Returns what the other side wrote: a DriverInfo argument reads ownerComment.
        if (infoType instanceof DriverInfo) {
            return ownerComment;
        } else if (infoType instanceof OwnerInfo) {
            return driverComment;
        }
        return null;
    }

    // 辅助方法,设置回复
    public void setReplyText(String reply) {
        // Unlike setCommentText, this leaves infoId unchanged.
        if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_DRIVER) {
            setDriverReply(reply);
        } else {
            setOwnerReply(reply);
        }
    }

    // 辅助方法,获得别人对我的回复
    public String getReplyText(Object infoType) {

        // Unlike getCommentText, the reply belongs to the passed role itself: a DriverInfo
        // argument reads driverReply, an OwnerInfo argument reads ownerReply.
        if (infoType instanceof DriverInfo) {
            return driverReply;
        } else if (infoType instanceof OwnerInfo) {
            return ownerReply;
        }
        return null;
    }

    public Float getScoreToOwner() {
        return scoreToOwner;
    }

    public void setScoreToOwner(Float scoreToOwner) {
        this.scoreToOwner = scoreToOwner;
    }

    public Float getScoreToDriver() {
        return scoreToDriver;
    }

    public void setScoreToDriver(Float scoreToDriver) {
        this.scoreToDriver = scoreToDriver;
    }

}
