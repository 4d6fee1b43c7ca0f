/*
 * Supplies extra information to callers as a map of string keys to string values.
 */
package app.risk.api;

import java.util.Map;

public interface ExtInfoProvider {
    Map<String, String> getExtInfo();
}
