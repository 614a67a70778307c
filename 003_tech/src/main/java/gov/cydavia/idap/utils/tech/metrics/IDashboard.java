/*
 * Contract for progress trackers: initialize with a total, then increment.
 */
package gov.cydavia.idap.utils.tech.metrics;

public interface IDashboard {
  void init(String title, long totalCount);

  IDashboard increment();

}
