package statistic

/** The event statistics service under the name some callers look it up by. */
interface StatisticService : StatisticReporter
