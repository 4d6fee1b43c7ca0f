// Stand-in for the live SDK's component configuration base (tv.athena.live.common.BaseConfig):
// what the SDK's component registry is handed, one subclass per component (AnchorKitConfig,
// ServiceConfig ...).
package tv.athena.live.common;

public abstract class BaseConfig {
}
