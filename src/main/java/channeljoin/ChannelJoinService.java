package channeljoin;

import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo;

import java.util.HashMap;

import model.BaseItemModel;

/**
 * The host's channel join service, looked up in the registry: the item of the slide list the
 * user is on, joining a sub channel (with its template, password and extend info), and the logo a
 * room shows in the channel top bar.
 */
public interface ChannelJoinService {
    BaseItemModel getSlipItemModel();

    void joinSubChannel(long sid, long ssid, String tpl, String password, HashMap<String, String> extendInfo);

    String getChannelTopLogoUrl(RoomDetailInfo roomDetailInfo);
}
