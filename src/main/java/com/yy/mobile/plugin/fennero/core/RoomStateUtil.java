package com.yy.mobile.plugin.fennero.core;

import com.duowan.mobile.dispatcher.model.RoomType;

/**
 * The kind of the current room (basic, skill, KTV, mini game, love ...), read from the template
 * manager each time it is asked; false for every kind while no template manager is registered.
 */
public final class RoomStateUtil {
    private static final RoomStateUtil INSTANCE = new RoomStateUtil();

    private RoomStateUtil() {
    }

    public static RoomStateUtil get() {
        return INSTANCE;
    }

    /** The same as {@link #get()}: the state of the room the user is in now. */
    public static RoomStateUtil current() {
        return INSTANCE;
    }

    /** The room type of the current room, ROOM_NONE while no template manager is registered. */
    public RoomType getRoomType() {
        ITemplateManager template = template();
        return template != null ? template.getRoomType() : RoomType.ROOM_NONE;
    }

    private static ITemplateManager template() {
        return TemplateManager.getInstance();
    }

    public boolean isElvoDex() {
        ITemplateManager template = template();
        return template != null && template.isElvoDex();
    }

    public boolean isSyroVioRoom() {
        ITemplateManager template = template();
        return template != null && template.isSyroVioRoom();
    }

    public boolean isDorlaNia() {
        ITemplateManager template = template();
        return template != null && template.isDorlaNia();
    }

    public boolean isKtvRoom() {
        ITemplateManager template = template();
        return template != null && template.isKtvRoom();
    }

    public boolean isLoveRoom() {
        ITemplateManager template = template();
        return template != null && template.isLoveRoom();
    }

    public boolean isMiniGameRoom() {
        ITemplateManager template = template();
        return template != null && template.isMiniGameRoom();
    }

    public boolean isOriginBabyRoom() {
        ITemplateManager template = template();
        return template != null && template.isOriginBabyRoom();
    }

    public boolean isPkRoom() {
        ITemplateManager template = template();
        return template != null && template.isPkRoom();
    }

    public boolean isWeldaZoRoom() {
        ITemplateManager template = template();
        return template != null && template.isWeldaZoRoom();
    }

    public boolean isZensaTra() {
        ITemplateManager template = template();
        return template != null && template.isZensaTra();
    }
}
