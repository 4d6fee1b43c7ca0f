/*
 * Container template that builds a LoveRoomContainerComponent for the channel UI. The new
 * component gets the given Bundle as its arguments, and each call is logged under an inject tag.
 * createComponent delegates to the typed factory method. createBundle supplies no configuration
 * bundle.
 */
package app.channel.love;

import android.os.Bundle;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseContainerTemplate;
import com.yy.mobile.plugin.fennero.ui.love.LoveRoomContainerComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent;

import java.util.HashMap;

public class LoveRoomContainerWrapper extends BaseContainerTemplate {
    public LoveRoomContainerWrapper()
    {
        super(100);
        // Starts with an empty config map.
        this.configs = new HashMap();
    }

    @Override
    public ChannelComponent createComponent(Bundle paramBundle)
    {
        LogInjectManager.info("Inject_LoveRoomContainerComponentWrapper", new Object[] { "creatInstance", paramBundle });
        // Delegates to the typed factory, which writes a second log entry with the same arguments.
        return createLoveRoomContainerComponent(paramBundle);
    }

    @Override
    public Bundle createBundle(Class paramClass)
    {
        LogInjectManager.info("Inject_LoveRoomContainerComponentWrapper", new Object[] { "getConfigBundle", paramClass });
        // Returns null for every class passed in.
        return null;
    }

    public final LoveRoomContainerComponent createLoveRoomContainerComponent(Bundle paramBundle) {
        LogInjectManager.info("Inject_LoveRoomContainerComponentWrapper", new Object[] { "creatInstance", paramBundle });
        LoveRoomContainerComponent localLoveRoomContainerComponent = new LoveRoomContainerComponent();
        // The bundle is attached as given, including when it is null.
        localLoveRoomContainerComponent.setArguments(paramBundle);
        return localLoveRoomContainerComponent;
    }
}
