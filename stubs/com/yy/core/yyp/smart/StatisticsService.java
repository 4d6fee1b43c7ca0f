// Stand-in for the smart protocol library's StatisticsService (com.yy.core.yyp.smart): the API
// factory contract under another name.
package com.yy.core.yyp.smart;

public interface StatisticsService extends ServiceLocator {
}
