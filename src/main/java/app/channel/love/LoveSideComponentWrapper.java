/*
 * Container template that builds a LoveSideComponent with the given Bundle as its arguments and
 * logs each call under an inject tag. It follows the same pattern as the love room container but
 * passes 500 to the base constructor.
 */
package app.channel.love;

import android.os.Bundle;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseContainerTemplate;
import com.yy.mobile.plugin.fennero.ui.love.LoveSideComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponent;

import java.util.HashMap;

public class LoveSideComponentWrapper extends BaseContainerTemplate
{
  public LoveSideComponentWrapper()
  {
    super(500);
    // Starts with an empty config map.
    this.configs = new HashMap();
  }

  @Override
  public ChannelComponent createComponent(Bundle paramBundle)
  {
    LogInjectManager.info("Inject_LoveSideComponentWrapper", new Object[] { "creatInstance", paramBundle });
    return createLoveSideComponent(paramBundle);
  }

  @Override
  public Bundle createBundle(Class paramClass)
  {
    LogInjectManager.info("Inject_LoveSideComponentWrapper", new Object[] { "getConfigBundle", paramClass });
    // No configuration bundle is produced for any class.
    return null;
  }
  public final LoveSideComponent createLoveSideComponent(Bundle paramBundle) {
    LogInjectManager.info("Inject_LoveSideComponentWrapper", new Object[] { "creatInstance", paramBundle });
    LoveSideComponent localLoveSideComponent = new LoveSideComponent();
    // The bundle is attached unchanged, including a null one.
    localLoveSideComponent.setArguments(paramBundle);
    return localLoveSideComponent;
  }
}
