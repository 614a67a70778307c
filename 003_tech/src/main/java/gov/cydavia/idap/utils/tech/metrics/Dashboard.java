/*
 * Tracks the progress of a counted task and, on each increment, rebuilds a numbered multi-line
 * text report in status. The report gives the start time, elapsed time, processed and remaining
 * counts, average and latest seconds per record, estimated time left and ETA. init must run first,
 * which the two-argument constructor does, because the rates and the estimate measure from
 * startTimeMillis and divide by currentCount. increment returns this, so calls can be chained.
 */
package gov.cydavia.idap.utils.tech.metrics;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

import org.apache.commons.lang3.time.DurationFormatUtils;

import lombok.Data;

/**
 * Helper to facilitate creating dashboard for function/methods.
 */
@Data
public class Dashboard implements IDashboard {
  private long totalCount;
  private String topic;
  private long startTimeMillis;
  private int currentCount;
  /**
   * Time of the previous increment, or the start time before the first one; the current rate is
   * measured from it.
   */
  private long priorCurrentTimeMillis;
  /**
   * Last report built by increment; null until the first call.
   */
  private String status;
  
  public Dashboard() {
  }
  
  public Dashboard(String topic, long totalCount) {
    init(topic, totalCount);
  }

  @Override
  public void init(String topic, long totalCount) {
    this.topic= topic;
    this.totalCount = totalCount;
    this.startTimeMillis = System.currentTimeMillis();
    currentCount = 0;
    // Seeding it with the start time makes the first current rate equal to the elapsed time.
    priorCurrentTimeMillis = startTimeMillis ;
  }

  @Override
  public IDashboard increment() {
    // One clock reading is used for every figure in this report, so the figures agree with each
    // other.
    long currentTimeMillis = System.currentTimeMillis();
    currentCount++;
    String separator = System.lineSeparator();
    StringBuffer sb = new StringBuffer();
    sb.append(separator);
    int rowCount = 1;
    sb.append(String.format("%d. Status of: %s:  %s", rowCount++, topic, separator));
    sb.append(String.format("%d. Status as of:%s  %s", rowCount++, LocalDateTime.now(), separator));
    LocalDateTime stDtTime =
        LocalDateTime.ofInstant(Instant.ofEpochMilli(startTimeMillis), ZoneId.systemDefault());
    sb.append(String.format("%d. Task started %s %s", rowCount++, stDtTime, separator));
    String timeSpent = DurationFormatUtils.formatDurationHMS(currentTimeMillis - startTimeMillis);
    sb.append(String.format("%d. Time spent so far:%s %s", rowCount++, timeSpent, separator));
    sb.append(String.format("%d. Processed# %d/%d %s", rowCount++, currentCount, totalCount, separator));
    // Whole seconds per record, truncated by long division: 5000 ms over 2 records gives 5000 /
    // 2000 = 2. currentCount is at least 1 here, so the divisor is never zero.
    long avgRateSecPerRecord =  (currentTimeMillis - startTimeMillis) / (currentCount * 1000);
    sb.append(String.format("%d. Average rate sec/record %s %s", rowCount++, avgRateSecPerRecord, separator));
    // Whole seconds since the previous increment, truncated: 1999 ms gives 1.
    long currentRateSecPerRecord =  (currentTimeMillis - priorCurrentTimeMillis) / (1000);
    sb.append(String.format("%d. Current rate sec/record %s %s", rowCount++, currentRateSecPerRecord,  separator));
    // Updated only after the current rate is computed; updating it earlier would make every
    // current rate 0.
    priorCurrentTimeMillis = currentTimeMillis;
    sb.append(String.format("%d. Remaining# %d/%d %s", rowCount++, (totalCount - currentCount), totalCount, separator));
    // Built from the time spent so far, in ms. For example, 2500 ms for 1 record with 10 left gives
    // 25000 ms.
    long remainingTimeMillis =  (currentTimeMillis - startTimeMillis) * (totalCount - currentCount) / currentCount;
    String sTimeRemaining = DurationFormatUtils.formatDurationHMS(remainingTimeMillis);
    sb.append(String.format("%d. Estimated remaining time: %s %s", rowCount++, sTimeRemaining, separator));
    // The ETA is the current time plus the estimate, shown in the system default zone.
    LocalDateTime etaDtTime =
        LocalDateTime.ofInstant(Instant.ofEpochMilli(currentTimeMillis + remainingTimeMillis), ZoneId.systemDefault());
    sb.append(String.format("%d. ETA: %s, %s", rowCount++, etaDtTime, separator));
    status = sb.toString();
    return this;
  }

}
