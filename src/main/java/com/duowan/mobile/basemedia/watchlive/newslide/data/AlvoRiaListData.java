package com.duowan.mobile.basemedia.watchlive.newslide.data;

import com.yy.mobile.http.BaseNetData;
import com.garvato.core.channel.alvoria.AlvoRiaInfo;

import java.util.List;

/**
 * Has no members of its own. It fixes the BaseNetData payload type to a list of AlvoRiaInfo.
 */
public class AlvoRiaListData extends BaseNetData<List<AlvoRiaInfo>> {
}
