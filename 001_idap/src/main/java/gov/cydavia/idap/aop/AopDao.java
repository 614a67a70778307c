/*
 * Turns each intercepted call into a ready-to-run SQL insert for ops2.AppLog and buffers it in a
 * concurrent queue, so rows are written later on a schedule rather than during the call. save runs
 * on the calling thread, adds the active profile and a current timestamp, and doubles single
 * quotes in text values. cleanupQueue runs on the scheduler thread, drains the queue and executes
 * each statement through JdbcTemplate. The queue is the only state the two sides share.
 */
package gov.cydavia.idap.aop;

import gov.cydavia.idap.utils.tech.AppEnvironment;

import java.sql.Timestamp;
import java.util.concurrent.ConcurrentLinkedQueue;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.aspectj.lang.ProceedingJoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
@ToString
@EqualsAndHashCode
public class AopDao {
	
	@Getter
	private final Logger log = LoggerFactory.getLogger(getClass());
	@Getter
	@Setter
	@Autowired
	JdbcTemplate jdbcTemplate;
	@Getter
	@Setter
	private ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<String>();

	public void save(ProceedingJoinPoint jp, long elapsedTime, RemoteCallerInfo callerInfo, String params, String error) {
		String profile = AppEnvironment.getInstance().getActiveProfile();
		Timestamp sqlDate = new Timestamp(System.currentTimeMillis());
		// A null caller field passes through escapeSql, and String.format writes it as the text
		// null inside its quotes; elapsed time and port go in unquoted through %d.
		String sql = String.format(
		"insert into ops2.AppLog (activeProfile, methodKey, method, timeTaken, params, remoteHost, remoteIp, remoteUser, remotePort, error, dt)  values ('%s',"
		+ "          '%s',      '%s',   %d,        '%s',   '%s',       '%s',     '%s',        %d,        '%s', '%s' )",
				profile, jp.toShortString(), jp.toLongString(), elapsedTime, 
				params.replaceAll("'", "''"), // replace ' character for SQL server
				escapeSql(callerInfo.getHost()), escapeSql(callerInfo.getIpAddress()), escapeSql(callerInfo.getUser()), callerInfo.getPort(), 
				escapeSql(error),
				sqlDate.toString());
		queue.add(sql);
	}

	// doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * The default cron fires at second 0 of every even minute; the property idap.cron.every.2m can
	 * replace it.
	 */
	@Scheduled(cron = "${idap.cron.every.2m:0 0/2 * * * *}")
	public void cleanupQueue() throws Exception {
		String sql;
		// poll returns null once the queue is empty, so rows added while draining are written in
		// the same run.
		while ((sql = queue.poll()) != null) {
			try {
				jdbcTemplate.execute(sql);
			} catch (Exception e) {
				log.trace("error in SQL:" + sql);
				log.error(e.getMessage(), e);
			}
		}
	}

}
