/*
 * Plain holder that pairs a StatisticReporter with a string key and a Float weight.
 */
package app.risk.reporter;

public class ReporterEntry {

    public String key;
    public Float weight;
    public StatisticReporter reporter;
}
