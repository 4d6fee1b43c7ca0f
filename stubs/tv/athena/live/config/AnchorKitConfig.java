// Stand-in for the live SDK's anchor kit config (tv.athena.live.config), registered with the SDK's config locator.
package tv.athena.live.config;

import tv.athena.live.common.BaseConfig;

public class AnchorKitConfig extends BaseConfig {
}
