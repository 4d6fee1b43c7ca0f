package statistics;

/** The join flow's code and task reporter, under the name some callers use. */
public class StatisticsReporter extends statreport.StatisticReporter {
}
