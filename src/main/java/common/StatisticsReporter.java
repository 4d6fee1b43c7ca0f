package common;

/** The gift service's report sampling and events, under the name the gift dispatcher uses. */
public class StatisticsReporter extends WellatoReporter {
}
