// Stand-in for the room core's PlayEntity (com.yy.core.room.play): an entry of the play center (a
// game or activity entry from the server), whether it shows a red dot (1 shows), its bubble and
// the parameter its click carries.
package com.yy.core.room.play;

import com.yy.mobile.nano.EntityProto;
import com.yy.mobile.nano.NanoGameReports;

public class PlayEntity {
    private EntityProto.Entity entity;
    private int redDotStatus;
    private NanoGameReports.BubbleInfo bubbleInfo;
    private String clickParam;

    public PlayEntity(EntityProto.Entity entity, int redDotStatus) {
        this.entity = entity;
        this.redDotStatus = redDotStatus;
    }

    public EntityProto.Entity getEntity() {
        return entity;
    }

    public void setEntity(EntityProto.Entity entity) {
        this.entity = entity;
    }

    public int getRedDotStatus() {
        return redDotStatus;
    }

    public void setRedDotStatus(int redDotStatus) {
        this.redDotStatus = redDotStatus;
    }

    public NanoGameReports.BubbleInfo getBubbleInfo() {
        return bubbleInfo;
    }

    public void setBubbleInfo(NanoGameReports.BubbleInfo bubbleInfo) {
        this.bubbleInfo = bubbleInfo;
    }

    public String getClickParam() {
        return clickParam;
    }

    public void setClickParam(String clickParam) {
        this.clickParam = clickParam;
    }

    @Override
    public String toString() {
        return "PlayEntity{entryId=" + (entity == null ? 0 : entity.entryId) + ", redDotStatus=" + redDotStatus + "}";
    }
}
